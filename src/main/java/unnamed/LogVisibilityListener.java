package unnamed;

/**
 * Receives messages that are not to be shown.
 */
public interface LogVisibilityListener {
	void logNothing(String message);
}
