/*
 * Stand-in for the native engine's screen manager: it holds the project's screens and keeps them
 * in the project's "Screens" section (ProjectJNI.sections), so they are saved and opened with the
 * project; a section that is not the one last written (another project was opened or made new)
 * is read in again. Listeners hear when screens are added or removed.
 * It also answers the natives of ScreenAction that libmt's stand-in forwards here: a screen action
 * is the outgoing action of the translator it names, with its fields kept in ProjectJNI; running a
 * set-value action sets the control's parameter.
 */
package com.selrimex.mt.jni.screens;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.DeviceEventDispatcher;

public class ScreenManager {
	/** Action type codes, in the order of ScreenAction.Type. */
	static final int SHOW = 0, HIDE = 1, SET_VALUE = 2;
	private static final String SECTION = "Screens";
	private static final ScreenManager instance = new ScreenManager();

	private final List<Screen> screens = new CopyOnWriteArrayList<>();
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
	/** The section last read or written. */
	private Map<String, String> synced;

	/** The manager, holding the screens of the project now open. */
	public static ScreenManager instance() {
		boolean read;
		synchronized (instance) {
			read = instance.sync();
		}
		// screens opened with a project show their windows as well
		if (read && !instance.screens.isEmpty())
			ScreenAction.startEvents();
		return instance;
	}

	public static boolean hasScreens() {
		return instance().getScreenCount() > 0;
	}

	/** Reads the section in when it is not the one last written; true when it did. */
	private boolean sync() {
		Map<String, String> section = ProjectJNI.sections.get(SECTION);
		if (section == synced)
			return false;
		screens.clear();
		if (section != null) {
			for (int s = 0; section.containsKey("Screen" + s); s++) {
				Screen screen = new Screen(section.get("Screen" + s));
				for (int c = 0; section.containsKey("Screen" + s + ".Control" + c); c++)
					screen.addControlFromXMLString(section.get("Screen" + s + ".Control" + c), false);
				screens.add(screen);
			}
		}
		synced = section;
		return true;
	}

	/** Writes the screens to the project's section (none when there are no screens). */
	synchronized void store() {
		sync();
		Map<String, String> section = new LinkedHashMap<>();
		for (int s = 0; s < screens.size(); s++) {
			section.put("Screen" + s, screens.get(s).name);
			for (int c = 0; c < screens.get(s).controls.size(); c++)
				section.put("Screen" + s + ".Control" + c, screens.get(s).controls.get(c).toXMLString());
		}
		if (section.isEmpty())
			ProjectJNI.sections.remove(SECTION);
		else
			ProjectJNI.sections.put(SECTION, section);
		synced = section.isEmpty() ? null : section;
	}

	public void addListener(ChangeListener l) {
		listeners.add(l);
	}

	private void fireChange() {
		for (ChangeListener l : listeners)
			l.stateChanged(new ChangeEvent(this));
	}

	public int getScreenCount() {
		return screens.size();
	}

	/** null for an index out of range. */
	public Screen getScreen(int index) {
		return index >= 0 && index < screens.size() ? screens.get(index) : null;
	}

	public int indexOf(Screen screen) {
		return screens.indexOf(screen);
	}

	public Screen getScreenByName(String name) {
		for (Screen s : screens)
			if (s.name.equals(name))
				return s;
		return null;
	}

	/** A new empty screen; null when the name is empty or taken. */
	public Screen add(String name) {
		Screen screen;
		synchronized (this) {
			if (name == null || name.isEmpty() || getScreenByName(name) != null)
				return null;
			screen = new Screen(name);
			screens.add(screen);
			store();
		}
		ScreenAction.startEvents();
		fireChange();
		return screen;
	}

	public void remove(Screen screen) {
		synchronized (this) {
			screens.remove(screen);
			store();
		}
		fireChange();
	}

	/** null when either index is out of range. */
	public ScreenControl getScreenControl(int screen, int control) {
		Screen s = getScreen(screen);
		return s == null ? null : s.getControl(control);
	}

	/**
	 * Runs a set-value action: the parameter (by number) of the named control gets the value, a
	 * number or variable (VarOrNumber text), or the text itself for name and caption. The control
	 * takes it through DeviceEventDispatcher, on the Swing thread.
	 */
	public void setControlValue(String screenName, String controlName, int param, String value) {
		Screen s = getScreenByName(screenName);
		ScreenControl c = s == null ? null : s.getControlByName(controlName);
		if (c == null || param < 0 || param >= ScreenControl.Param.values().length)
			return;
		ScreenControl.Param p = ScreenControl.Param.values()[param];
		Object v = value;
		if (p != ScreenControl.Param.NAME && p != ScreenControl.Param.CAPTION) {
			VarOrNumber n = new VarOrNumber(value, VarOrNumber.Type.vonNumber, 0);
			v = n.isVar() ? ProjectJNI.variables[n.getNumberOrIndex()] : n.getNumber();
		}
		DeviceEventDispatcher.getInstance().fireControlValue(c, p, v);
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
