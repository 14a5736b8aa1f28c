package com.selrimex.mt.jni;

/**
 * The kinds of incoming and outgoing actions; the ordinal is the engine's type code.
 */
public enum TTransType {
	ttNone("None"), ttMidi("MIDI Message"), ttKey("Keystroke"), ttTimer("Timer"), ttSerialPort("Serial Port"),
	ttMouse("Mouse"), ttPerform("Perform"), ttPresetChange("Preset Change"), ttProjectAction("Project"),
	ttTablet("Tablet"), ttScreen("Screen"), ttLegacy("Legacy"), ttUnknown("Unknown");

	private final String displayName;

	TTransType(String displayName) {
		this.displayName = displayName;
	}

	/** Codes outside the known types are ttUnknown. */
	public static TTransType getType(int code) {
		TTransType[] all = values();
		return code >= 0 && code < all.length ? all[code] : ttUnknown;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
