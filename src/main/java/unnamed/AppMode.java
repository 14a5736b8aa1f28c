package unnamed;

/**
 * What the side panel edits: the selected translator (its incoming trigger, rules and outgoing
 * action), the selected preset, or the project.
 */
public enum AppMode {
	TRIGGER, PRESET, PROJECT
}
