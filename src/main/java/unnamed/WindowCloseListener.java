package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the alias dialog's window counts as cancel.
 */
final class WindowCloseListener extends WindowAdapter {
	private final AliasDialogs dialog;

	WindowCloseListener(AliasDialogs dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeWithResult(false);
	}
}
