package unnamed;

/**
 * Told by a MidiPortPanel when its scope switches between its own ports and the default ports.
 */
public interface AliasListener {
	void onAliasesAdded();

	void onAliasesRemoved();
}
