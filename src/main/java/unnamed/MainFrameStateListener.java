package unnamed;

import com.selrimex.mt.jni.MTHighLevel;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Ends a minimize that MainFrame.minimize started, and sends a minimize by the user to the tray
 * when a tray icon exists and minimize-to-tray is on.
 */
final class MainFrameStateListener implements WindowStateListener {
	private final MainFrame frame;

	MainFrameStateListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		boolean iconified = (e.getNewState() & Frame.ICONIFIED) != 0;
		if (!iconified || (e.getOldState() & Frame.ICONIFIED) != 0) {
			return;
		}
		boolean byUser = !frame.minimizing;
		frame.minimizing = false;
		if (byUser && MTHighLevel.isTrayIconVisible()
				&& Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentMinimizeToTray)) {
			frame.hideToTraySafely();
		}
	}
}
