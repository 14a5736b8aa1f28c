package com.selrimex.mt.jni;

/**
 * How an outgoing action is delayed: not at all, or by a number of milliseconds (a number or a
 * variable). The ordinal is the engine's code.
 */
public enum DelayType {
	NONE, MILLISECONDS;

	public static final DelayType[] VALUES = values();
	public static final int COUNT = VALUES.length;

	@Override
	public String toString() {
		return this == NONE ? "no delay" : "delayed by (ms)";
	}
}
