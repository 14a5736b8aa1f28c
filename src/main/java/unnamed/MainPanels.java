package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Component;

/**
 * The parts of the main window other classes attach to.
 */
public final class MainPanels {

	/** Files dropped anywhere on the window's content go to MainFrame's drop handling. */
	public static Component getDropComponent() {
		return MidiTranslator.getMainFrame().getContentPane();
	}
}
