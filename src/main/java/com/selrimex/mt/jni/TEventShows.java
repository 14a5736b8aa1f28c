package com.selrimex.mt.jni;

/**
 * The kinds of events the event monitor shows, each with its label and column: incoming events,
 * the translating indicator, and outgoing events.
 */
public enum TEventShows {
	esMidiIn("MIDI", EventType.in), esKeyIn("Keystroke", EventType.in), esTimerIn("Timer", EventType.in),
	esSerialIn("Serial Port", EventType.in), esMiscIn("Other", EventType.in),
	esTranslating("Translating", EventType.translating),
	esMidiOut("MIDI", EventType.out), esMidiThru("MIDI Thru", EventType.out),
	esKeyOut("Keystroke", EventType.out), esTimerOut("Timer", EventType.out),
	esSerialOut("Serial Port", EventType.out), esMouseOut("Mouse", EventType.out), esMiscOut("Other", EventType.out);

	public enum EventType {
		in, out, translating
	}

	public static final int count = values().length;

	public final String displayName;
	public final EventType eventType;

	TEventShows(String displayName, EventType eventType) {
		this.displayName = displayName;
		this.eventType = eventType;
	}
}
