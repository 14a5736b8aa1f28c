package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The main window's close button quits the program, asking about unsaved changes first.
 */
final class MainFrameWindowListener extends WindowAdapter {

	MainFrameWindowListener(MainFrame frame) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		AppController.exit(true);
	}
}
