package com.selrimex.mt.jni;

import com.fazecast.jSerialComm.SerialPort;

import unnamed.DeviceEventDispatcher;

/**
 * Stands in for the native engine's serial port action, kept in the translator's action fields in
 * ProjectJNI: the data (ASCII text with \r \n \xNN escapes, numbers, or a hex dump; an outgoing
 * action may embed variables), its format, a description and the port alias. Test sends the
 * bytes through jSerialComm; a capture reads a port and reports the bytes to
 * DeviceEventDispatcher.fireCaptured in the chosen format.
 */
public class SerialPortAction extends TTransAction {
	public enum Type {
		ASCII, BINARY, BINARY_HEX
	}

	private static volatile Thread capture;

	private final boolean incoming;

	public SerialPortAction(int preset, int translator, boolean incoming) {
		super(ProjectJNI.nInit(preset, translator, incoming));
		this.incoming = incoming;
	}

	private ProjectJNI.Action action() {
		return ProjectJNI.action(nativeHandle);
	}

	public boolean isValid() {
		return action().type == TTransType.ttSerialPort.ordinal();
	}

	public void create(int preset, int translator, boolean incoming) {
		ProjectJNI.setActionType(preset, translator, incoming, TTransType.ttSerialPort);
	}

	public String getDataString() {
		return action().get("data", "");
	}

	public Type getType() {
		return Type.values()[action().getInt("dataType")];
	}

	/** Stores the data as typed; answers what is wrong with it, or "". */
	public String setDataString(String data, Type type) {
		action().set("data", data);
		action().set("dataType", type.ordinal());
		ProjectJNI.setModified(true);
		try {
			encode(data, type, !incoming);
			return "";
		} catch (IllegalArgumentException e) {
			return e.getMessage();
		}
	}

	public String getDescription() {
		return action().get("description", "");
	}

	public void setDescription(Object description) {
		action().set("description", description);
		ProjectJNI.setModified(true);
	}

	/** The port alias, or null when none is set or it was deleted. */
	public Device getDevice() {
		return DeviceTypes.getSerialPortManager().find(action().get("port", ""), true);
	}

	public boolean isDeviceSet() {
		return !action().get("port", "").isEmpty();
	}

	public boolean setDevice(Device alias) {
		action().set("port", alias == null ? "" : alias.getName());
		ProjectJNI.setModified(true);
		return true;
	}

	/** Sends the data to the alias's port now and reports it. */
	public void testExecute() {
		Device d = getDevice();
		String text = "Serial OUT " + (d == null ? "" : d.getName() + " ");
		try {
			if (d == null)
				throw new IllegalStateException("no port alias chosen");
			byte[] bytes = encode(getDataString(), getType(), true);
			if (SerialPortDevice.open(d).writeBytes(bytes, bytes.length) != bytes.length)
				throw new IllegalStateException("write failed");
			DeviceEventDispatcher.getInstance().fireMessage(text + format(bytes, bytes.length, Type.BINARY_HEX));
		} catch (RuntimeException e) {
			DeviceEventDispatcher.getInstance().fireMessage(text + "not sent: " + e.getMessage());
		}
	}

	/** Reads the port until stopCapture, reporting what arrives in the given format. */
	public static synchronized void startCapture(Device port, Type type) {
		stopCapture();
		SerialPort sp;
		try {
			sp = SerialPortDevice.open(port);
		} catch (RuntimeException e) {
			DeviceEventDispatcher.getInstance().fireMessage("Serial capture: " + e.getMessage());
			return;
		}
		capture = new Thread(() -> {
			byte[] buf = new byte[256];
			while (capture == Thread.currentThread()) {
				int n = sp.readBytes(buf, buf.length);
				if (n < 0)
					break;
				if (n > 0 && capture == Thread.currentThread())
					DeviceEventDispatcher.getInstance().fireCaptured(format(buf, n, type), type);
			}
		}, "serial capture");
		capture.setDaemon(true);
		capture.start();
	}

	public static synchronized void stopCapture() {
		capture = null;
	}

	static String format(byte[] b, int n, Type type) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			int c = b[i] & 0xFF;
			if (type == Type.ASCII)
				sb.append(c == '\\' ? "\\\\" : c == '\r' ? "\\r" : c == '\n' ? "\\n"
						: c >= 32 && c < 127 ? String.valueOf((char) c) : String.format("\\x%02X", c));
			else
				sb.append(i > 0 ? " " : "").append(type == Type.BINARY ? Integer.toString(c) : String.format("%02X", c));
		}
		return sb.toString();
	}

	/** The bytes of the data; variables (outgoing only) are given their current values. */
	static byte[] encode(String data, Type type, boolean variables) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		if (type == Type.ASCII) {
			for (int i = 0; i < data.length(); i++) {
				char c = data.charAt(i);
				if (c == '\\' && i + 1 < data.length()) {
					char e = data.charAt(++i);
					if (e == 'x') {
						if (i + 2 >= data.length())
							throw new IllegalArgumentException("\\x needs two hex digits");
						out.write(hexByte(data.substring(i + 1, i + 3)));
						i += 2;
					} else
						out.write(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
				} else if (c == '%' && variables) {
					int end = data.indexOf('%', i + 1);
					if (end < 0)
						throw new IllegalArgumentException("missing closing % after position " + (i + 1));
					String[] f = data.substring(i + 1, end).trim().split("\\s+");
					int v = variable(f[f.length - 1]);
					String s = String.format("%" + (f.length > 1 ? f[0] : "d"), f.length > 1 && f[0].endsWith("c") ? (Object) (char) v : (Object) v);
					for (char ch : s.toCharArray())
						out.write(ch);
					i = end;
				} else
					out.write(c);
			}
		} else {
			for (String t : data.trim().split("\\s+")) {
				if (t.isEmpty())
					continue;
				if (type == Type.BINARY_HEX && t.startsWith("%") && t.endsWith("%") && t.length() > 2)
					out.write(variable(t.substring(1, t.length() - 1)));
				else if (type == Type.BINARY_HEX)
					for (int i = 0; i < t.length(); i += 2)
						out.write(hexByte(t.substring(i, Math.min(t.length(), i + 2))));
				else if (t.matches("(?i)0x[0-9a-f]{1,2}"))
					out.write(Integer.parseInt(t.substring(2), 16));
				else if (t.matches("\\d{1,3}") && Integer.parseInt(t) < 256)
					out.write(Integer.parseInt(t));
				else
					out.write(variable(t));
			}
		}
		return out.toByteArray();
	}

	private static int hexByte(String s) {
		if (!s.matches("[0-9a-fA-F]{2}"))
			throw new IllegalArgumentException("'" + s + "' is not a hex byte");
		return Integer.parseInt(s, 16);
	}

	private static int variable(String name) {
		VarOrNumber v = new VarOrNumber(name, true, "variable");
		return ProjectJNI.variables[v.getNumberOrIndex()];
	}
}
