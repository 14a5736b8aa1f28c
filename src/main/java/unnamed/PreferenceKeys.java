package unnamed;

import java.util.function.Supplier;

/**
 * Every setting of the program. Each is stored in the settings file under [section] key, where
 * key is the rest of the constant's name after "key" and the section (keyLogWindowLeft is
 * [LogWindow] Left). value is the default and gives the type. A key with a category is shown on
 * that page of the Settings window: a Boolean as a check box labelled with label, otherwise (or
 * bound to the check box) through its settings panel.
 */
public enum PreferenceKeys {
    keyCurrentAutoStart(PreferenceCategory.OPTIONS, "Current", Boolean.FALSE, "Start this program when you log in", null),
    keyCurrentStartMinimized(PreferenceCategory.OPTIONS, "Current", Boolean.FALSE, "Start minimized", null),
    keyCurrentMinimizeToTray(PreferenceCategory.OPTIONS, "Current", Boolean.TRUE, "Minimize to the system tray", null),
    keyCurrentNotifyMinimizedToTray(PreferenceCategory.OPTIONS, "Current", Boolean.TRUE, "Notify when minimized to the system tray", null),
    keyCurrentAutoBackupProjectFile(PreferenceCategory.OPTIONS, "Current", Boolean.TRUE, "Back up the project file automatically", null),
    keyCurrentOctaveForMiddleC(PreferenceCategory.OPTIONS, "Current", Integer.valueOf(4), null, MiddleCOctavePanel::new),
    keyCurrentColorScheme(PreferenceCategory.APPEARANCE, "Current", Integer.valueOf(0), null, ColorSchemePanel::new),
    keyCurrentZoom(PreferenceCategory.APPEARANCE, "Current", Integer.valueOf(0), null, ZoomPanel::new),
    keyCurrentVirtualMidiPortsCount(PreferenceCategory.VIRTUAL_MIDI, "Current", Integer.valueOf(4), null, VirtualMidiPanel::new),
    keyCurrentVirtualMidiShortNames("Current", Boolean.FALSE),
    keyCurrentVirtualMidiDetectUsage("Current", Boolean.TRUE),
    keyCurrentVirtualMidiDetectUsageDontAsk("Current", Boolean.FALSE),
    keyCurrentSerialPorts(PreferenceCategory.SERIAL_PORT, "Current", null, null, DeviceSettingsPanel::new),
    keyCurrentTabletMapping(PreferenceCategory.TABLET, "Current", Boolean.FALSE, "Tablet mapping", TabletMappingPanel::new),
    keyCurrentPenMapping(PreferenceCategory.TABLET, "Current", Boolean.FALSE, "Pen mapping", PenMappingPanel::new),
    keyLastImportExportSettingsFilename(PreferenceCategory.EXPORT_IMPORT, "Last", "", null, ExportImportPanel::new),
    keyResetSettings(PreferenceCategory.RESET, "Reset", null, null, ResetSettingsPanel::new),

