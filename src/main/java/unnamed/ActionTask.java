package unnamed;

/**
 * Carries out one command of the main menu (Theme) on the event dispatch thread.
 */
final class ActionTask implements Runnable {
	private final int id;

	ActionTask(MainFrame frame, int id) {
		this.id = id;
	}

	@Override
	public void run() {
		switch (id) {
		case Theme.NEW:
			AppController.newProject();
			break;
		case Theme.OPEN:
			AppController.open();
			break;
		case Theme.SAVE:
			AppController.save(false);
			break;
		case Theme.SAVE_AS:
			AppController.save(true);
			break;
		case Theme.SETTINGS:
			ActionDispatcher.showSettings(null);
			break;
		case Theme.EXIT:
			AppController.exit(true);
			break;
		case Theme.ADD_PRESET:
			AppController.addPreset();
			break;
		case Theme.ADD_TRANSLATOR:
			AppController.addTranslator();
			break;
		case Theme.DELETE:
			AppController.deleteSelected();
			break;
		case Theme.LOG_WINDOW:
			BaseWindow.open(LogWindow.class);
			break;
		case Theme.EVENT_MONITOR:
			BaseWindow.open(EventMonitor.class);
			break;
		case Theme.SCREEN_EDITOR:
			BaseWindow.open(ScreenEditor.class);
			break;
		}
	}
}
