/*
 * Stand-in for the native engine's tablet support: one stand-in tablet with a pen and an eraser
 * (the system property mt.tablets gives another number of them). Its tablet and pen mappings are
 * kept in the settings; capturing and releasing is logged. It writes tablet actions into
 * the translator's action fields in ProjectJNI and answers the natives of TTransTabletAction that
 * libmt's stand-in forwards here, reading those fields.
 */
package com.selrimex.mt.jni;

import unnamed.DeviceEventDispatcher;

public class TabletJNI {
	private static final String[] PENS = { "Pen", "Eraser" };
	private static final int SLOTS = 5;

	public static boolean hasTablet() {
		return getTabletCount() > 0;
	}

	public static int getTabletCount() {
		return Integer.getInteger("mt.tablets", 1);
	}

	public static String getTabletName(int index) {
		return "Stand-in Tablet" + (index > 0 ? " " + (index + 1) : "");
	}

	public static String[] getPensNameOfTablet(int tablet) {
		return PENS.clone();
	}

	public static boolean isTabletMappingEnabled() {
		return AppSettings.getBool("Tablet", "TabletMapping", false);
	}

	public static void setTabletMappingEnabled(boolean enabled) {
		AppSettings.setBool("Tablet", "TabletMapping", enabled);
	}

	public static boolean isPenMappingEnabled() {
		return AppSettings.getBool("Tablet", "PenMapping", false);
	}

	public static void setPenMappingEnabled(boolean enabled) {
		AppSettings.setBool("Tablet", "PenMapping", enabled);
	}

	/** The tablet a mapping slot stands for, -1 for none. */
	public static int getIndexFromMappedIndex(int slot) {
		return slot >= 0 && slot < SLOTS ? AppSettings.getInt("Tablet", "Slot." + slot, slot) : -1;
	}

	public static void setTabletMapping(int slot, int tablet) {
		AppSettings.setInt("Tablet", "Slot." + slot, tablet);
	}

	/** The pen of the tablet a pen slot stands for, -1 for none. */
	public static int getPenIndexFromMappedIndex(int tablet, int slot) {
		return AppSettings.getInt("Tablet", "PenSlot." + tablet + "." + slot, slot < PENS.length ? slot : -1);
	}

	public static void setPenMapping(int tablet, int slot, int pen) {
		AppSettings.setInt("Tablet", "PenSlot." + tablet + "." + slot, pen);
	}

	/** The name of the pen in a pen slot of the tablet in a tablet slot; "" when there is none. */
	public static String getMappedPenName(int tabletSlot, int penSlot) {
		int tablet = getIndexFromMappedIndex(tabletSlot);
		int pen = tablet < 0 || tablet >= getTabletCount() ? -1 : getPenIndexFromMappedIndex(tablet, penSlot);
		return pen >= 0 && pen < PENS.length ? PENS[pen] : "";
	}

	/** Captures (or releases) the tablet in a mapping slot, -1 for all of them. */
	public static void setMappedTabletEnabled(int slot, boolean enabled) {
		DeviceEventDispatcher.getInstance().fireMessage((enabled ? "Captured " : "Released ")
				+ (slot < 0 ? "all tablets" : "tablet #" + (slot + 1)));
	}

	private static ProjectJNI.Action outgoing(int p, int t, TTransTabletAction.ActionType type, int tablet) {
		ProjectJNI.setActionType(p, t, false, TTransType.ttTablet);
		ProjectJNI.setModified(true);
		ProjectJNI.Action a = ProjectJNI.translator(p, t).out;
		a.set("tabletType", type.ordinal());
		a.set("tablet", tablet);
		return a;
	}

	public static void createTabletExpressKeyTextTranslation(int p, int t, int tablet, int key, String text) {
		ProjectJNI.Action a = outgoing(p, t, TTransTabletAction.ActionType.EXPRESS_BUTTON_TEXT, tablet);
		a.set("expressButton", key);
		a.set("expressButtonText", text);
	}

