package unnamed;

import com.selrimex.mt.jni.screens.Screen;

/**
 * Hears the engine's screen events (DeviceEventDispatcher.screenEventListeners): a screen action
 * shows a screen in a named window or hides that window.
 */
public interface ScreenListener {
	void showScreen(Screen screen, String windowName);

	void hideScreenWindow(String windowName);
}
