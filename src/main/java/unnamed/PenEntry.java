package unnamed;

/**
 * One entry of a pen list; its label is set from the pen mapping.
 */
final class PenEntry {
	String label;

	PenEntry() {
		this("");
	}

	PenEntry(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
