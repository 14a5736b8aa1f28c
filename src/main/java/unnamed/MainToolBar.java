package unnamed;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The main window's toolbar: the engine button, which sends a panic while the engine runs and
 * switches a stopped engine on (MidiMenuActions animates its icon while the engine is off).
 */
public final class MainToolBar extends JToolBar {
	private static MainToolBar instance;

	public final JButton engineButton;

	public static MainToolBar getInstance() {
		if (instance == null) {
			instance = new MainToolBar();
		}
		return instance;
	}

	private MainToolBar() {
		setFloatable(false);
		engineButton = new JButton(MidiMenuActions.getAction(MidiItem.panicMidi));
		engineButton.setHideActionText(true);
		engineButton.setFocusable(false);
		add(engineButton);
	}
}
