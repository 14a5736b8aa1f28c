package unnamed;

/**
 * Restores the main window (without maximizing it) on the event dispatch thread.
 */
final class ShowWindowTask implements Runnable {
	private final MainFrame frame;
	private final boolean update;

	ShowWindowTask(MainFrame frame, boolean update) {
		this.frame = frame;
		this.update = update;
	}

	@Override
	public void run() {
		frame.restoreWindow(update, false);
	}
}
