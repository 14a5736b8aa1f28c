/*
 * Stands in for the native engine's device object: a serial port (named by its path) or a port
 * alias that names the port it is assigned to. It also holds the port settings that
 * DeviceManager.configureDialog edits; they are kept in the settings.
 */
package com.selrimex.mt.jni;

public class Device {
	final DeviceManager manager;
	final boolean alias;
	String name;
	String assigned = "";
	boolean destroyed;
	/** Baud rate, data bits, parity (jSerialComm's numbering), stop bits (1, 2: 1.5, 3: 2) and flow control (0 none, 1 RTS/CTS, 2 XON/XOFF). */
	int baud = 9600, dataBits = 8, parity, stopBits = 1, flow;

	Device(DeviceManager manager, String name, boolean alias) {
		this.manager = manager;
		this.name = name;
		this.alias = alias;
	}

	public boolean isAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	/** The name of the port an alias is assigned to, "" when none. */
	public String getAssignedDeviceName() {
		return assigned;
	}

	/** The present port an alias is assigned to, or null. */
	public Device getAssignedDevice() {
		return alias ? manager.find(assigned, false) : null;
	}

	/** Renames an alias; the serial actions that use it follow. */
	public void rename(String newName) {
		for (ProjectJNI.Preset p : ProjectJNI.presets)
			for (ProjectJNI.Translator t : p.translators)
				for (ProjectJNI.Action a : new ProjectJNI.Action[] { t.in, t.out })
					if (a.type == TTransType.ttSerialPort.ordinal() && a.get("port", "").equals(name))
						a.set("port", newName);
		name = newName;
		manager.changed();
	}

	public void assign(String portName) {
		assigned = portName == null ? "" : portName;
		manager.changed();
	}

	/** Deletes an alias; a port goes only when it is unplugged. */
	public void delete() {
		if (alias)
			manager.remove(this);
	}

	/** True for a deleted alias or a port that is gone. */
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public String toString() {
		return name;
	}
}
