/*
 * Stand-in for the native engine's Windows-only target window calls. This machine has no
 * Windows windows: no capture starts and no target window is found.
 */
package com.selrimex.mt.jni;

public class MouseJNI {
	public static boolean startCaptureTargetWindow(int p, int t, int actionIndex) {
		return false;
	}

	/** -1: not found (a found window answers width << 16 | height). */
	public static int identifyTargetWindow(String window) {
		return -1;
	}

	public static void stopCaptureMouse() {
	}
}
