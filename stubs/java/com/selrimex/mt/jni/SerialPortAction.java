/*
 * Stands in for the native engine's serial port action, kept in the translator's action fields in
 * ProjectJNI: the data (ASCII text with \r \n \xNN escapes, numbers, or a hex dump; an outgoing
 * action may embed variables), its format, a description and the port alias. Test sends the
 * bytes through jSerialComm. What arrives on an open port goes to a capture of it (reported to
 * DeviceEventDispatcher.fireCaptured in the chosen format), else it is logged and runs the
 * translators whose incoming serial action's data it ends with.
 */
package com.selrimex.mt.jni;

import unnamed.DeviceEventDispatcher;

public class SerialPortAction extends TTransAction {
	public enum Type {
		ASCII, BINARY, BINARY_HEX
	}

	private static volatile Device capture;
	private static volatile Type captureType;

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

	/** Reports what arrives on the port in the given format, until stopCapture. */
	public static synchronized void startCapture(Device port, Type type) {
		stopCapture();
		try {
			SerialPortDevice.open(port);
		} catch (RuntimeException e) {
			DeviceEventDispatcher.getInstance().fireMessage("Serial capture: " + e.getMessage());
			return;
		}
		captureType = type;
		capture = port;
	}

	public static synchronized void stopCapture() {
		capture = null;
	}

	/** Opens the ports of the incoming serial actions' aliases, so that what arrives there is read. */
	static void listen() {
		for (ProjectJNI.Preset p : ProjectJNI.presets)
			for (ProjectJNI.Translator t : p.translators) {
				Device d = DeviceTypes.getSerialPortManager().find(t.in.get("port", ""), true);
				if (t.in.type == TTransType.ttSerialPort.ordinal() && d != null && d.getAssignedDevice() != null)
					try {
						SerialPortDevice.open(d);
					} catch (RuntimeException e) {
						// tried again on the next watch
					}
			}
	}

	/** Bytes read from a port (recent: the last bytes read there, these included). */
	static void received(Device port, byte[] bytes, byte[] recent) {
		Device c = capture;
		if (c != null && (c == port || c.getAssignedDevice() == port)) {
			DeviceEventDispatcher.getInstance().fireCaptured(format(bytes, bytes.length, captureType), captureType);
			return;
		}
		DeviceEventDispatcher.getInstance().fireMessage("Serial IN " + port.getName() + " " + format(bytes, bytes.length, Type.BINARY_HEX));
		String data = format(recent, recent.length, Type.BINARY_HEX);
		ProjectJNI.processIncoming(TTransType.ttSerialPort, a -> {
			Device d = DeviceTypes.getSerialPortManager().find(a.get("port", ""), true);
			try {
				byte[] want = encode(a.get("data", ""), Type.values()[a.getInt("dataType")], false);
				return d != null && d.getAssignedDevice() == port && want.length > 0
						&& data.endsWith(format(want, want.length, Type.BINARY_HEX));
			} catch (IllegalArgumentException e) {
				return false;
			}
		});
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
