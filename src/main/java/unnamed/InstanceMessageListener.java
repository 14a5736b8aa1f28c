package unnamed;

/**
 * Receives the messages another start of the program sends to the running one.
 */
public interface InstanceMessageListener {
	void onOtherInstanceMessage(InstanceMessage msg);
}
