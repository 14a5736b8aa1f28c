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
		switch (id) {
		case MainMenuBar.NEW:
			AppController2.newProject();
			break;
		case MainMenuBar.OPEN:
			AppController2.open();
			break;
		case MainMenuBar.SAVE:
			AppController2.save(false);
			break;
		case MainMenuBar.SAVE_AS:
			AppController2.save(true);
			break;
		case MainMenuBar.SETTINGS:
			ActionDispatcher.showSettings(null);
			break;
		case MainMenuBar.EXIT:
			AppController2.exit(true);
			break;
		case MainMenuBar.ADD_PRESET:
			AppController2.addPreset();
			break;
		case MainMenuBar.ADD_TRANSLATOR:
			AppController2.addTranslator();
			break;
		case MainMenuBar.DELETE:
			AppController2.deleteSelected();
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
