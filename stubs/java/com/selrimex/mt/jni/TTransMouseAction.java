/*
 * Stand-in for the native engine's mouse action, kept in the action's fields in ProjectJNI: the
 * target window that a Windows engine sends its mouse events to. This machine has no such target;
 * a mouse action is reported only.
 */
package com.selrimex.mt.jni;

public class TTransMouseAction extends TTransAction {
	TTransMouseAction(long handle) {
		super(handle);
	}

	public void setWindowsTargetWindow(String window) {
		ProjectJNI.action(nativeHandle).set("targetWindow", window);
		ProjectJNI.setModified(true);
	}

	public String getWindowsTargetWindow() {
		return ProjectJNI.action(nativeHandle).get("targetWindow", "");
	}
}
