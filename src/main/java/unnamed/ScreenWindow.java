package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * A window that shows a screen while the project runs: screen actions show a screen in a window
 * named by the action, or hide that window. One window per name, made on first use.
 */
public final class ScreenWindow extends JDialog {
	private static final Map<String, ScreenWindow> windows = new HashMap<>();
	private final BaseCanvas canvas = new BaseCanvas();

	private ScreenWindow(String name, Frame owner) {
		super(owner, name, false);
		canvas.setEditable(false);
		setContentPane(canvas);
		setSize(400, 300);
		setLocationRelativeTo(owner);
	}

	/** The window of that name (owner: the main window unless given); null for an empty name. */
	public static ScreenWindow find(String name, Frame owner) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		return windows.computeIfAbsent(name, n -> new ScreenWindow(n, owner != null ? owner : MidiTranslator.getMainFrame()));
	}

	/** Shows the screen's controls in the window and opens it; a screen that is gone shows nothing. */
	public void show(Screen screen) {
		if (screen != null) {
			canvas.setScreen(screen);
			setVisible(true);
		}
	}

	public static void hide(String name) {
		ScreenWindow window = windows.get(name);
		if (window != null) {
			window.setVisible(false);
		}
	}
}
