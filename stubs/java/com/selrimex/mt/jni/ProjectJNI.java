package com.selrimex.mt.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native engine's project: it holds the open project in memory (presets,
 * translators, their actions and rules, project properties) and answers the action natives of
 * TTransAction that libmt's stand-in forwards here. An action's handle is its number in this JVM.
 */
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
		public final List<Translator> translators = new ArrayList<>();

		public Preset(String name) {
			this.name = name;
		}
	}

	static final List<Action> actions = new ArrayList<>();
	public static final List<Preset> presets = new ArrayList<>();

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
	}

	static void nSetActionDelay(long handle, boolean isVar, int lengthInMs) {
		Action a = action(handle);
		a.delayIsVar = isVar;
		a.delayValue = lengthInMs;
	}
}
