package unnamed;

import com.selrimex.mt.jni.screens.Screen;

/**
 * An entry of the screen editor's screen selector: a screen, or NONE.
 */
public final class ScreenChoice {
	public static final ScreenChoice NONE = new ScreenChoice(null);
	public final Screen screen;

	ScreenChoice(Screen screen) {
		this.screen = screen;
	}

	@Override
	public String toString() {
		return screen == null ? "<no screen>" : screen.getName();
	}
}
