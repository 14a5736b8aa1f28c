package unnamed;

/**
 * What another start of the program tells the running one.
 */
public enum InstanceMessage {
	/** The program was started again without arguments: show the running window. */
	OtherInstanceStartedNoArgs
}
