/*
 * Escape-key action that closes the settings dialog without saving, by calling closeDialog(false)
 * on the dialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EscapeKeyListener implements ActionListener {
    private SettingsWindow dialog;

    EscapeKeyListener(SettingsWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.closeDialog(false);
    }
}
