package unnamed;

import com.selrimex.mt.jni.TTransType;

/**
 * Receives the incoming and outgoing actions the engine runs, with the preset and translator index
 * (DeviceEventDispatcher.incomingEvent, outgoingEvent).
 */
public interface TransportLogListener {
	void logIncoming(String message, TTransType type, int preset, int translator, int seqNo);

	void logOutgoing(String message, TTransType type, int preset, int translator, int seqNo);
}
