/*
 * Stand-in for an action of a type the engine cannot run here (a keystroke, a legacy or an
 * unknown type read from a project file). Its export string starts with the type's magic, the
 * TTransType name, which MTHighLevel.getTTransTypeActionTypeFromMagic reads back.
 */
package com.selrimex.mt.jni;

public class TTransUnknownAction extends TTransAction {
	TTransUnknownAction(long handle) {
		super(handle);
	}

	public String getExportString() {
		ProjectJNI.Action a = ProjectJNI.action(nativeHandle);
		return TTransType.getType(a.type).name() + ":" + a.fields;
	}
}
