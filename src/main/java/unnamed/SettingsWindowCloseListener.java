/*
 * Treats closing the window like Cancel: closeDialog(false) drops the edits but still saves the
 * window bounds.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SettingsWindowCloseListener extends WindowAdapter {
    private SettingsWindow dialog;

    SettingsWindowCloseListener(SettingsWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        this.dialog.closeDialog(false);
    }
}
