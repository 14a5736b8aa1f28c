package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the alias dialog: closes it as confirmed.
 */
final class OkAction implements ActionListener {
	private final AliasDialogs dialog;

	OkAction(AliasDialogs dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.closeWithResult(true);
	}
}
