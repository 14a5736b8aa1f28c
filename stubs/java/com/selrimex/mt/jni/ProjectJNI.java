/*
 * Stand-in for the native engine's project: it holds the open project in memory (presets,
 * translators, their actions and rules, project properties), saves and opens it as an INI text
 * file, and answers the action natives of TTransAction that libmt's stand-in forwards here. An
 * action's handle is its number in this JVM.
 * It also runs the project: an incoming event runs the translators whose incoming action matches,
 * and their outgoing actions run on the engine thread (after their delay), reporting through
 * DeviceEventDispatcher as the native engine does.
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.jni.screens.ScreenAction;
import com.selrimex.mt.jni.screens.ScreenManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import unnamed.DeviceEventDispatcher;

public class ProjectJNI {

	/** An incoming or outgoing action: its type, its fields as text, and its delay. */
	public static final class Action {
		public final long handle;
		public final boolean incoming;
		public int type;
		public final Map<String, String> fields = new LinkedHashMap<>();
		public int delayType;
		public boolean delayIsVar;
		public int delayValue;

		Action(boolean incoming, int type) {
			this.incoming = incoming;
			this.type = type;
			synchronized (actions) {
				actions.add(this);
				handle = actions.size();
			}
		}

		public String get(String key, String def) {
			String v = fields.get(key);
			return v == null ? def : v;
		}

		public int getInt(String key) {
			try {
				return Integer.parseInt(get(key, "0"));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public int[] getInts(String key) {
			String v = get(key, "");
			if (v.isEmpty())
				return new int[0];
			String[] parts = v.split(",");
			int[] result = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				result[i] = Integer.parseInt(parts[i].trim());
			return result;
		}

		public void set(String key, Object value) {
			fields.put(key, String.valueOf(value));
		}
	}

	public static final class Translator {
		public String name;
		public boolean active = true;
		public boolean stopProcessing;
		public final Action in = new Action(true, TTransType.ttNone.ordinal());
		public final Action out = new Action(false, TTransType.ttNone.ordinal());
		public final List<String> rules = new ArrayList<>();
		public String ruleDescription = "";

		public Translator(String name) {
			this.name = name;
		}
	}

	public static final class Preset {
		public String name;
		public boolean active = true;
		public boolean alwaysActive;
		public final List<Translator> translators = new CopyOnWriteArrayList<>();

		public Preset(String name) {
			this.name = name;
		}
	}

	static final List<Action> actions = new ArrayList<>();
	public static final List<Preset> presets = new CopyOnWriteArrayList<>();
	static final Map<String, String> properties = new LinkedHashMap<>();
	/**
	 * Further sections of the project file, kept by other parts of the engine (port aliases,
	 * screens, ...): saved and opened as they are.
	 */
	public static final Map<String, Map<String, String>> sections = new LinkedHashMap<>();
	/** The engine's variables, by VarOrNumber index. */
	public static final int[] variables = new int[36 * 36];
	/** The preset that preset change actions last activated: next and previous count from it. */
	static int currentPreset;
	private static String fileName = "";
	private static boolean modified;

	/** The engine thread: outgoing actions, their delays and the timers run here. */
	static final Timer engine = new Timer("engine", true);

	public static Action action(long handle) {
		synchronized (actions) {
			return actions.get((int) handle - 1);
		}
	}

	public static Translator translator(int preset, int translator) {
		return presets.get(preset).translators.get(translator);
	}

	/** The handle of a translator's incoming (flag set) or outgoing action. */
	static long nInit(int preset, int translator, boolean incoming) {
		Translator t = translator(preset, translator);
		return (incoming ? t.in : t.out).handle;
	}

	static int nGetActionDelayType(long handle) {
		return action(handle).delayType;
	}

	static boolean nGetActionDelayIsVar(long handle) {
		return action(handle).delayIsVar;
	}

	static int nGetActionDelayValue(long handle) {
		return action(handle).delayValue;
	}

	static void nSetActionDelayType(long handle, int delayType) {
		action(handle).delayType = delayType;
		modified = true;
	}

	static void nSetActionDelay(long handle, boolean isVar, int lengthInMs) {
		Action a = action(handle);
		a.delayIsVar = isVar;
		a.delayValue = lengthInMs;
		modified = true;
	}

	// ---- the project

	public static void newProject() {
		projectEvent(MTAProjectJNI.Type.tetCloseProject);
		presets.clear();
		properties.clear();
		sections.clear();
		currentPreset = 0;
		fileName = "";
		modified = false;
	}

	/** Refuses (false) a file that cannot be read or has no [Project] section. */
	public static boolean openProject(String path) {
		Map<String, Map<String, String>> ini;
		try {
			ini = AppSettings.readIni(new File(path));
		} catch (IOException e) {
			return false;
		}
		Map<String, String> project = ini.remove("Project");
		if (project == null)
			return false;
		newProject();
		project.remove("AutoSaveFor");
		int presetCount = parse(project.remove("PresetCount"));
		properties.putAll(project);
		for (int p = 0; p < presetCount; p++) {
			Map<String, String> ps = ini.getOrDefault("Preset" + p, Map.of());
			Preset preset = new Preset(ps.getOrDefault("Name", ""));
			preset.active = !"0".equals(ps.get("Active"));
			preset.alwaysActive = "1".equals(ps.get("AlwaysActive"));
			int translatorCount = parse(ps.get("TranslatorCount"));
			for (int t = 0; t < translatorCount; t++) {
				Map<String, String> ts = ini.getOrDefault("Preset" + p + ".Translator" + t, Map.of());
				Translator tr = new Translator(ts.getOrDefault("Name", ""));
				tr.active = !"0".equals(ts.get("Active"));
				tr.stopProcessing = "1".equals(ts.get("StopProcessing"));
				readAction(ts, "In", tr.in);
				readAction(ts, "Out", tr.out);
				int ruleCount = parse(ts.get("RuleCount"));
				for (int r = 0; r < ruleCount; r++)
					tr.rules.add(ts.getOrDefault("Rule" + r, ""));
				tr.ruleDescription = ts.getOrDefault("RuleDescription", "");
				preset.translators.add(tr);
				ini.remove("Preset" + p + ".Translator" + t);
			}
			presets.add(preset);
			ini.remove("Preset" + p);
		}
		sections.putAll(ini);
		fileName = path;
		modified = false;
		projectEvent(MTAProjectJNI.Type.tetOpenProject);
		return true;
	}

	public static boolean saveProject(String path) {
		if (!write(path, null))
			return false;
		fileName = path;
		modified = false;
		return true;
	}

	/** Saves a copy that names the project's file in AutoSaveFor; the project stays as it is. */
	public static boolean saveProjectCopyToTempFile(String path) {
		return write(path, fileName);
	}

	private static boolean write(String path, String autoSaveFor) {
		Map<String, Map<String, String>> ini = new LinkedHashMap<>();
		Map<String, String> project = new LinkedHashMap<>(properties);
		if (autoSaveFor != null)
			project.put("AutoSaveFor", autoSaveFor);
		project.put("PresetCount", Integer.toString(presets.size()));
		ini.put("Project", project);
		for (int p = 0; p < presets.size(); p++) {
			Preset preset = presets.get(p);
			Map<String, String> ps = new LinkedHashMap<>();
			ps.put("Name", preset.name);
			ps.put("Active", bit(preset.active));
			ps.put("AlwaysActive", bit(preset.alwaysActive));
			ps.put("TranslatorCount", Integer.toString(preset.translators.size()));
			ini.put("Preset" + p, ps);
			for (int t = 0; t < preset.translators.size(); t++) {
				Translator tr = preset.translators.get(t);
				Map<String, String> ts = new LinkedHashMap<>();
				ts.put("Name", tr.name);
				ts.put("Active", bit(tr.active));
				ts.put("StopProcessing", bit(tr.stopProcessing));
				writeAction(ts, "In", tr.in);
				writeAction(ts, "Out", tr.out);
				ts.put("RuleCount", Integer.toString(tr.rules.size()));
				for (int r = 0; r < tr.rules.size(); r++)
					ts.put("Rule" + r, tr.rules.get(r));
				ts.put("RuleDescription", tr.ruleDescription);
				ini.put("Preset" + p + ".Translator" + t, ts);
			}
		}
		ini.putAll(sections);
		try {
			AppSettings.writeIni(new File(path), ini);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** An action is kept as In/OutType, -DelayType, -Delay (number or variable) and In.field=... */
	private static void writeAction(Map<String, String> ts, String prefix, Action a) {
		ts.put(prefix + "Type", Integer.toString(a.type));
		ts.put(prefix + "DelayType", Integer.toString(a.delayType));
		ts.put(prefix + "Delay", new VarOrNumber(a.delayIsVar, a.delayValue).getStringRep());
		for (Map.Entry<String, String> f : a.fields.entrySet())
			ts.put(prefix + "." + f.getKey(), f.getValue());
	}

	private static void readAction(Map<String, String> ts, String prefix, Action a) {
		a.type = parse(ts.get(prefix + "Type"));
		a.delayType = parse(ts.get(prefix + "DelayType"));
		VarOrNumber delay = new VarOrNumber(ts.getOrDefault(prefix + "Delay", "0"), VarOrNumber.Type.vonNumber, 0);
		a.delayIsVar = delay.isVar();
		a.delayValue = delay.getNumberOrIndex();
		for (Map.Entry<String, String> e : ts.entrySet())
			if (e.getKey().startsWith(prefix + "."))
				a.fields.put(e.getKey().substring(prefix.length() + 1), e.getValue());
	}

	private static int parse(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String bit(boolean b) {
		return b ? "1" : "0";
	}

	/**
	 * Makes every RAW MIDI action whose message is one Note On, Note Off, Control Change, Program
	 * Change or Pitch Bend message in hex bytes a Simple MIDI action, in MIDI's fields: midiType
	 * (index of MIDI.MESSAGE_TYPES), channel (from 1), data1, data2 (Pitch Bend: its value in
	 * data2). Answers how many changed, or -1 when the project cannot be read.
	 */
	public static int convertProjectToSimpleMIDI() {
		int count = 0;
		try {
			for (Preset preset : presets)
				for (Translator t : preset.translators)
					for (Action a : new Action[] { t.in, t.out })
						if (a.type == TTransType.ttMidi.ordinal() && a.get("midiType", "").isEmpty() && toSimpleMIDI(a))
							count++;
		} catch (RuntimeException e) {
			return -1;
		}
		if (count > 0)
			modified = true;
		return count;
	}

	private static boolean toSimpleMIDI(Action a) {
		String[] bytes = a.get("message", "").trim().split("\\s+");
		for (String b : bytes)
			if (!b.matches("[0-9a-fA-F]{2}"))
				return false;
		int status = Integer.parseInt(bytes[0], 16);
		// the status bytes in the order of MIDI.MESSAGE_TYPES
		int type = List.of(0x90, 0x80, 0xB0, 0xC0, 0xE0).indexOf(status & 0xF0);
		if (type < 0 || bytes.length != (type == 3 ? 2 : 3))
			return false;
		int d1 = Integer.parseInt(bytes[1], 16), d2 = type == 3 ? 0 : Integer.parseInt(bytes[2], 16);
		if (d1 > 127 || d2 > 127)
			return false;
		a.fields.remove("message");
		a.set("midiType", type);
		a.set("channel", (status & 15) + 1);
		a.set("data1", type == 4 ? 0 : d1);
		a.set("data2", type == 4 ? d1 | d2 << 7 : d2);
		return true;
	}

	public static String getProjectFileName() {
		return fileName;
	}

	public static String getProjectName() {
		if (fileName.isEmpty())
			return "Untitled";
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean isModified() {
		return modified;
	}

	public static void setModified(boolean m) {
		modified = m;
	}

	public static String getProjectProperty(String key) {
		return properties.getOrDefault(key, "");
	}

	public static void setProjectProperty(String key, String value) {
		properties.put(key, value);
		modified = true;
	}

	// ---- presets and translators

	public static int getPresetCount() {
		return presets.size();
	}

	public static String getPresetName(int p) {
		return presets.get(p).name;
	}

	public static void setPresetName(int p, String name) {
		presets.get(p).name = name;
		modified = true;
	}

	public static boolean isPresetActive(int p) {
		return presets.get(p).active;
	}

	public static void setPresetActive(int p, boolean active) {
		presets.get(p).active = active;
		modified = true;
	}

	public static boolean isPresetAlwaysActive(int p) {
		return presets.get(p).alwaysActive;
	}

	public static void setPresetAlwaysActive(int p, boolean alwaysActive) {
		presets.get(p).alwaysActive = alwaysActive;
		modified = true;
	}

	/** Inserts at insertAt, or appends when insertAt is outside the list; answers the new index. */
	public static int addPreset(int insertAt, String name) {
		int index = insertAt < 0 || insertAt > presets.size() ? presets.size() : insertAt;
		presets.add(index, new Preset(name));
		modified = true;
		return index;
	}

	public static void deletePreset(int p) {
		presets.remove(p);
		modified = true;
	}

	public static int getTranslatorCount(int p) {
		return presets.get(p).translators.size();
	}

	public static int addTranslator(int p, int insertAt, String name) {
		List<Translator> list = presets.get(p).translators;
		int index = insertAt < 0 || insertAt > list.size() ? list.size() : insertAt;
		list.add(index, new Translator(name));
		modified = true;
		return index;
	}

	public static void deleteTranslator(int p, int t) {
		presets.get(p).translators.remove(t);
		modified = true;
	}

	/** The typed wrapper for the action's type; types the stand-in cannot run are unknown actions. */
	public static TTransAction getAction(int p, int t, boolean incoming) {
		long handle = nInit(p, t, incoming);
		switch (TTransType.getType(action(handle).type)) {
		case ttNone:
		case ttMidi:
			return new TTransAction(handle);
		case ttTimer:
			return new TTransTimerAction(handle);
		case ttSerialPort:
			return new SerialPortAction(p, t, incoming);
		case ttMouse:
			return new TTransMouseAction(handle);
		case ttPerform:
			return new MTAPerformJNI(handle);
		case ttPresetChange:
			return new MTAPresetJNI(handle);
		case ttProjectAction:
			return new MTAProjectJNI(handle);
		case ttTablet:
			return withHandle(new TTransTabletAction(), handle);
		case ttScreen:
			return withHandle(new ScreenAction(), handle);
		default:
			return new TTransUnknownAction(handle);
		}
	}

	private static TTransAction withHandle(TTransAction wrapper, long handle) {
		wrapper.nativeHandle = handle;
		return wrapper;
	}

	public static TTransType getActionType(int p, int t, boolean incoming) {
		return TTransType.getType(action(nInit(p, t, incoming)).type);
	}

	/** Gives the action the type; its fields start empty. */
	public static void setActionType(int p, int t, boolean incoming, TTransType type) {
		Action a = action(nInit(p, t, incoming));
		if (a.type != type.ordinal()) {
			a.type = type.ordinal();
			a.fields.clear();
			modified = true;
		}
	}

	/** Runs the translator's outgoing action now, without its delay. */
	public static void testAction(int p, int t) {
		Action out = translator(p, t).out;
		later(0, () -> execute(p, t, out));
	}

	// ---- running the project

	static DeviceEventDispatcher events() {
		return DeviceEventDispatcher.getInstance();
	}

	/** Runs r on the engine thread after delay ms; a failure is reported, the thread lives on. */
	static void later(long delay, Runnable r) {
		engine.schedule(new TimerTask() {
			@Override
			public void run() {
				guarded(r);
			}
		}, Math.max(0, delay));
	}

	static void guarded(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException | LinkageError e) {
			events().fireMessage("Engine error: " + e);
		}
	}

	static int value(VarOrNumber v) {
		return v.isVar() ? variables[v.getNumberOrIndex()] : v.getNumber();
	}

	/**
	 * An incoming event: runs every active translator of an active preset whose incoming action
	 * has this type and matches, until one stops processing: its rules, then, unless they skip
	 * it, its outgoing action on the engine thread after its delay. Answers how many outgoing
	 * actions were started; none while the engine is stopped or disabled.
	 */
	public static int processIncoming(TTransType type, Predicate<Action> matches) {
		if (!MTHighLevel.isRunning())
			return 0;
		int count = 0;
		int p = -1;
		for (Preset preset : presets) {
			p++;
			if (!preset.active)
				continue;
			int t = -1;
			for (Translator tr : preset.translators) {
				t++;
				if (!tr.active || tr.in.type != type.ordinal() || !matches.test(tr.in))
					continue;
				events().fireIncoming(describe(tr.in), type, p, t);
				events().fireMonitor(TEventShows.esTranslating);
				if (!RulesJNI.run(p, t, variables))
					continue;
				count++;
				final int pi = p, ti = t;
				Action out = tr.out;
				later(out.delayType == 0 ? 0 : value(new VarOrNumber(out.delayIsVar, out.delayValue)),
						() -> execute(pi, ti, out));
				if (tr.stopProcessing)
					return count;
			}
		}
		return count;
	}

	/** An event the engine makes itself (timer, perform, preset or project change). */
	static void event(TEventShows show, TTransType type, Predicate<Action> matches) {
		if (MTHighLevel.isRunning())
			events().fireMonitor(show);
		processIncoming(type, matches);
	}

	static void projectEvent(MTAProjectJNI.Type type) {
		event(TEventShows.esMiscIn, TTransType.ttProjectAction, a -> a.getInt("projectType") == type.ordinal());
	}

	/** Reports an outgoing action and executes it. */
	static void execute(int p, int t, Action a) {
		TTransType type = TTransType.getType(a.type);
		if (type == TTransType.ttNone)
			return;
		events().fireOutgoing(describe(a), type, p, t);
		events().fireMonitor(type == TTransType.ttMidi ? TEventShows.esMidiOut
				: type == TTransType.ttTimer ? TEventShows.esTimerOut
				: type == TTransType.ttSerialPort ? TEventShows.esSerialOut
				: type == TTransType.ttMouse ? TEventShows.esMouseOut : TEventShows.esMiscOut);
		switch (type) {
		case ttMidi:
			MIDI.send(a);
			break;
		case ttTimer:
			TTransTimerAction.execute(a, false);
			break;
		case ttSerialPort:
			new SerialPortAction(p, t, false).testExecute();
			break;
		case ttPerform:
			String name = a.get("name", "");
			event(TEventShows.esMiscIn, TTransType.ttPerform, in -> in.get("name", "").equals(name));
			break;
		case ttPresetChange:
			MTAPresetJNI.execute(p, a);
			break;
		case ttProjectAction:
			MTAProjectJNI.Type projectType = MTAProjectJNI.typeOf(a);
			if (projectType == MTAProjectJNI.Type.tetDisable || projectType == MTAProjectJNI.Type.tetEnable)
				MTHighLevel.setEngineEnabled(projectType == MTAProjectJNI.Type.tetEnable);
			break;
		case ttScreen:
			// ScreenManager's action codes: 0 shows a screen in a window, 1 hides a window, 2 sets a
			// control's parameter
			if (a.getInt("screenAction") == 0)
				events().fireShowScreen(ScreenManager.instance().getScreenByName(a.get("screen", "")),
						a.get("window", ""));
			else if (a.getInt("screenAction") == 1)
				events().fireHideScreen(a.get("window", ""));
			else
				ScreenManager.instance().setControlValue(a.get("screen", ""), a.get("control", ""), a.getInt("param"),
						a.get("value", ""));
			break;
		default:
			// mouse and tablet output have nothing to drive on this machine: reported only
			break;
		}
	}

	/** The log text of an action: its type and its fields. */
	static String describe(Action a) {
		TTransType type = TTransType.getType(a.type);
		switch (type) {
		case ttTimer:
			return (a.getInt("timerType") == TTransTimerAction.TTransTimerType.tttKill.ordinal() ? "Kill timer" : "Timer")
					+ " \"" + a.get("name", "") + "\"";
		case ttPerform:
			return "Perform " + a.get("name", "") + "(" + a.get("params", "") + ")";
		case ttPresetChange:
			String preset = a.get("presetName", "");
			return "Preset change: " + MTAPresetJNI.typeOf(a) + " " + (preset.isEmpty() ? a.get("presetNumber", "") : preset);
		case ttProjectAction:
			return "Project: " + MTAProjectJNI.typeOf(a);
		default:
			return type + (a.fields.isEmpty() ? "" : " " + a.fields);
		}
	}

	/**
	 * Opens an auto-saved copy in place of the project file it was saved for (forPath, "" for an
	 * untitled project): the project is named by forPath and has unsaved changes.
	 */
	public static boolean openProjectCopy(String copyPath, String forPath) {
		if (!openProject(copyPath))
			return false;
		fileName = forPath;
		modified = true;
		return true;
	}
}
