package unnamed;

/**
 * A page of the Settings window. The title names the page in its list (and is what
 * ActionDispatcher.showSettings selects); a null description gives the page no heading.
 */
public enum PreferenceCategory {
    OPTIONS("Options", "General program options."),
    APPEARANCE("Appearance", "How the program looks. Changes take effect after a restart."),
    VIRTUAL_MIDI("Virtual MIDI Ports", "The virtual MIDI ports this program provides to other programs."),
    SERIAL_PORT("Serial Ports", "Serial port aliases and the configuration of the serial ports."),
    TABLET("Tablet", "Which tablet and which pen each mapping slot stands for."),
    EXPORT_IMPORT("Export/Import", "Save all settings to a file, or read them back."),
    RESET("Reset", "");

    public final String title;
    public final String description;

    private PreferenceCategory(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
