package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the device managers' events (device list changed, device removed) to the device listeners
 * in its entries.
 */
public final class DeviceEventHandler {
	public final CopyOnWriteArrayList<DeviceManagerListener> entries = new CopyOnWriteArrayList<>();

	final void devicesChanged(DeviceManager manager) {
		for (DeviceManagerListener l : entries) {
			l.onDevicesChanged(manager);
		}
	}

	final void deviceRemoved(DeviceManager manager, Device device) {
		for (DeviceManagerListener l : entries) {
			l.onDeviceRemoved(manager, device);
		}
	}
}
