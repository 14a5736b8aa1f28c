package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Window;

/**
 * Takes the user to a place in the program: a row of the side panel or a page of the Settings
 * window.
 */
public final class ActionDispatcher {

	private ActionDispatcher() {
	}

	/**
	 * Shows the side panel's section for the mode and focuses its row (row -1: the row last
	 * focused), opening the row.
	 */
	public static void activate(AppMode mode, int row) {
		MainFrame frame = MidiTranslator.getMainFrame();
		if (frame == null) {
			return;
		}
		AppController c = AppController.getInstance();
		boolean changed = c.mode != mode;
		c.mode = mode;
		frame.setSideVisible(true);
		frame.getRightPane().showSection(mode);
		if (changed) {
			c.fireEvent(EditorEvent.EDITPANEL_CHANGED);
		}
		EditPanel section = frame.getRightPane().getSection(mode);
		if (row >= 0) {
			section.focusRow(row, true);
		} else {
			section.restoreFocus();
		}
	}

	public static void editProjectDefaultPorts() {
		activate(AppMode.PROJECT, 1);
	}

	public static void editPresetDefaultPorts() {
		activate(AppMode.PRESET, 1);
	}

	/** Opens the Settings window (modal) on the named page, or on its first page for null. */
	public static void showSettings(String category) {
		SettingsWindow w = new SettingsWindow(MidiTranslator.getMainFrame());
		if (category != null) {
			w.selectCategory(category);
		}
		w.setVisible(true);
	}

	/**
	 * Closes the tool windows without keeping them, so that they do not write their state back
	 * into settings that are being reset.
	 */
	public static void resetAll() {
		for (Window w : Window.getWindows()) {
			if (w instanceof BaseWindow) {
				((BaseWindow) w).close(true, true);
			}
		}
	}
}
