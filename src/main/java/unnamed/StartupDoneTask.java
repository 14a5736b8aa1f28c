package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.MidiTranslator;

import java.io.File;

/**
 * Runs on the event thread once StartupTask is through: closes the splash screen (after its
 * minimum display time), shows the main window as the command line and settings ask, opens the log
 * window and the event monitor that were running at the last exit, and opens the project named on
 * the command line.
 */
public final class StartupDoneTask implements Runnable {

	@Override
	public void run() {
		synchronized (MidiTranslator.splashLock) {
			if (MidiTranslator.splashScreen != null) {
				MidiTranslator.splashScreen.requestClose();
			}
		}
		MainFrame frame = MidiTranslator.getMainFrame();
		if (frame == null) {
			return;
		}
		frame.handleLaunch(true);
		frame.onStartupDone();
		if (Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLoggerStarted)) {
			BaseWindow.open(LogWindow.class);
		}
		if (Preferences.getInstance().getBoolean(PreferenceKeys.keyEventWindowMonitorStarted)) {
			BaseWindow.open(EventMonitor.class);
		}

		String project = MTHighLevel.getCommandLineProjectFile();
		if (!project.isEmpty()) {
			AppController.openProject(new File(project), false, false);
		} else {
			AppController.offerAutoSave();
		}
	}
}
