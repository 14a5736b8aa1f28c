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
			AppController2.newProject();
			break;
		case Theme.OPEN:
			AppController2.open();
			break;
		case Theme.SAVE:
			AppController2.save(false);
			break;
		case Theme.SAVE_AS:
			AppController2.save(true);
			break;
		case Theme.SETTINGS:
			ActionDispatcher.showSettings(null);
			break;
		case Theme.EXIT:
			AppController2.exit(true);
			break;
		case Theme.ADD_PRESET:
			AppController2.addPreset();
			break;
		case Theme.ADD_TRANSLATOR:
			AppController2.addTranslator();
			break;
		case Theme.DELETE:
			AppController2.deleteSelected();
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
