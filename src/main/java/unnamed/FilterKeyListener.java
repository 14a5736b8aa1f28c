package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/**
 * Escape in the log window's quick filter clears it. (Typed text filters as it is typed: the
 * combo box's editor passes each edit on.)
 */
final class FilterKeyListener extends KeyAdapter {
	private final LogWindow window;

	FilterKeyListener(LogWindow window) {
		this.window = window;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			((JTextComponent) window.filterComboBox.getEditor().getEditorComponent()).setText("");
		}
	}
}
