package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.MidiTranslator;

import java.io.File;

/**
 * Runs on the event thread once StartupTask is through: closes the splash screen (after its
 * minimum display time), shows the main window as the command line and settings ask, and opens
 * the project named on the command line.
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

		String project = MTHighLevel.getCommandLineProjectFile();
		if (!project.isEmpty()) {
			AppController2.openProject(new File(project), false, false);
		} else {
			AppController2.offerAutoSave();
		}
	}
}