    keyCurrentMainVisible("Current", Boolean.TRUE),
    keyCurrentMainEditorPanelWidth("Current", Integer.valueOf(0)),
    keyCurrentMainTabPanelHeight("Current", Integer.valueOf(0)),
    keyCurrentMainProjectPanelWidth("Current", Integer.valueOf(200)),
    keyCurrentMainLeft("Current", Integer.valueOf(100)),
    keyCurrentMainTop("Current", Integer.valueOf(100)),
    keyCurrentMainWidth("Current", Integer.valueOf(920)),
    keyCurrentMainHeight("Current", Integer.valueOf(610)),
    keyCurrentMainMaximized("Current", Boolean.FALSE),
    keySettingsWindowLeft("SettingsWindow", Integer.valueOf(0)),
    keySettingsWindowTop("SettingsWindow", Integer.valueOf(0)),
    keySettingsWindowWidth("SettingsWindow", Integer.valueOf(700)),
    keySettingsWindowHeight("SettingsWindow", Integer.valueOf(500)),
    keyAliasWindowWidthSingle("AliasWindow", Integer.valueOf(400)),
    keyAliasWindowWidth("AliasWindow", Integer.valueOf(400)),
    keyAliasWindowHeight("AliasWindow", Integer.valueOf(300)),
    keyEditWindowPresetSizeMIDIIn("EditWindow", Integer.valueOf(120)),
    keyEditWindowPresetSizeMIDIOut("EditWindow", Integer.valueOf(120)),
    keyEditWindowTranslatorSizeRulesEditor("EditWindow", Integer.valueOf(150)),
    keyEditWindowTranslatorSizeSerialIn("EditWindow", Integer.valueOf(100)),
    keyEditWindowTranslatorSizeSerialOut("EditWindow", Integer.valueOf(100)),
    keyLogWindowLeft("LogWindow", Integer.valueOf(0)),
    keyLogWindowTop("LogWindow", Integer.valueOf(0)),
    keyLogWindowWidth("LogWindow", Integer.valueOf(600)),
    keyLogWindowHeight("LogWindow", Integer.valueOf(400)),
    keyLogWindowDialog("LogWindow", Boolean.FALSE),
    keyLogWindowLogIn("LogWindow", Boolean.TRUE),
    keyLogWindowLogOut("LogWindow", Boolean.TRUE),
    keyLogWindowLogRules("LogWindow", Boolean.FALSE),
    keyLogWindowLogMidiIn("LogWindow", Boolean.FALSE),
    keyLogWindowLogMidiOut("LogWindow", Boolean.FALSE),
    keyLogWindowTimestamps("LogWindow", Boolean.FALSE),
    keyLogWindowVerbose("LogWindow", Boolean.FALSE),
    keyLogWindowLoggerStarted("LogWindow", Boolean.FALSE),
    keyLogWindowFilterMRU("LogWindow", null),
    keyEventWindowLeft("EventWindow", Integer.valueOf(0)),
    keyEventWindowTop("EventWindow", Integer.valueOf(0)),
    keyEventWindowWidth("EventWindow", Integer.valueOf(400)),
    keyEventWindowHeight("EventWindow", Integer.valueOf(300)),
    keyEventWindowDialog("EventWindow", Boolean.FALSE),
    keyEventWindowMonitorStarted("EventWindow", Boolean.FALSE),
    keyScreenEditorLeft("ScreenEditor", Integer.valueOf(0)),
    keyScreenEditorTop("ScreenEditor", Integer.valueOf(0)),
    keyScreenEditorWidth("ScreenEditor", Integer.valueOf(600)),
    keyScreenEditorHeight("ScreenEditor", Integer.valueOf(400)),
    keyScreenEditorDialog("ScreenEditor", Boolean.FALSE),
    keyScreenEditorIndex("ScreenEditor", Integer.valueOf(0)),
    keyScreenEditorGridEnabled("ScreenEditor", Boolean.TRUE),
    keyScreenEditorGridSize("ScreenEditor", Integer.valueOf(2));

    public final PreferenceCategory category;
    public final String section;
    public final String key;
    public final Object value;
    /** The text of the key's check box on its Settings page. */
    public final String label;
    /** The key's page panel; a new one for each Settings window, see createPanels. */
    public SettingsPanel settingsPanel;
    private final Supplier<SettingsPanel> panelFactory;

    private PreferenceKeys(String section, Object value) {
        this(null, section, value, null, null);
    }

    private PreferenceKeys(PreferenceCategory category, String section, Object value, String label,
            Supplier<SettingsPanel> panelFactory) {
        this.category = category;
        this.section = section;
        this.key = name().substring(3 + section.length());
        this.value = value;
        this.label = label;
        this.panelFactory = panelFactory;
    }

    /**
     * Gives every key that has a page panel a new one, so each Settings window builds and loads
     * its own and none carries controls or a loaded state over from an earlier window. Panels
     * are made only here, so nothing of Swing is created when the settings are first read.
     */
    static void createPanels() {
        for (PreferenceKeys k : values()) {
            if (k.panelFactory != null) {
                k.settingsPanel = k.panelFactory.get();
            }
        }
    }
}
