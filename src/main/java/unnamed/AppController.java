package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.TTransMsg;
import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.TranslatorSelection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The editing state of the program: what the side panel edits (mode), whether the project has
 * unsaved changes (modified), and whether the panels may write to the engine. Panels register for
 * the EditorEvents fired here.
 */
public final class AppController {
	private static final AppController instance = new AppController();

	/** What the side panel edits; set by the selection. */
	public AppMode mode = AppMode.PROJECT;
	/** The project has unsaved changes. */
	public boolean modified = false;
	/** Auto-saves the unsaved changes of the project. */
	final AutoSaver autoSaver = new AutoSaver();

	/** The main window is built and started. */
	private volatile boolean ready = false;
	/**
	 * Above 0 while panels load the engine's values, so that loading writes nothing back; a
	 * count, so that a load nested in another does not end the outer one early.
	 */
	private volatile int updatesDisabled = 0;
	private final CopyOnWriteArrayList<EditorEventListener> listeners = new CopyOnWriteArrayList<>();

	private AppController() {
	}

	public static AppController getInstance() {
		return instance;
	}

	public void setMainFrame(MainFrame frame) {
		register(frame);
	}

	public void register(EditorEventListener listener) {
		listeners.addIfAbsent(listener);
	}

	/** Tells every registered panel, in the order they registered. */
	public void fireEvent(EditorEvent event) {
		for (EditorEventListener l : listeners) {
			l.onProjectEvent(event);
		}
	}

	/** Marks the project as changed (or saved); the title and the auto-save follow. */
	public void setModified(boolean modified) {
		ProjectJNI.setModified(modified);
		if (modified || this.modified) {
			autoSaver.setPendingSave(modified); // every change; one pending auto-save is not scheduled again
		}
		if (this.modified != modified) {
			this.modified = modified;
			fireEvent(EditorEvent.PROJECT_HAS_CHANGES_CHANGE);
		}
	}

	/** Shows what the engine holds now: the lists and the panels are loaded again. */
	public void refresh() {
		TranslatorRegistry.getInstance().reload();
	}

	void setReady(boolean ready) {
		this.ready = ready;
	}

	/** True while panels may write their values to the engine. */
	public boolean isReady() {
		return ready && updatesDisabled == 0;
	}

	/** false at the start of a load, true at its end (in pairs). */
	public synchronized void setUpdatesEnabled(boolean enabled) {
		updatesDisabled += enabled ? -1 : 1;
	}

	/** The outgoing action of the selected translator, or null. */
	public TTransAction getActiveAction() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		return s.isValid() ? ProjectJNI.getAction(s.presetIndex, s.translatorIndex, false) : null;
	}

	/** The incoming message of the selected translator, or null. */
	public TTransMsg getActiveMessage() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		return s.isValid() ? TranslatorJNI.getMessage(s.presetIndex, s.translatorIndex) : null;
	}
}
