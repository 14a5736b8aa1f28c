/*
 * Maps a main-menu command id to one call on AppController, ActionDispatcher or BaseWindow;
 * whoever posts the task decides the thread it runs on.
 */
package unnamed;

/**
 * Carries out one command of the main menu (MainMenuBar) on the event dispatch thread.
 */
final class ActionTask implements Runnable {
	private final int id;

	ActionTask(MainFrame frame, int id) {
		this.id = id;
	}

	@Override
	public void run() {
		// An id with no case here does nothing.
		switch (id) {
		case MainMenuBar.NEW:
			AppController.newProject();
			break;
		case MainMenuBar.OPEN:
			AppController.open();
			break;
		case MainMenuBar.SAVE:
			// Saves to the current file and asks for one only when there is none; SAVE_AS always
			// asks.
			AppController.save(false);
			break;
		case MainMenuBar.SAVE_AS:
			AppController.save(true);
			break;
		case MainMenuBar.SETTINGS:
			ActionDispatcher.showSettings(null);
			break;
		case MainMenuBar.EXIT:
			// Quitting asks about unsaved changes first.
			AppController.exit(true);
			break;
		case MainMenuBar.ADD_PRESET:
			AppController.addPreset();
			break;
		case MainMenuBar.ADD_TRANSLATOR:
			AppController.addTranslator();
			break;
		case MainMenuBar.DELETE:
			AppController.deleteSelected();
			break;
		case MainMenuBar.LOG_WINDOW:
			BaseWindow.open(LogWindow.class);
			break;
		case MainMenuBar.EVENT_MONITOR:
			BaseWindow.open(EventMonitor.class);
			break;
		case MainMenuBar.SCREEN_EDITOR:
			BaseWindow.open(ScreenEditor.class);
			break;
		}
	}
}
