/*
 * Wraps an engine action that lives on the native side behind a long handle, which stays 0 until
 * init or the package-private constructor supplies one. Each accessor passes that handle to a
 * static native method, and the delay type and delay value are read and written through separate
 * native calls.
 */
package com.selrimex.mt.jni;

public class TTransAction {
	public long nativeHandle = 0;

	public TTransAction() {
	}
	
	TTransAction(long handle) {
		nativeHandle = handle;
	}

	// must be called before anything else in this class
	public void init(int screenIndex, int winNo, boolean forSwing) {
		nativeHandle = nInit(screenIndex, winNo, forSwing);
	}
	
	private static native long nInit(int screenIndex, int actionType, boolean forSwing);
	
	public DelayType getActionDelayType() {
		int typeIndex = nGetActionDelayType(nativeHandle);
		// An index outside DelayType's range maps to NONE rather than failing.
		if (typeIndex >= 0 && typeIndex < DelayType.COUNT)
			return DelayType.VALUES[typeIndex];
		else
			return DelayType.NONE;
	}	
	private static native int nGetActionDelayType(long handle);

	public VarOrNumber getActionDelay() {
		return new VarOrNumber(
				nGetActionDelayIsVar(nativeHandle),
				nGetActionDelayValue(nativeHandle));
	}	
	private static native boolean nGetActionDelayIsVar(long handle);	
	private static native int nGetActionDelayValue(long handle);	

	public void setActionDelay(DelayType delayType, VarOrNumber value) {
		int ordinal = (delayType == null) ? 0 : delayType.ordinal();
		nSetActionDelayType(nativeHandle, ordinal);
		// A null type is written as ordinal 0, and for ordinal 0 no delay value is written, so
		// value may be null only in that case.
		if (ordinal != 0) {
			nSetActionDelay(nativeHandle, value.isVar(), value.getNumberOrIndex());
		}
	}
	private static native void nSetActionDelayType(long handle, int delayType);
	private static native void nSetActionDelay(long handle, 
			boolean isVar, 
			int lengthInMs);

}
