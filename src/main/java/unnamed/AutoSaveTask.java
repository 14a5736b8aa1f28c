package unnamed;

import java.util.TimerTask;

/**
 * Runs the auto-save that AutoSaver scheduled.
 */
final class AutoSaveTask extends TimerTask {
	private final AutoSaver saver;

	AutoSaveTask(AutoSaver saver) {
		this.saver = saver;
	}

	@Override
	public void run() {
		saver.saveIfPending();
	}
}
