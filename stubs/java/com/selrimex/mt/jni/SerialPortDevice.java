/*
 * Stands in for the native engine's serial port driver: the ports jSerialComm lists plus the paths
 * named in the system property mt.serialPorts (separated by commas) that exist, so a socat pty
 * pair can stand in for a cable. A watch every second reports ports that come and go and opens
 * the ports that incoming serial actions use; ports are opened with their settings, and what
 * arrives on an open port is read and passed to SerialPortAction on the engine thread.
 */
package com.selrimex.mt.jni;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.fazecast.jSerialComm.SerialPort;

public class SerialPortDevice {
	private static final Map<String, SerialPort> open = new HashMap<>();
	private static Timer watch;

	public static boolean hasSerialPort() {
		return !ports().isEmpty();
	}

	static List<String> ports() {
		List<String> list = new ArrayList<>();
		try {
			for (SerialPort p : SerialPort.getCommPorts())
				list.add(p.getSystemPortPath());
		} catch (Throwable e) {
			// jSerialComm cannot load its native part here: only the named paths remain
		}
		for (String name : System.getProperty("mt.serialPorts", "").split(",")) {
			File f = new File(name.trim());
			try {
				// a link (as socat makes) is named by the device it points to, as jSerialComm does
				if (!name.trim().isEmpty() && f.exists() && !list.contains(f.getCanonicalPath()))
					list.add(f.getCanonicalPath());
			} catch (java.io.IOException e) {
				// an unreadable path is no port
			}
		}
		return list;
	}

	/** Starts the watch that keeps the manager's ports current. */
	static synchronized void watch(DeviceManager manager) {
		if (watch == null) {
			manager.setPorts(ports());
			watch = new Timer("serial ports", true);
			watch.schedule(new TimerTask() {
				@Override
				public void run() {
					manager.setPorts(ports());
					SerialPortAction.listen();
				}
			}, 1000, 1000);
		}
	}

	/** The open jSerialComm port of a port device or of an alias's port, opened with the port's settings. */
	static synchronized SerialPort open(Device d) {
		Device port = d.alias ? d.getAssignedDevice() : d;
		if (port == null)
			throw new IllegalStateException("the alias " + d.name + " has no port");
		SerialPort sp = open.get(port.name);
		if (sp == null) {
			sp = SerialPort.getCommPort(port.name);
			apply(sp, port);
			if (!sp.openPort())
				throw new IllegalStateException("cannot open " + port.name);
			sp.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 200, 0);
			open.put(port.name, sp);
			SerialPort in = sp;
			Thread reader = new Thread(() -> {
				byte[] buf = new byte[256], recent = new byte[0];
				for (int n; (n = in.readBytes(buf, buf.length)) >= 0;)
					if (n > 0) {
						byte[] got = Arrays.copyOf(buf, n), all = Arrays.copyOf(recent, recent.length + n);
						System.arraycopy(got, 0, all, recent.length, n);
						byte[] last = recent = Arrays.copyOfRange(all, Math.max(0, all.length - 256), all.length);
						ProjectJNI.later(0, () -> SerialPortAction.received(port, got, last));
					}
				close(port); // gone: jSerialComm lists it until it is closed
			}, "serial " + port.name);
			reader.setDaemon(true);
			reader.start();
		}
		return sp;
	}

	static synchronized void close(Device port) {
		SerialPort sp = open.remove(port.name);
		if (sp != null)
			sp.closePort();
	}

	/** Gives an alias's new settings to its port, and applies them to the port when it is open. */
	static synchronized void configure(Device d) {
		Device port = d.alias ? d.getAssignedDevice() : d;
		if (port != null && port != d) {
			port.baud = d.baud;
			port.dataBits = d.dataBits;
			port.parity = d.parity;
			port.stopBits = d.stopBits;
			port.flow = d.flow;
		}
		if (port != null && open.containsKey(port.name))
			apply(open.get(port.name), port);
	}

	private static void apply(SerialPort sp, Device d) {
		sp.setComPortParameters(d.baud, d.dataBits, d.stopBits, d.parity);
		sp.setFlowControl(d.flow == 1 ? SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED
				: d.flow == 2 ? SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED | SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED
				: SerialPort.FLOW_CONTROL_DISABLED);
	}
}
