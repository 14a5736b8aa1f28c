package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;

/**
 * Told on the Swing event thread when a device manager's list changed or a device went away.
 */
public interface DeviceManagerListener {
	void onDevicesChanged(DeviceManager manager);

	void onDeviceRemoved(DeviceManager manager, Device device);
}
