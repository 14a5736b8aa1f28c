package unnamed;

/**
 * Hides the main window to the tray on the event dispatch thread.
 */
final class HideToTrayTask implements Runnable {
	private final MainFrame frame;

	HideToTrayTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.hideToTray();
	}
}
