package unnamed;

/**
 * Shows the main window maximized and in front, on the event dispatch thread.
 */
final class MaximizeTask implements Runnable {
	private final MainFrame frame;

	MaximizeTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.restoreWindow(true, true);
	}
}
