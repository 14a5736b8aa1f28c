package unnamed;

/**
 * Receives the engine's debug and verbose output (DeviceEventDispatcher.register).
 */
public interface DebugLogListener {
	void log(String message);

	void logVerboseOutput(String message);
}
