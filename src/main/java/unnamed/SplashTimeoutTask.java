package unnamed;

/**
 * Ends the splash screen's minimum display time; a close requested meanwhile happens now.
 */
final class SplashTimeoutTask implements Runnable {
	private final SplashScreen splash;

	SplashTimeoutTask(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		synchronized (splash) {
			splash.autoClose = false;
			if (splash.closePending) {
				splash.close();
			}
		}
	}
}
