package unnamed;

/**
 * Whose MIDI ports a port list edits: the project's defaults, a preset's defaults or one MIDI
 * action's own ports.
 */
public enum ConfigScope {
	PROJECT, PRESET, ACTION
}
