/*
 * Stand-in for the native engine's log event settings: whether the log shows time stamps, kept
 * for whoever formats the engine's log lines.
 */
package com.selrimex.mt.jni;

public class GUIEvents {
	private static volatile boolean logTimeStamps;

	public static void setLogTimeStamps(boolean on) {
		logTimeStamps = on;
	}

	public static boolean isLogTimeStamps() {
		return logTimeStamps;
	}
}
