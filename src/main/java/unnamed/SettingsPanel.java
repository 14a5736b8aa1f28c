/*
 * Base for settings pages, which SettingsWindow builds with buildUi, fills with loadSettings and
 * commits with saveSettings on OK.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class SettingsPanel extends JPanel {
    protected boolean modified = false;

    public abstract void buildUi();

    public boolean isModified() {
        return this.modified;
    }

    public abstract void loadSettings();

    public abstract void saveSettings();

    public boolean hasOwnPanel() {
        return true;
    }
}
