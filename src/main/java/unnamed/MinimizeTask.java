package unnamed;

/**
 * Minimizes the main window on the event dispatch thread.
 */
final class MinimizeTask implements Runnable {
	private final MainFrame frame;

	MinimizeTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.minimize();
	}
}
