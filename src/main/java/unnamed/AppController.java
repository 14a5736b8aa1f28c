package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.TTransMsg;
import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.MidiTranslator;
import com.selrimex.mt.swing.TranslatorSelection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The editing state of the program: what the side panel edits (mode), whether the project has
 * unsaved changes (modified), and whether the panels may write to the engine. Panels register for
 * the EditorEvents fired here.
 * <p>
 * Its static methods are the program's commands on the project and on the program itself: new,
 * open, save, add and delete presets and translators, exit and restart.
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
		TranslatorList.getInstance().reload();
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

	/** confirmClose reasons: a new project replaces this one, another is opened, the program quits. */
	static final int CLOSE_FOR_NEW = 0, CLOSE_FOR_OPEN = 1, CLOSE_FOR_QUIT = 2;

	public static String getProjectName() {
		return ProjectJNI.getProjectName();
	}

	/**
	 * Asks what to do with unsaved changes: save them (true if saved), discard them (true) or cancel
	 * (false). Without changes it answers true at once.
	 */
	public static boolean confirmClose(int reason) {
		AppController c = AppController.getInstance();
		if (!c.modified) {
			return true;
		}
		String then = reason == CLOSE_FOR_QUIT ? "quitting" : reason == CLOSE_FOR_OPEN ? "opening another project" : "starting a new project";
		int answer = ConfirmDialogs.ask("The project <b>" + getProjectName() + "</b> has unsaved changes.<br>"
				+ "Do you want to save them before " + then + "?");
		if (answer == JOptionPane.YES_OPTION) {
			return save(false);
		}
		if (answer == JOptionPane.NO_OPTION) {
			c.setModified(false);
			return true;
		}
		return false;
	}

	public static void newProject() {
		if (confirmClose(CLOSE_FOR_NEW)) {
			ProjectJNI.newProject();
			projectLoaded(EditorEvent.PROJECT_SELECTED);
		}
	}

	/** File > Open: asks for a project file and opens it. */
	public static void open() {
		if (!confirmClose(CLOSE_FOR_OPEN)) {
			return;
		}
		JFileChooser chooser = createChooser();
		if (chooser.showOpenDialog(MidiTranslator.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			openProject(chooser.getSelectedFile(), false, false);
		}
	}

	/**
	 * Opens the project file; toFront shows the main window first, askToSave asks about unsaved
	 * changes first. A newer auto-saved copy of the file is offered instead.
	 */
	public static void openProject(File file, boolean toFront, boolean askToSave) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> openProject(file, toFront, askToSave));
			return;
		}
		MainFrame frame = MidiTranslator.getMainFrame();
		if (toFront && frame != null) {
			frame.showWindow(true);
		}
		if (askToSave && !confirmClose(CLOSE_FOR_OPEN)) {
			return;
		}
		String path = file.getAbsolutePath();
		AutoSaver saver = AppController.getInstance().autoSaver;
		if (saver.hasAutoSaveFor(path) && ConfirmDialogs.confirm("An auto-saved copy of <b>" + file.getName()
				+ "</b> with changes that were not saved exists.<br>Do you want to open the auto-saved copy?")) {
			openAutoSave(saver, path);
			return;
		}
		if (!FileUtils.isBmtpFile(file) || !ProjectJNI.openProject(path)) {
			ConfirmDialogs.showError("Cannot open the project file " + path + ".");
			return;
		}
		projectLoaded(EditorEvent.PROJECT_SELECTED);
	}

	/**
	 * Offers the changes that were auto-saved for the project that is open (or for an untitled
	 * one) and not saved since, for example after a crash.
	 */
	static void offerAutoSave() {
		String path = ProjectJNI.getProjectFileName();
		AutoSaver saver = AppController.getInstance().autoSaver;
		if (saver.hasAutoSaveFor(path) && ConfirmDialogs.confirm(
				"Changes to the project that were not saved have been auto-saved.<br>Do you want to restore them?")) {
			openAutoSave(saver, path);
		}
	}

	/** Opens the auto-saved copy as the project at path (untitled if path is empty), unsaved. */
	private static void openAutoSave(AutoSaver saver, String path) {
		if (!ProjectJNI.openProjectCopy(saver.getLatestTempFile().getPath(), path)) {
			ConfirmDialogs.showError("Cannot open the auto-saved copy.");
			return;
		}
		projectLoaded(EditorEvent.PROJECT_SELECTED);
		AppController.getInstance().setModified(true);
	}

	/**
	 * Saves the project to its file; with saveAs, or when it has none yet, asks for the file.
	 * True when it was saved.
	 */
	public static boolean save(boolean saveAs) {
		String path = ProjectJNI.getProjectFileName();
		if (saveAs || path.isEmpty()) {
			JFileChooser chooser = createChooser();
			if (!path.isEmpty()) {
				chooser.setSelectedFile(new File(path));
			}
			if (chooser.showSaveDialog(MidiTranslator.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			path = FileUtils.replaceExtension(chooser.getSelectedFile().getAbsolutePath(), ".bmtp");
			if (new File(path).exists() && !path.equals(ProjectJNI.getProjectFileName())
					&& !ConfirmDialogs.confirm("The file " + path + " already exists.<br>Do you want to replace it?")) {
				return false;
			}
		}
		String before = ProjectJNI.getProjectFileName();
		if (!ProjectJNI.saveProject(path)) {
			ConfirmDialogs.showError("Cannot save the project to " + path + ".");
			return false;
		}
		AppController c = AppController.getInstance();
		if (!c.modified) {
			// nothing was pending, but the auto-saved copies are outdated now as well
			c.autoSaver.setPendingSave(false);
		}
		c.setModified(false);
		if (!path.equals(before)) {
			c.fireEvent(EditorEvent.PROJECT_RENAMED);
		}
		return true;
	}

	private static JFileChooser createChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Project files (*.bmtp)", "bmtp"));
		String path = ProjectJNI.getProjectFileName();
		if (!path.isEmpty()) {
			chooser.setCurrentDirectory(new File(path).getAbsoluteFile().getParentFile());
		}
		return chooser;
	}

	/** After new or open: everything shows the project that is now loaded, unmodified. */
	static void projectLoaded(EditorEvent event) {
		AppController c = AppController.getInstance();
		c.setModified(false);
		c.refresh();
		TranslatorList.select(ProjectJNI.getPresetCount() > 0 ? 0 : -1, -1);
		c.fireEvent(event);
		c.fireEvent(EditorEvent.PROJECT_RENAMED);
	}

	/** Edit > Add Preset: a new preset after the selected one, selected. */
	public static void addPreset() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		int p = ProjectJNI.addPreset(s.presetIndex + 1, "New Preset");
		changed(p, -1);
	}

	/** Edit > Add Translator: a new translator after the selected one in the selected preset. */
	public static void addTranslator() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		int p = s.presetIndex;
		if (p < 0) {
			p = ProjectJNI.addPreset(0, "New Preset");
		}
		int t = ProjectJNI.addTranslator(p, s.isValid() ? s.translatorIndex + 1 : ProjectJNI.getTranslatorCount(p),
				"New Translator");
		changed(p, t);
	}

	/** Edit > Delete: the selected translator, or else the selected preset, after a question. */
	public static void deleteSelected() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		int p = s.presetIndex, t = s.translatorIndex;
		if (s.isValid()) {
			if (ConfirmDialogs.confirm("Do you really want to delete the translator <b>"
					+ TranslatorJNI.getTranslatorName(p, t) + "</b>?")) {
				ProjectJNI.deleteTranslator(p, t);
				changed(p, Math.min(t, ProjectJNI.getTranslatorCount(p) - 1));
			}
		} else if (s.hasPreset()) {
			if (ConfirmDialogs.confirm("Do you really want to delete the preset <b>" + ProjectJNI.getPresetName(p)
					+ "</b> and its translators?")) {
				ProjectJNI.deletePreset(p);
				changed(Math.min(p, ProjectJNI.getPresetCount() - 1), -1);
			}
		}
	}

	private static void changed(int preset, int translator) {
		AppController c = AppController.getInstance();
		c.refresh();
		TranslatorList.select(preset, translator);
		c.setModified(true);
	}

	/**
	 * Quits the program through ExitTask; with ask, unsaved changes are asked about first. The main
	 * window's bounds and panel sizes and the open tool windows' settings are kept for the next
	 * start.
	 */
	public static void exit(boolean ask) {
		if (ask && !confirmClose(CLOSE_FOR_QUIT)) {
			return;
		}
		MainFrame frame = MidiTranslator.getMainFrame();
		if (frame != null) {
			saveWindowState(frame);
		}
		BaseWindow.saveOpenWindows();
		new ExitTask().run();
	}

	/** The main window's bounds, whether it shows, and its panel sizes, for the next start. */
	private static void saveWindowState(MainFrame frame) {
		Preferences prefs = Preferences.getInstance();
		WindowBounds.saveBoundsWithState(frame, PreferenceKeys.keyCurrentMainLeft, PreferenceKeys.keyCurrentMainTop,
				PreferenceKeys.keyCurrentMainWidth, PreferenceKeys.keyCurrentMainHeight,
				PreferenceKeys.keyCurrentMainMaximized);
		prefs.put(PreferenceKeys.keyCurrentMainVisible, Boolean.valueOf(frame.isVisible() && !frame.isMinimized()));
		if (frame.getSideWidth() > 0) {
			prefs.put(PreferenceKeys.keyCurrentMainEditorPanelWidth, Integer.valueOf(frame.getSideWidth()));
		}
		if (frame.getLeftPane().getTabPanelHeight() > 0) {
			prefs.put(PreferenceKeys.keyCurrentMainTabPanelHeight, Integer.valueOf(frame.getLeftPane().getTabPanelHeight()));
		}
		prefs.put(PreferenceKeys.keyCurrentMainProjectPanelWidth,
				Integer.valueOf(frame.getLeftPane().getTopPanel().getSplit().getDividerLocation()));
	}

	/**
	 * Starts the program again with the same command line, then quits this one; with ask,
	 * unsaved changes are asked about first.
	 */
	public static void restart(boolean ask) {
		if (ask && !confirmClose(CLOSE_FOR_QUIT)) {
			return;
		}
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> command = new ArrayList<>();
		command.add(info.command().orElse(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"));
		command.addAll(List.of(info.arguments().orElse(new String[0])));
		// The next start must not find this one still running.
		MTHighLevel.releaseInstance();
		try {
			new ProcessBuilder(command).inheritIO().start();
		} catch (IOException e) {
			ConfirmDialogs.showError("Cannot start the program again: " + e.getLocalizedMessage());
			return;
		}
		exit(false);
	}
}
