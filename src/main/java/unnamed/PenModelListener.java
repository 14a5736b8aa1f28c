package unnamed;

/**
 * A pen list that follows the pen mapping.
 */
public interface PenModelListener {
	void onPenMappingChanged(int tablet, boolean enabled);

	void onSelectionChanged(int index);

	/** The pen names are read again. */
	void refresh();
}
