package unnamed;

/**
 * Receives the MIDI messages on the engine's ports, by port number (DeviceEventDispatcher.midiInEvent,
 * midiOutEvent).
 */
public interface MidiLogListener {
	void logMidiIn(int port, String message, int seqNo);

	void logMidiOut(int port, String message, int seqNo);
}
