package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Passes the mouse events of a control panel's child component (the text field of a
 * TextFieldPanel) on to the panel, so a click on the child selects the control in the editor.
 */
final class MouseHandler extends MouseAdapter {
	private final ControlPanel panel;

	MouseHandler(ControlPanel panel) {
		this.panel = panel;
	}

	private void forward(MouseEvent e) {
		panel.dispatchEvent(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, panel));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		forward(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		forward(e);
	}
}