	public static void createTabletExpressKeyImageTranslation(int p, int t, int tablet, int key, String file) {
		ProjectJNI.Action a = outgoing(p, t, TTransTabletAction.ActionType.EXPRESS_BUTTON_IMAGE, tablet);
		a.set("expressButton", key);
		a.set("expressButtonText", file);
	}

	public static void createTabletCaptureTabletTranslation(int p, int t, int tablet, boolean capture) {
		ProjectJNI.Action a = outgoing(p, t, TTransTabletAction.ActionType.CAPTURE_TABLET, tablet);
		a.set("buttonDown", capture ? 1 : 0);
		a.set("expressButton", -1);
	}

	/** Sets one field of an incoming tablet action (the names the natives below read). */
	public static void setIncomingField(TTransTabletAction action, String field, Object value) {
		ProjectJNI.action(action.nativeHandle).set(field, value);
		ProjectJNI.setModified(true);
	}
	static final String[] PEN_DATA_PARAMETERS = { "X", "Y", "Pressure", "Tilt X", "Tilt Y", "Rotation" };
	static final String[] PEN_DATA_SCALES = { "0..127", "0..16383", "0..1000" };

	static long nInit(int preset, int translator, boolean incoming) {
		return ProjectJNI.nInit(preset, translator, incoming);
	}

	static String[] getAllPenDataParameters() {
		return PEN_DATA_PARAMETERS.clone();
	}

	static String[] getAllPenDataScales() {
		return PEN_DATA_SCALES.clone();
	}

	static int __getTabletType(long handle) {
		return ProjectJNI.action(handle).getInt("tabletType");
	}

	static int __getMappedTabletIndex(long handle) {
		return ProjectJNI.action(handle).getInt("tablet");
	}

	static int __getPenIndex(long handle) {
		return ProjectJNI.action(handle).getInt("pen");
	}

	static int __getPenType(long handle) {
		return ProjectJNI.action(handle).getInt("penType");
	}

	static int nGetPenPosition(long handle) {
		return ProjectJNI.action(handle).getInt("penPosition");
	}

	static int nGetRegionScreenIndex(long handle) {
		return ProjectJNI.action(handle).getInt("regionScreen");
	}

	static int nGetRegionScreenControlIndex(long handle) {
		return ProjectJNI.action(handle).getInt("regionControl");
	}

	static int __getArrayLength(long handle) {
		return ProjectJNI.action(handle).getInt("arrayLength");
	}

	static int nGetButtonIndex(long handle) {
		return ProjectJNI.action(handle).getInt("button");
	}

	static int nGetExpressButtonIndex(long handle) {
		return ProjectJNI.action(handle).getInt("expressButton");
	}

	static int nGetTouchRingIndex(long handle) {
		return ProjectJNI.action(handle).getInt("touchRing");
	}

	static int nGetTouchRingVarIndex(long handle) {
		return ProjectJNI.action(handle).getInt("touchRingVar");
	}

	static int nGetTouchStripIndex(long handle) {
		return ProjectJNI.action(handle).getInt("touchStrip");
	}

	static int nGetTouchStripVarIndex(long handle) {
		return ProjectJNI.action(handle).getInt("touchStripVar");
	}

	static boolean __isPenIn(long handle) {
		return ProjectJNI.action(handle).getInt("penIn") != 0;
	}

	static boolean nIsButtonDown(long handle) {
		return ProjectJNI.action(handle).getInt("buttonDown") != 0;
	}

	static boolean nIsExpressButtonDown(long handle) {
		return ProjectJNI.action(handle).getInt("expressButtonDown") != 0;
	}

	static int[] __getPenDataParameters(long handle) {
		return ProjectJNI.action(handle).getInts("penDataParameters");
	}

	static int[] __getPenDataScales(long handle) {
		return ProjectJNI.action(handle).getInts("penDataScales");
	}

	static int[] __getPenDataVariables(long handle) {
		return ProjectJNI.action(handle).getInts("penDataVariables");
	}

	static String __getDescription(long handle) {
		return ProjectJNI.action(handle).get("description", "");
	}

	static String nGetExpressButtonText(long handle) {
		return ProjectJNI.action(handle).get("expressButtonText", "");
	}
}
