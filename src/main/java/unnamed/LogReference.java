package unnamed;

/**
 * A translator or rule a log line names, as "IN   3.1", "OUT  3.1" or "RULE 3.1:22" (the rule
 * number shown one-based, kept zero-based here).
 */
public final class LogReference {
	/** 1 incoming, 2 rule, 3 outgoing. */
	public int kind;
	public int presetIndex;
	public int translatorIndex;
	public int extraIndex = -1;
	public int ruleIndex = -1;

	@Override
	public String toString() {
		String s = "Translator " + presetIndex + "." + translatorIndex;
		if (ruleIndex >= 0) {
			s += ", Rule " + (ruleIndex + 1);
		}
		return s;
	}
}
