package com.selrimex.mt.jni.screens;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransType;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the native engine's screen manager. It also answers the natives of ScreenAction
 * that libmt's stand-in forwards here: a screen action is the outgoing action of the translator
 * it names, with its fields kept in ProjectJNI.
 */
public class ScreenManager {
	/** Action type codes, in the order of ScreenAction.Type. */
	static final int SHOW = 0, HIDE = 1, SET_VALUE = 2;

	public static boolean hasScreens() {
		return false;
	}

	static long nGetInstance(int preset, int translator, boolean incoming) {
		ProjectJNI.Translator t = ProjectJNI.translator(preset, translator);
		return (incoming ? t.in : t.out).handle;
	}

	static int nGetType(long handle) {
		return ProjectJNI.action(handle).getInt("screenAction");
	}

	static String nGetScreenName(long handle) {
		return ProjectJNI.action(handle).get("screen", "");
	}

	static String nGetWindowName(long handle) {
		return ProjectJNI.action(handle).get("window", "");
	}

	static String nGetControlName(long handle) {
		return ProjectJNI.action(handle).get("control", "");
	}

	static int nGetControlParam(long handle) {
		return ProjectJNI.action(handle).getInt("param");
	}

	static String nGetControlStrValue(long handle) {
		return ProjectJNI.action(handle).get("value", "");
	}

	private static ProjectJNI.Action screenAction(int preset, int translator, int type) {
		ProjectJNI.Action a = ProjectJNI.translator(preset, translator).out;
		a.type = TTransType.ttScreen.ordinal();
		a.fields.clear();
		a.set("screenAction", type);
		return a;
	}

	static void nCreateShowTranslation(int sid, int wid, String sName, String wName) {
		ProjectJNI.Action a = screenAction(sid, wid, SHOW);
		a.set("screen", sName);
		a.set("window", wName);
	}

	static void nCreateHideTranslation(int sid, int wid, String wName) {
		screenAction(sid, wid, HIDE).set("window", wName);
	}

	static void nCreateSetControlIntValueTranslation(int sid, int wid, String sName, String cName, int param,
			boolean isVar, int value) {
		nCreateSetControlStrValueTranslation(sid, wid, sName, cName, param,
				new com.selrimex.mt.jni.VarOrNumber(isVar, value).getStringRep());
	}

	static void nCreateSetControlStrValueTranslation(int sid, int wid, String sName, String cName, int param,
			String value) {
		ProjectJNI.Action a = screenAction(sid, wid, SET_VALUE);
		a.set("screen", sName);
		a.set("control", cName);
		a.set("param", param);
		a.set("value", value);
	}

	static String nGetControlDisplayValue(int sid, int wid, boolean byPencil) {
		ProjectJNI.Action a = ProjectJNI.translator(sid, wid).out;
		switch (a.getInt("screenAction")) {
		case SHOW:
			return "Show screen " + a.get("screen", "") + " in window " + a.get("window", "");
		case HIDE:
			return "Hide window " + a.get("window", "");
		default:
			return "Set " + a.get("screen", "") + "/" + a.get("control", "") + " to " + a.get("value", "");
		}
	}

	static String[] getProjectWindowNames() {
		Set<String> names = new TreeSet<>();
		for (ProjectJNI.Preset p : ProjectJNI.presets)
			for (ProjectJNI.Translator t : p.translators)
				if (t.out.type == TTransType.ttScreen.ordinal() && t.out.fields.containsKey("window"))
					names.add(t.out.get("window", ""));
		return names.toArray(new String[0]);
	}
}
