/*
 * Two-button page that exports the preferences to a .bmts file or imports them from one. Each
 * button lazily creates its own file chooser with a .bmts filter and starts it at the last used
 * settings file. Export adds the extension, asks before overwriting and refuses files it cannot
 * write. Import reloads every page of the enclosing SettingsWindow. The page holds no editable
 * state, so loading and saving do nothing.
 */
package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class ExportImportPanel extends SettingsPanel implements ActionListener {
    private JButton exportButton;
    private JButton importButton;
    private FileChooserDialog importChooser = null;
    private FileChooserDialog exportChooser = null;

    public final void buildUi() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(new JLabel("Export settings to a file:"));
        this.exportButton = new JButton("Export...");
        this.exportButton.addActionListener(this);
        this.add(this.exportButton);
        this.add(Box.createVerticalStrut(10));
        this.add(new JLabel("Import settings from file:"));
        this.importButton = new JButton("Import...");
        this.importButton.addActionListener(this);
        this.add(this.importButton);
        this.add(Box.createVerticalStrut(3));
    }

    public final void loadSettings() {
    }

    /**
     * Dispatches on the event source; errors thrown by the export or import call are shown in an
     * error dialog instead of propagating.
     */
    public final void actionPerformed(ActionEvent event) {
        File lastFile;
        if (event.getSource() == this.exportButton) {
            if (this.exportChooser == null) {
                this.exportChooser = new FileChooserDialog("Export Settings");
                this.exportChooser.addFilter(new ExtensionFileFilter(".bmts", "MIDI Translator Setting (*.bmts)"));
            }

            // Both choosers start at the last exported or imported file if it still exists. Only
            // a successful export or import updates that path.
            if ((lastFile = new File(Preferences.getInstance().getString(PreferenceKeys.keyLastImportExportSettingsFilename)))
                    .exists()) {
                this.exportChooser.setSelectedFile(lastFile);
            }

            if (this.exportChooser.showSaveDialog(ConfirmDialogs.getActiveWindow()) == 0) {
                String path = this.exportChooser.getSelectedFile().getAbsolutePath();
                // Makes sure the written file ends in .bmts, before looking whether it exists. A
                // name that already ends that way is kept.
                if (!path.endsWith(".bmts")) {
                    // Example: /music/live becomes /music/live.bmts; the check is case-sensitive,
                    // so live.BMTS becomes live.BMTS.bmts.
                    path = path + ".bmts";
                }
                // answer stays 0 for a new file, so it is written without asking; an existing file
                // takes the dialog's answer, and any value other than 0 skips the export.
                int answer = 0;
                File existingFile;
                if ((existingFile = new File(path)).exists()) {
                    if (existingFile.canWrite()) {
                        answer = ConfirmDialogs.getInstance().ask(StandardMessage.overrideFileQuestion, null);
                    } else {
                        MidiTranslator.showError("013", "you do not have write access to this file.");
                        // Setting 2 after the error message makes the check below skip the export.
                        answer = 2;
                    }
                }

                if (answer == 0) {
                    try {
                        Preferences.getInstance().exportToFile(path);
                        Preferences.getInstance().put(PreferenceKeys.keyLastImportExportSettingsFilename, path);
                    } catch (Exception e) {
                        ConfirmDialogs.showError(e.getLocalizedMessage());
                    }
                }
            }
        } else if (event.getSource() == this.importButton) {
            if (this.importChooser == null) {
                this.importChooser = new FileChooserDialog("Import Settings");
                this.importChooser.addFilter(new ExtensionFileFilter(".bmts", "MIDI Translator Setting (*.bmts)"));
            }

            if ((lastFile = new File(Preferences.getInstance().getString(PreferenceKeys.keyLastImportExportSettingsFilename)))
                    .exists()) {
                this.importChooser.setSelectedFile(lastFile);
            }

            if (this.importChooser.showOpenDialog(ConfirmDialogs.getActiveWindow()) == 0) {
                // The chosen file is imported as selected; unlike export, no extension is added
                // and no existence check is made here.
                File selectedFile = this.importChooser.getSelectedFile();
                try {
                    Preferences.getInstance().importFromFile(selectedFile.getAbsolutePath());
                    // Stored only after the import succeeds, so a failed import keeps the earlier
                    // start path. The pages then show the imported values.
                    Preferences.getInstance().put(PreferenceKeys.keyLastImportExportSettingsFilename, selectedFile.getAbsolutePath());
                    // The pages are reloaded only when this panel sits inside a SettingsWindow;
                    // otherwise the import changes preferences without refreshing any controls.
                    Window window = SwingUtilities.getWindowAncestor(this);
                    if (window instanceof SettingsWindow) {
                        ((SettingsWindow) window).loadPages();
                    }
                } catch (Exception e) {
                    ConfirmDialogs.showError(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Nothing to save: export and import take effect as soon as their buttons finish.
     */
    public final void saveSettings() {
    }
}
