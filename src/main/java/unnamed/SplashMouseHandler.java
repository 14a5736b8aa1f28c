package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click closes the splash screen, or lets it close as soon as its minimum display time is over.
 */
final class SplashMouseHandler extends MouseAdapter {
	private final SplashScreen splash;

	SplashMouseHandler(SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		splash.requestClose();
	}
}
