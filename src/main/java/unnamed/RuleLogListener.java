package unnamed;

/**
 * Receives the log text of rules, with the zero-based rule index (DeviceEventDispatcher.ruleEvent).
 */
public interface RuleLogListener {
	void logRule(String message, int preset, int translator, int rule, int seqNo);
}
