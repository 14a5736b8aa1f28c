/*
 * Stand-in for the native engine's Perform action: a name with parameters, kept in the action's
 * fields in ProjectJNI. An outgoing Perform runs the translators whose incoming Perform action has
 * the same name.
 */
package com.selrimex.mt.jni;

import java.util.Set;
import java.util.TreeSet;

public class MTAPerformJNI extends TTransAction {
	MTAPerformJNI(long handle) {
		super(handle);
	}

	/** The names the project's Perform actions use, sorted. */
	public static String[] getPerformNames() {
		Set<String> names = new TreeSet<>();
		for (ProjectJNI.Preset p : ProjectJNI.presets)
			for (ProjectJNI.Translator t : p.translators)
				for (ProjectJNI.Action a : new ProjectJNI.Action[] { t.in, t.out })
					if (a.type == TTransType.ttPerform.ordinal() && !a.get("name", "").isEmpty())
						names.add(a.get("name", ""));
		return names.toArray(new String[0]);
	}

	public static void setAction(int p, int t, boolean incoming, String name, String params) {
		ProjectJNI.Action a = ProjectJNI.action(ProjectJNI.nInit(p, t, incoming));
		a.type = TTransType.ttPerform.ordinal();
		a.set("name", name);
		a.set("params", params);
		ProjectJNI.setModified(true);
	}

	public String getName() {
		return ProjectJNI.action(nativeHandle).get("name", "");
	}

	public String getParams() {
		return ProjectJNI.action(nativeHandle).get("params", "");
	}
}
