/*
 * Stands in for the native engine's device manager of one kind of device: its ports as they are
 * found and the aliases the user made, which are kept in the settings with each device's port
 * settings. Changes are reported through DeviceEventDispatcher.
 */
package com.selrimex.mt.jni;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.DeviceEventDispatcher;

public class DeviceManager {
	private static final String[] BAUD = { "300", "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" };
	private static final String[] PARITY = { "None", "Odd", "Even", "Mark", "Space" };
	private static final String[] STOP = { "1", "1.5", "2" };
	private static final String[] FLOW = { "None", "RTS/CTS", "XON/XOFF" };

	private final String name;
	private final List<Device> devices = new ArrayList<>();

	public DeviceManager(String name) {
		this.name = name;
		for (String s : AppSettings.getStringList(name, "Aliases")) {
			String[] f = s.split("\t", -1);
			Device d = new Device(this, f[0], true);
			d.assigned = f.length > 1 ? f[1] : "";
			devices.add(load(d));
		}
	}

	public String getName() {
		return name;
	}

	/** The ports, then the aliases. */
	public synchronized List<Device> getDevices() {
		return new ArrayList<>(devices);
	}

	synchronized Device find(String deviceName, boolean alias) {
		for (Device d : devices)
			if (d.alias == alias && d.name.equals(deviceName))
				return d;
		return null;
	}

	/** A new alias, or null when the name is empty or taken. */
	public Device createAlias(String aliasName, String port) {
		Device d;
		synchronized (this) {
			if (aliasName.trim().isEmpty() || find(aliasName, true) != null || find(aliasName, false) != null)
				return null;
			devices.add(d = new Device(this, aliasName.trim(), true));
			d.assigned = port == null ? "" : port;
		}
		changed();
		return d;
	}

	/** Makes the ports the ones named: new ones are added, missing ones are removed and reported. */
	void setPorts(List<String> present) {
		List<Device> gone = new ArrayList<>();
		boolean added = false;
		synchronized (this) {
			for (Device d : devices)
				if (!d.alias && !present.contains(d.name))
					gone.add(d);
			int i = 0;
			for (String p : present) {
				if (find(p, false) == null) {
					devices.add(i, load(new Device(this, p, false)));
					added = true;
				}
				i++;
			}
		}
		for (Device d : gone)
			remove(d);
		if (added)
			changed();
	}

	void remove(Device d) {
		synchronized (this) {
			devices.remove(d);
			d.destroyed = true;
		}
		if (!d.alias)
			SerialPortDevice.close(d);
		changed();
		DeviceEventDispatcher.getInstance().fireDeviceRemoved(this, d);
	}

	void changed() {
		List<String> aliases = new ArrayList<>();
		synchronized (this) {
			for (Device d : devices) {
				if (d.alias)
					aliases.add(d.name + "\t" + d.assigned);
				AppSettings.setString(name, "Config." + d.name, d.baud + "," + d.dataBits + "," + d.parity + "," + d.stopBits + "," + d.flow);
			}
		}
		AppSettings.setStringList(name, "Aliases", aliases.toArray(new String[0]));
		DeviceEventDispatcher.getInstance().fireDevicesChanged(this);
	}

	private Device load(Device d) {
		String[] c = AppSettings.getString(name, "Config." + d.name, "").split(",");
		if (c.length == 5) {
			d.baud = Integer.parseInt(c[0]);
			d.dataBits = Integer.parseInt(c[1]);
			d.parity = Integer.parseInt(c[2]);
			d.stopBits = Integer.parseInt(c[3]);
			d.flow = Integer.parseInt(c[4]);
		}
		return d;
	}

	/**
	 * Asks for baud rate, data bits, parity, stop bits and flow control, showing those of an alias's
	 * port; true when OK was pressed.
	 */
	public boolean configureDialog(Device d) {
		JComboBox<String> baud = new JComboBox<>(BAUD), bits = new JComboBox<>(new String[] { "5", "6", "7", "8" }),
				parity = new JComboBox<>(PARITY), stop = new JComboBox<>(STOP), flow = new JComboBox<>(FLOW);
		Device shown = d.alias && d.getAssignedDevice() != null ? d.getAssignedDevice() : d; // what it opens with
		baud.setEditable(true);
		baud.setSelectedItem(Integer.toString(shown.baud));
		bits.setSelectedItem(Integer.toString(shown.dataBits));
		parity.setSelectedIndex(shown.parity);
		stop.setSelectedIndex(shown.stopBits - 1);
		flow.setSelectedIndex(shown.flow);
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		String[] labels = { "Baud rate:", "Data bits:", "Parity:", "Stop bits:", "Flow control:" };
		JComboBox<?>[] boxes = { baud, bits, parity, stop, flow };
		for (int i = 0; i < boxes.length; i++) {
			panel.add(new JLabel(labels[i]));
			panel.add(boxes[i]);
		}
		if (JOptionPane.showConfirmDialog(null, panel, "Configure " + d.getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		try {
			d.baud = Integer.parseInt(baud.getSelectedItem().toString().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Invalid baud rate: " + baud.getSelectedItem());
			return false;
		}
		d.dataBits = Integer.parseInt(bits.getSelectedItem().toString());
		d.parity = parity.getSelectedIndex();
		d.stopBits = stop.getSelectedIndex() + 1;
		d.flow = flow.getSelectedIndex();
		SerialPortDevice.configure(d);
		changed();
		return true;
	}
}
