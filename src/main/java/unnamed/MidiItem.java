package unnamed;

/**
 * The MIDI menu items in menu order; index is the ordinal.
 */
public enum MidiItem {
	projectDefaultPorts, presetDefaultPorts, virtualMidiPorts, midiRouter, forceReloadMidi,
	editProjectAliases, convertToSimpleMIDI, panicMidi;

	public static final int COUNT = values().length;
	public final int index = ordinal();
}
