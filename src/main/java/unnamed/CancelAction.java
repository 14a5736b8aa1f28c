package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Esc in the alias dialog: closes it as cancelled.
 */
final class CancelAction implements ActionListener {
	private final AliasDialogs dialog;

	CancelAction(AliasDialogs dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeWithResult(false);
	}
}
