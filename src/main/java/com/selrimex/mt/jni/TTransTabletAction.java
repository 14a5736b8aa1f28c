/*
 * Reads the settings of a tablet action from the native engine: init obtains a handle through this
 * class's own native entry point, and every getter forwards nativeHandle to a native method. Raw
 * indices are turned into ActionType, PenPosition, the pen type or a ScreenControl where needed.
 * The inherited delay accessors work on the same handle, so init must run first, and the nested
 * enums turn native ordinals into labelled values for display.
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.jni.screens.ScreenManager;

import unnamed.PenType;

public class TTransTabletAction extends TTransAction
{
	// must be called before anything else in this class
	public void init(int screenIndex, int winNo, boolean forSwing) {
		// Overrides the inherited init so the handle comes from the tablet-specific nInit; the
		// private static nInit here hides the base one rather than overriding it.
		nativeHandle = nInit(screenIndex, winNo, forSwing);
	}
	
	private static native long nInit(int screenIndex, int actionType, boolean forSwing);
	
	public ActionType getTabletType() {
		int index = __getTabletType(nativeHandle);
		// The native index is used as an ordinal directly, so it must lie within ActionType's
		// range; otherwise the values() lookup throws ArrayIndexOutOfBoundsException.
		return ActionType.values()[index];
	}
	
	private native int __getTabletType(long handle);
	
	public static native String[] getAllPenDataParameters();
	public static native String[] getAllPenDataScales();

	public int getMappedTabletIndex() {
		return __getMappedTabletIndex(nativeHandle);
	}
	private native int __getMappedTabletIndex(long handle);	
	
	public int getPenIndex() {
		return __getPenIndex(nativeHandle);
	}
	private native int __getPenIndex(long handle);	

	public PenType getPenType() {
		return PenType.fromCode(__getPenType(nativeHandle));
	}
	private native int __getPenType(long handle);

	public PenPosition getPenPosition() {
		// Unlike getTabletType, an unknown native value cannot throw here, since fromValue falls
		// back to ANYWHERE.
		return PenPosition.fromValue(nGetPenPosition(nativeHandle));
	}
	private native int nGetPenPosition(long handle);
	
	public String getDescription() {
		return __getDescription(nativeHandle);
	}
	
	private native String __getDescription(long handle);
	
	public ScreenControl getRegion() {
		// The region is resolved from two native indices, the screen and a control within it,
		// through the shared ScreenManager instance; getRegionScreenIndex and
		// getRegionScreenControlIndex expose the same two numbers unresolved.
		int screenIndex = nGetRegionScreenIndex(nativeHandle);
		int controlIndex = nGetRegionScreenControlIndex(nativeHandle);
		return ScreenManager.instance().getScreenControl(screenIndex, controlIndex);
	}
	
	public int getRegionScreenIndex() {
		return nGetRegionScreenIndex(nativeHandle);
	}	
	private native int nGetRegionScreenIndex(long handle);

	public int getRegionScreenControlIndex() {
		return nGetRegionScreenControlIndex(nativeHandle);
	}	
	private native int nGetRegionScreenControlIndex(long handle);
	
	public int[] getPenDataParameters() {
		return __getPenDataParameters(nativeHandle);
	}	
	private native int[] __getPenDataParameters(long handle);

	public int[] getPenDataScales() {
		return __getPenDataScales(nativeHandle);
	}	
	private native int[] __getPenDataScales(long handle);

	public int[] getPenDataVariables() {
		return __getPenDataVariables(nativeHandle);
	}	
	private native int[] __getPenDataVariables(long handle);

	public int getArrayLength() {
		return __getArrayLength(nativeHandle);
	}	
	private native int __getArrayLength(long handle);

	public boolean isPenIn() {
		return __isPenIn(nativeHandle);
	}	
	private native boolean __isPenIn(long handle);

	public boolean isButtonDown() {
		return nIsButtonDown(nativeHandle);
	}	
	private native boolean nIsButtonDown(long handle);

	public int getButtonIndex() {
		return nGetButtonIndex(nativeHandle);
	}	
	private native int nGetButtonIndex(long handle);

	public boolean isExpressButtonDown() {
		return nIsExpressButtonDown(nativeHandle);
	}	
	private native boolean nIsExpressButtonDown(long handle);

	public int getExpressButtonIndex() {
		return nGetExpressButtonIndex(nativeHandle);
	}	
	private native int nGetExpressButtonIndex(long handle);

	public int getTouchRingIndex() {
		return nGetTouchRingIndex(nativeHandle);
	}	
	private native int nGetTouchRingIndex(long handle);

	public int getTouchRingVarIndex() {
		return nGetTouchRingVarIndex(nativeHandle);
	}	
	private native int nGetTouchRingVarIndex(long handle);

	public int getTouchStripIndex() {
		return nGetTouchStripIndex(nativeHandle);
	}	
	private native int nGetTouchStripIndex(long handle);

	public int getTouchStripVarIndex() {
		return nGetTouchStripVarIndex(nativeHandle);
	}	
	private native int nGetTouchStripVarIndex(long handle);

	public String getExpressButtonText() {
		return nGetExpressButtonText(nativeHandle);
	}	
	private native String nGetExpressButtonText(long handle);

	public String getExpressButtonImage() {
		return getExpressButtonText();
	}
	
	public boolean isCaptureTablet() {
		return isButtonDown();
	}

	/**
	 * What a tablet action does (outgoing) or reacts to (incoming). The hidden kinds are the
	 * incoming events; the outgoing type list leaves them out.
	 */
	public enum ActionType {
		/**
		 * Declaration order is the native numbering, so index 0 is EXPRESS_BUTTON_TEXT and 7 is
		 * TOUCH_STRIP; reordering or inserting constants changes what every stored index means.
		 */
		EXPRESS_BUTTON_TEXT("Express Key Text", false), EXPRESS_BUTTON_IMAGE("Express Key Image", false),
		CAPTURE_TABLET("Capture Tablet", false), PEN("Pen", true), PEN_BUTTON("Pen Button", true),
		EXPRESS_BUTTON("Express Key", true), TOUCH_RING("Touch Ring", true), TOUCH_STRIP("Touch Strip", true);

		public final boolean hidden;
		private final String label;

		ActionType(String label, boolean hidden) {
			this.label = label;
			this.hidden = hidden;
		}

		@Override
		public String toString() {
			// The label, not the constant name, is what lists and combo boxes show.
			return label;
		}
	}

	/**
	 * Where the pen must be for an incoming pen action: anywhere, or in, entering or leaving the
	 * action's region.
	 */
	public enum PenPosition {
		/**
		 * Order matches the native values: 0 is ANYWHERE and 3 is LEAVES_REGION.
		 */
		ANYWHERE("anywhere"), IN_REGION("in the region"), ENTERS_REGION("entering the region"),
		LEAVES_REGION("leaving the region");

		private final String label;

		PenPosition(String label) {
			this.label = label;
		}

		/** Values outside the known positions are ANYWHERE. */
		public static PenPosition fromValue(int value) {
			// For example, 2 gives ENTERS_REGION, while -1 or 4 fall back to ANYWHERE.
			return value >= 0 && value < values().length ? values()[value] : ANYWHERE;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
