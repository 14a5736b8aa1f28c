package unnamed;

import com.selrimex.mt.jni.SerialPortAction;

/**
 * Receives the data a serial port capture reads, in the capture's format.
 */
public interface CaptureListener {
	void onCaptured(String data, SerialPortAction.Type type);
}
