package unnamed;

/**
 * Brings the GUI in line when the engine changes its own state: the engine on/off icon, and the
 * project views after the engine changed or closed the project (for example a preset action ran).
 */
public final class EngineStateHandler {
	final void engineStateChanged() {
		MidiMenuActions.syncEngineIcon();
	}

	final void projectChanged() {
		AppController.getInstance().fireEvent(EditorEvent.REDISPLAY_PRESET);
		AppController.getInstance().refresh();
	}

	/** As after File > New. */
	final void projectClosed() {
		AppController.projectLoaded(EditorEvent.PROJECT_SELECTED);
	}
}
