package unnamed;

/**
 * Receives messages by their level: shown at every level, or only at the verbose level.
 */
public interface LogLevelListener {
	void logNone(String message);

	void logVerbose(String message);
}
