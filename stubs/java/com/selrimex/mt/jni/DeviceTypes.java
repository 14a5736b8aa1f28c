/*
 * Stands in for the native engine's list of device kinds: only serial ports have a device manager
 * here; its ports are watched from the first call on.
 */
package com.selrimex.mt.jni;

public class DeviceTypes {
	private static DeviceManager serial;

	public static synchronized DeviceManager getSerialPortManager() {
		if (serial == null) {
			serial = new DeviceManager("Serial Port");
			SerialPortDevice.watch(serial);
		}
		return serial;
	}
}
