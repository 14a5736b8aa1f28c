/*
 * Stand-in for the native engine's translator calls: the name and flags of a translator of the
 * project that ProjectJNI holds, by preset and translator index.
 */
package com.selrimex.mt.jni;

public class TranslatorJNI {
	public static String getTranslatorName(int p, int t) {
		return ProjectJNI.translator(p, t).name;
	}

	public static void renameTranslator(int p, int t, String name) {
		ProjectJNI.translator(p, t).name = name;
		ProjectJNI.setModified(true);
	}

	public static boolean getStopProcessing(int p, int t) {
		return ProjectJNI.translator(p, t).stopProcessing;
	}

	public static void setStopProcessing(int p, int t, boolean stop) {
		ProjectJNI.translator(p, t).stopProcessing = stop;
		ProjectJNI.setModified(true);
	}

	public static boolean isActive(int p, int t) {
		return ProjectJNI.translator(p, t).active;
	}

	public static void setActive(int p, int t, boolean active) {
		ProjectJNI.translator(p, t).active = active;
		ProjectJNI.setModified(true);
	}

	public static TTransMsg getMessage(int p, int t) {
		return new TTransMsg(ProjectJNI.translator(p, t));
	}
}
