package unnamed;

/**
 * Receives the engine's plain log messages (DeviceEventDispatcher.logEvent).
 */
public interface LogListener {
	/** A message; seqNo numbers the log lines, 0 or less for none. */
	void logMessage(String message, int seqNo);
}
