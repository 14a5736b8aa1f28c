/*
 * Stand-in for the native engine's Preset Change action, kept in the action's fields in
 * ProjectJNI. Outgoing, it activates or deactivates the translator's own preset, the next or
 * previous one (counted from the preset last activated this way), or one by name or by number
 * (counted from 0, a number or a variable); pcNext, pcPrevious, pcNamed and pcNumbered deactivate
 * all other presets but those marked always active. Each change is an incoming event for the
 * translators that watch it.
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.jni.ProjectJNI.Action;
import com.selrimex.mt.jni.ProjectJNI.Preset;
import com.selrimex.mt.jni.ProjectJNI.Translator;

public class MTAPresetJNI extends TTransAction {
	public enum Type {
		pcNext, pcPrevious, pcNamed, pcNumbered, pcEnableNamed, pcEnableNumbered, pcDisableNamed, pcDisableNumbered,
		pcEnableCurrent, pcDisableCurrent
	}

	MTAPresetJNI(long handle) {
		super(handle);
	}

	/** actionIndex: translators hold one action per direction, index 0. */
	public static void setPresetAction(boolean incoming, int p, int t, int actionIndex, Type type, String presetName,
			VarOrNumber number) {
		Action a = ProjectJNI.action(ProjectJNI.nInit(p, t, incoming));
		a.type = TTransType.ttPresetChange.ordinal();
		a.fields.clear();
		a.set("presetType", type.ordinal());
		a.set("presetName", presetName);
		if (number != null)
			a.set("presetNumber", number.getStringRep());
		ProjectJNI.setModified(true);
	}

	public Type getType() {
		return typeOf(ProjectJNI.action(nativeHandle));
	}

	public String getPresetName() {
		return ProjectJNI.action(nativeHandle).get("presetName", "");
	}

	public String getNumberedPresetString() {
		return ProjectJNI.action(nativeHandle).get("presetNumber", "");
	}

	static Type typeOf(Action a) {
		return Type.values()[a.getInt("presetType")];
	}

	private static int number(Action a) {
		return ProjectJNI.value(new VarOrNumber(a.get("presetNumber", "0"), "preset number"));
	}

	/** Runs the outgoing action of a translator of preset p. */
	static void execute(int p, Action a) {
		Type type = typeOf(a);
		int n = ProjectJNI.presets.size();
		int target = -1;
		switch (type) {
		case pcEnableCurrent:
		case pcDisableCurrent:
			target = p;
			break;
		case pcNext:
			target = n == 0 ? -1 : (ProjectJNI.currentPreset + 1) % n;
			break;
		case pcPrevious:
			target = n == 0 ? -1 : (ProjectJNI.currentPreset + n - 1) % n;
			break;
		case pcNamed:
		case pcEnableNamed:
		case pcDisableNamed:
			for (int i = 0; i < n; i++)
				if (ProjectJNI.presets.get(i).name.equals(a.get("presetName", "")))
					target = i;
			break;
		default:
			target = number(a);
		}
		if (target < 0 || target >= n) {
			ProjectJNI.events().fireMessage("Preset change: there is no such preset");
			return;
		}
		boolean activate = type != Type.pcDisableNamed && type != Type.pcDisableNumbered && type != Type.pcDisableCurrent;
		boolean others = type == Type.pcNext || type == Type.pcPrevious || type == Type.pcNamed || type == Type.pcNumbered;
		for (int i = 0; i < n; i++)
			if (i == target)
				activate(i, activate);
			else if (others && !ProjectJNI.presets.get(i).alwaysActive)
				activate(i, false);
		if (activate)
			ProjectJNI.currentPreset = target;
		ProjectJNI.events().fireProjectChanged();
	}

	/** A deactivation is an event before the change, so the preset's own translators see it. */
	private static void activate(int index, boolean active) {
		Preset preset = ProjectJNI.presets.get(index);
		if (preset.active == active)
			return;
		if (active)
			preset.active = true;
		ProjectJNI.event(TEventShows.esMiscIn, TTransType.ttPresetChange, in -> watches(in, index, preset.name, active));
		preset.active = active;
	}

	private static boolean watches(Action in, int index, String name, boolean active) {
		switch (typeOf(in)) {
		case pcEnableCurrent:
			return active && presetOf(in) == index;
		case pcDisableCurrent:
			return !active && presetOf(in) == index;
		case pcNamed:
		case pcEnableNamed:
			return active && in.get("presetName", "").equals(name);
		case pcDisableNamed:
			return !active && in.get("presetName", "").equals(name);
		case pcNumbered:
		case pcEnableNumbered:
			return active && number(in) == index;
		case pcDisableNumbered:
			return !active && number(in) == index;
		default:
			return false;
		}
	}

	private static int presetOf(Action in) {
		for (int p = 0; p < ProjectJNI.presets.size(); p++)
			for (Translator t : ProjectJNI.presets.get(p).translators)
				if (t.in == in)
					return p;
		return -1;
	}
}
