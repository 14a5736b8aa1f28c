package com.selrimex.mt.jni;

/**
 * Stand-in for the native engine's tablet support: one stand-in tablet with a pen and an eraser.
 * It also answers the natives of TTransTabletAction that libmt's stand-in forwards here, reading
 * the fields of the tablet action kept in ProjectJNI.
 */
public class TabletJNI {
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
