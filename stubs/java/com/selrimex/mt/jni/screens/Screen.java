/*
 * Stand-in for the native engine's screen: a named surface holding controls in stacking order
 * (index 0 at the bottom). Changes of the control list are written to the engine's copy of the
 * screens (ScreenManager, saved with the project) and sent to the views registered here (editor
 * canvas, screen windows), on the thread that made them.
 */
package com.selrimex.mt.jni.screens;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Screen {
	/** A view of a screen: told when the control list or one control changed. */
	public interface Listener {
		void screenChanged(Screen screen);

		void controlChanged(ScreenControl control);
	}

	String name;
	final List<ScreenControl> controls = new CopyOnWriteArrayList<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	Screen(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public void addListener(Listener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeListener(Listener l) {
		listeners.remove(l);
	}

	public int getControlCount() {
		return controls.size();
	}

	/** null for an index out of range. */
	public ScreenControl getControl(int index) {
		return index >= 0 && index < controls.size() ? controls.get(index) : null;
	}

	/** The first control of that name, or null. */
	public ScreenControl getControlByName(String name) {
		for (ScreenControl c : controls)
			if (c.getStringValue(ScreenControl.Param.NAME).equals(name))
				return c;
		return null;
	}

	/** A new control of the type on top of the others, with default values. */
	public ScreenControl addControl(ScreenControl.Type type) {
		ScreenControl c = new ScreenControl(this, type);
		controls.add(c);
		fireNativeScreenChange();
		return c;
	}

	/** A copy of the control on top of the others. */
	public ScreenControl duplicate(ScreenControl control) {
		ScreenControl c = new ScreenControl(this, control.getType());
		c.applyXMLString(control.toXMLString(), true, true, true, true, false);
		controls.add(c);
		fireNativeScreenChange();
		return c;
	}

	/**
	 * Adds the control of the XML form on top of the others; false when the text is no control.
	 * Without fire the caller sends the change (fireNativeScreenChange) after a batch.
	 */
	public boolean addControlFromXMLString(String xml, boolean fire) {
		Map<String, String> a = ScreenControl.parseXML(xml);
		ScreenControl c;
		try {
			c = new ScreenControl(this, ScreenControl.Type.valueOf(a == null ? "" : a.get("type")));
		} catch (IllegalArgumentException | NullPointerException e) {
			return false;
		}
		if (!c.applyXMLString(xml, true, true, true, true, false))
			return false;
		controls.add(c);
		if (fire)
			fireNativeScreenChange();
		return true;
	}

	/** Null entries are skipped. commit writes the screen to the engine, fire tells the views. */
	public void removeControls(ScreenControl[] remove, boolean commit, boolean fire) {
		for (ScreenControl c : remove)
			if (c != null)
				controls.remove(c);
		if (commit)
			ScreenManager.instance().store();
		if (fire)
			update();
	}

	/** Takes the control at from out and puts it in at to. */
	public void moveControl(int from, int to, boolean fire) {
		controls.add(to, controls.remove(from));
		ScreenManager.instance().store();
		if (fire)
			update();
	}

	/** Writes the screen to the engine and tells the views that its control list changed. */
	public void fireNativeScreenChange() {
		ScreenManager.instance().store();
		update();
	}

	/** Tells the views to show the controls as they are now. */
	public void update() {
		for (Listener l : listeners)
			l.screenChanged(this);
	}

	void fireControlChanged(ScreenControl control) {
		for (Listener l : listeners)
			l.controlChanged(control);
	}
}
