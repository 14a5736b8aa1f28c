/*
 * Stand-in for the native engine's Project action, kept in the action's fields in ProjectJNI.
 * Incoming: the project was opened or closed, or processing was disabled or enabled. Outgoing:
 * disable or enable processing (MTHighLevel.setEngineEnabled).
 */
package com.selrimex.mt.jni;

public class MTAProjectJNI extends TTransAction {
	public enum Type {
		tetOpenProject, tetCloseProject, tetDisable, tetEnable
	}

	MTAProjectJNI(long handle) {
		super(handle);
	}

	/** actionIndex: translators hold one action per direction, index 0. */
	public static void setProjectAction(boolean incoming, int p, int t, int actionIndex, Type type) {
		ProjectJNI.Action a = ProjectJNI.action(ProjectJNI.nInit(p, t, incoming));
		a.type = TTransType.ttProjectAction.ordinal();
		a.set("projectType", type.ordinal());
		ProjectJNI.setModified(true);
	}

	public Type getType() {
		return typeOf(ProjectJNI.action(nativeHandle));
	}

	static Type typeOf(ProjectJNI.Action a) {
		return Type.values()[a.getInt("projectType")];
	}
}
