package unnamed;

import com.selrimex.mt.jni.MIDI;

/**
 * The engine's MIDI ports as the panels and the log show them.
 */
public final class MidiPorts {
	private MidiPorts() {
	}

	/** The aliases changed: every port list shows them again. */
	public static void setChanged(boolean changed) {
		if (changed)
			reload();
	}

	public static void reload() {
		MIDI.refreshDevList(false);
	}

	/** The names by engine port number. */
	public static String[] getInputPortNames() {
		return MIDI.getPortNames(true);
	}

	public static String[] getOutputPortNames() {
		return MIDI.getPortNames(false);
	}
}
