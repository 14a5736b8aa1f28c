package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of a tool window: docked as a tab in the main window's tab area, or the content of
 * the window itself when it stands alone. Keys bound on it work in either place.
 */
public class ActionTarget extends JPanel {
	public final BaseWindow window;

	public ActionTarget(BaseWindow window) {
		super(new BorderLayout());
		this.window = window;
	}
}
