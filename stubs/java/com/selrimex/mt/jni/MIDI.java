/*
 * Stand-in for the native engine's MIDI part. Ports come from javax.sound.midi (each port has a
 * device alias of its own name); user aliases name a port of one direction and are kept in the
 * settings. It keeps the project's, the presets' and the MIDI actions' port lists and the MIDI
 * router connections, sends MIDI out, listens on the input ports (what arrives is logged, runs the
 * translators whose incoming MIDI action takes it, and is forwarded along the router's
 * connections), and names notes. There is no virtual MIDI driver and there are no automatic
 * aliases.
 */
package com.selrimex.mt.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

import unnamed.DeviceEventDispatcher;

public class MIDI {

	public static final class Alias implements Comparable<Alias> {
		/** The device choice "no device"; setDevice(NONE) unassigns. */
		public static final Alias NONE = new Alias("(none)", true, false);
		/** The device choice for an assigned port that no longer exists; choosing it keeps the assignment. */
		public static final Alias PLACEHOLDER = new Alias("(device not found)", true, false);

		final boolean in;
		final boolean device;
		String name;
		String devName = "";
		boolean activeSensing;
		boolean timing;
		/** The Java Sound port of a device alias; null while unplugged. */
		MidiDevice.Info info;

		Alias(String name, boolean in, boolean device) {
			this.name = name;
			this.in = in;
			this.device = device;
		}

		public String getAliasName() {
			return name;
		}

		/** The assigned port's name, "" when unassigned; a device alias names itself. */
		public String getDevName() {
			return device ? name : devName;
		}

		public String getSerialNumber() {
			return "";
		}

		public boolean isMidiIn() {
			return in;
		}

		public boolean isMidiOut() {
			return !in;
		}

		public boolean isDeviceAlias() {
			return device;
		}

		public boolean isAutoAlias() {
			return false;
		}

		public boolean isPendingUnplugged() {
			return false;
		}

		/** A device alias whose port is gone, or an alias assigned to such a port. */
		public boolean isUnplugged() {
			Alias d = device ? this : find(devName, in, true);
			return d != null && d.info == null;
		}

		public boolean isUsedInProject() {
			return usedInProject(this);
		}

		public boolean isInOutPairWith(Alias a) {
			return a != null && a.in != in && !device && !a.device
					&& getNormalizedMIDIPortName(name, in).equalsIgnoreCase(getNormalizedMIDIPortName(a.name, a.in));
		}

		public boolean isActiveSensingAllowed() {
			return activeSensing;
		}

		public void setActiveSensingAllowed(boolean b) {
			activeSensing = b;
			saveAliases();
		}

		public boolean isTimingMessageAllowed() {
			return timing;
		}

		public void setTimingMessageAllowed(boolean b) {
			timing = b;
			saveAliases();
		}

		public boolean rename(String newName) {
			synchronized (MIDI.class) {
				if (device || !isValidAliasName(newName) || (!newName.equalsIgnoreCase(name) && midiAliasExists(newName, in, true)))
					return false;
				sync();
				name = newName;
				sync();
				saveAliases();
			}
			return true;
		}

		/** Assigns the port of a device alias, or none; PLACEHOLDER keeps the current port. */
		public boolean setDevice(Alias port) {
			if (device || port == null || (port != NONE && port != PLACEHOLDER && (!port.device || port.in != in)))
				return false;
			if (port != PLACEHOLDER)
				devName = port == NONE ? "" : port.name;
			saveAliases();
			return true;
		}

		/** Removes the alias and every use of it; a device alias only once its port is gone. */
		public boolean delete() {
			synchronized (MIDI.class) {
				if (device && info != null)
					return false;
				sync();
				aliases.remove(this);
				for (Map<Object, List<Alias>> m : ports)
					for (List<Alias> l : m.values())
						l.remove(this);
				routes.removeIf(r -> r[0] == this || r[1] == this);
				sync();
				saveAliases();
			}
			DeviceEventDispatcher.getInstance().fireDevicesChanged(MANAGER);
			return true;
		}

		public int compareTo(Alias a) {
			return a == null ? 1 : name.compareToIgnoreCase(a.name);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static final List<Alias> aliases = new ArrayList<>();
	/** Port lists of the project (key MIDI.class), a preset (its ProjectJNI.Preset) or a MIDI action (its translator); [0] inputs, [1] outputs. */
	@SuppressWarnings("unchecked")
	private static final Map<Object, List<Alias>>[] ports = new Map[] { new WeakHashMap<>(), new WeakHashMap<>() };
	/** MIDI router connections: an input alias and an output alias. */
	private static final List<Alias[]> routes = new ArrayList<>();
	private static final Map<MidiDevice.Info, MidiDevice> open = new HashMap<>();
	private static final List<Transmitter> inputs = new ArrayList<>();
	private static final DeviceManager MANAGER = new DeviceManager("MIDI Port");
	private static int middleC = 4;
	private static boolean loaded;

	static {
		ports[0].put(MIDI.class, new ArrayList<>());
		ports[1].put(MIDI.class, new ArrayList<>());
	}

	private static synchronized void init() {
		if (!loaded) {
			loaded = true;
			for (String s : AppSettings.getStringList("MIDI", "Aliases")) {
				String[] f = s.split("\t", -1);
				if (f.length < 5)
					continue;
				Alias a = new Alias(f[1], f[0].startsWith("I"), f[0].endsWith("D"));
				a.devName = f[2];
				a.activeSensing = f[3].equals("1");
				a.timing = f[4].equals("1");
				aliases.add(a);
			}
			scan();
		}
	}

	static synchronized void saveAliases() {
		List<String> list = new ArrayList<>();
		for (Alias a : aliases)
			list.add((a.in ? "I" : "O") + (a.device ? "D" : "U") + "\t" + a.name + "\t" + a.devName + "\t"
					+ (a.activeSensing ? 1 : 0) + "\t" + (a.timing ? 1 : 0));
		AppSettings.setStringList("MIDI", "Aliases", list.toArray(new String[0]));
	}

	/**
	 * Re-reads the Java Sound ports: new ports get a device alias, missing ones are unplugged; every
	 * input port is listened to.
	 */
	private static synchronized void scan() {
		for (Alias a : aliases)
			a.info = null;
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			MidiDevice d;
			try {
				d = MidiSystem.getMidiDevice(info);
			} catch (Exception e) {
				continue;
			}
			if (d instanceof Sequencer)
				continue;
			for (int dir = 0; dir < 2; dir++) {
				boolean in = dir == 0;
				if (in ? d.getMaxTransmitters() == 0 : d.getMaxReceivers() == 0)
					continue;
				String name = info.getName();
				for (int n = 2; find(name, in, true) != null && find(name, in, true).info != null; n++)
					name = info.getName() + " (" + n + ")";
				Alias a = find(name, in, true);
				if (a == null)
					aliases.add(a = new Alias(name, in, true));
				a.info = info;
			}
		}
		open.entrySet().removeIf(e -> {
			for (Alias a : aliases)
				if (a.info == e.getKey())
					return false;
			e.getValue().close();
			return true;
		});
		for (Transmitter t : inputs)
			t.close();
		inputs.clear();
		for (Alias port : aliases)
			if (port.device && port.in && port.info != null)
				try {
					Transmitter t = openPort(port).getTransmitter();
					t.setReceiver(new Receiver() {
						public void send(MidiMessage m, long time) {
							ProjectJNI.later(0, () -> received(port, m.getMessage()));
						}

						public void close() {
						}
					});
					inputs.add(t);
				} catch (Exception e) {
					// a port that cannot be opened stays silent
				}
	}

	private static synchronized Alias find(String name, boolean in, boolean device) {
		for (Alias a : aliases)
			if (a.in == in && a.device == device && a.name.equalsIgnoreCase(name))
				return a;
		return null;
	}

	/** The device alias of an alias's port, or null. */
	private static Alias portOf(Alias a) {
		return a == null ? null : a.device ? a : find(a.devName, a.in, true);
	}

	// ---- aliases

	public static boolean isValidAliasName(String name) {
		return name != null && !name.trim().isEmpty() && name.indexOf('"') < 0;
	}

	/** With includeDevices, the names of ports count as well. */
	public static synchronized boolean midiAliasExists(String name, boolean in, boolean includeDevices) {
		init();
		return find(name, in, false) != null || (includeDevices && find(name, in, true) != null);
	}

	/** The user alias or port of that name; with create, a missing user alias is made (unassigned). */
	public static synchronized Alias getAliasByName(String name, boolean in, boolean create) {
		init();
		Alias a = find(name, in, false);
		if (a == null)
			a = find(name, in, true);
		if (a == null && create && isValidAliasName(name)) {
			aliases.add(a = new Alias(name.trim(), in, false));
			saveAliases();
		}
		return a;
	}

	/**
	 * Aliases of the chosen directions and kinds. The stand-in has no automatic aliases and no
	 * virtual ports, so those two flags add nothing.
	 */
	public static synchronized List<Alias> getAliasList(boolean in, boolean out, boolean user, boolean devices,
			boolean unused, boolean auto, boolean virtual, boolean unplugged) {
		init();
		List<Alias> list = new ArrayList<>();
		for (Alias a : aliases)
			if ((a.in ? in : out) && (a.device ? devices : user) && (unused || usedInProject(a))
					&& (unplugged || !a.isUnplugged()))
				list.add(a);
		return list;
	}

	/** "Synth IN" and "Synth OUT" are both "Synth". */
	public static String getNormalizedMIDIPortName(String name, boolean in) {
		String n = name.trim();
		for (String suffix : in ? new String[] { " in", " input" } : new String[] { " out", " output" })
			if (n.toLowerCase().endsWith(suffix))
				return n.substring(0, n.length() - suffix.length()).trim();
		return n;
	}

	/**
	 * Closes a non-empty project (the GUI shows the new one), then removes all user aliases and
	 * unplugged device aliases; returns how many.
	 */
	public static synchronized int removeAllAliases() {
		if (MTHighLevel.isProjectNonEmpty()) {
			ProjectJNI.newProject();
			ProjectJNI.events().fireProjectClosed();
		}
		int n = 0;
		for (Alias a : new ArrayList<>(aliases))
			if ((!a.device || a.info == null) && a.delete())
				n++;
		return n;
	}

	// ---- port lists, kept in the project file's section "MIDI Ports" with the router connections

	private static final String SECTION = "MIDI Ports";
	/** The section the lists were last read from or written to; another one means another project. */
	private static Map<String, String> synced;

	private static Object scope(int preset, int translator) {
		return preset < 0 ? MIDI.class
				: translator < 0 ? ProjectJNI.presets.get(preset) : ProjectJNI.translator(preset, translator);
	}

	private static String key(boolean in, int preset, int translator) {
		return (preset < 0 ? "Project" : "Preset" + preset + (translator < 0 ? "" : ".Translator" + translator))
				+ (in ? ".In" : ".Out");
	}

	/** Reads the lists after a project was opened or made new, then writes them with the current numbering. */
	private static synchronized void sync() {
		init();
		Map<String, String> section = ProjectJNI.sections.get(SECTION);
		if (section != synced) {
			for (int dir = 0; dir < 2; dir++) {
				ports[dir].clear();
				ports[dir].put(MIDI.class, new ArrayList<>());
			}
			routes.clear();
			if (section != null)
				for (Map.Entry<String, String> e : section.entrySet()) {
					String[] k = e.getKey().split("\\."), names = e.getValue().split("\t");
					if (k[0].startsWith("Route")) {
						if (names.length == 2)
							routes.add(new Alias[] { getAliasByName(names[0], true, true), getAliasByName(names[1], false, true) });
						continue;
					}
					boolean in = k[k.length - 1].equals("In");
					int p = k[0].equals("Project") ? -1 : Integer.parseInt(k[0].substring(6));
					int t = k.length == 3 ? Integer.parseInt(k[1].substring(10)) : -1;
					if (p >= ProjectJNI.presets.size() || (t >= 0 && t >= ProjectJNI.presets.get(p).translators.size()))
						continue;
					List<Alias> list = new ArrayList<>();
					for (String n : names)
						if (!n.isEmpty())
							list.add(getAliasByName(n, in, true));
					ports[in ? 0 : 1].put(scope(p, t), list);
				}
		}
		Map<String, String> out = new LinkedHashMap<>();
		for (int p = -1; p < ProjectJNI.presets.size(); p++)
			for (int t = -1; t < (p < 0 ? 0 : ProjectJNI.presets.get(p).translators.size()); t++)
				for (int dir = 0; dir < 2; dir++) {
					List<Alias> l = ports[dir].get(scope(p, t));
					if (l != null && (p >= 0 || !l.isEmpty()))
						out.put(key(dir == 0, p, t), String.join("\t", l.stream().map(a -> a.name).toArray(String[]::new)));
				}
		for (int i = 0; i < routes.size(); i++)
			out.put("Route" + i, routes.get(i)[0].name + "\t" + routes.get(i)[1].name);
		if (out.isEmpty())
			ProjectJNI.sections.remove(SECTION);
		else
			ProjectJNI.sections.put(SECTION, out);
		synced = out.isEmpty() ? null : out;
	}

	/** The port list of the project (preset -1), a preset (translator -1) or a MIDI action; null when it has none of its own. */
	public static synchronized List<Alias> getPorts(boolean in, int preset, int translator) {
		sync();
		List<Alias> l = ports[in ? 0 : 1].get(scope(preset, translator));
		return l == null ? null : new ArrayList<>(l);
	}

	public static synchronized void setPorts(boolean in, int preset, int translator, List<Alias> list) {
		sync();
		ports[in ? 0 : 1].put(scope(preset, translator), new ArrayList<>(list));
		sync();
	}

	public static void removeProjectAliases(boolean in) {
		setPorts(in, -1, -1, new ArrayList<>());
	}

	public static synchronized void removePresetAliases(boolean in, int preset) {
		sync();
		ports[in ? 0 : 1].remove(scope(preset, -1));
		sync();
	}

	public static synchronized void removeActionAliases(boolean in, int preset, int translator, int action) {
		sync();
		ports[in ? 0 : 1].remove(scope(preset, translator));
		sync();
	}

	public static synchronized boolean presetHasSpecificPorts(boolean in, int preset) {
		sync();
		return ports[in ? 0 : 1].containsKey(scope(preset, -1));
	}

	public static synchronized boolean actionHasSpecificPorts(boolean in, int preset, int translator, int action) {
		sync();
		return ports[in ? 0 : 1].containsKey(scope(preset, translator));
	}

	private static synchronized boolean usedInProject(Alias a) {
		sync();
		for (Alias[] r : routes)
			if (r[0] == a || r[1] == a)
				return true;
		if (synced != null)
			for (Map.Entry<String, String> e : synced.entrySet())
				if (!e.getKey().startsWith("Route") && e.getKey().endsWith(a.in ? ".In" : ".Out")
						&& Arrays.asList(e.getValue().split("\t")).contains(a.name))
					return true;
		return false;
	}

	// ---- devices

	/** Rescans the ports and tells the panels; report also tells the log. */
	public static void refreshDevList(boolean report) {
		int in, out;
		synchronized (MIDI.class) {
			init();
			scan();
			in = getPortNames(true).length;
			out = getPortNames(false).length;
		}
		if (report)
			DeviceEventDispatcher.getInstance().fireMessage("MIDI devices rescanned: " + in + " input and " + out + " output ports");
		DeviceEventDispatcher.getInstance().fireDevicesChanged(MANAGER);
	}

	/** The ports' names indexed by their engine port number (the order in which they were first seen). */
	public static synchronized String[] getPortNames(boolean in) {
		init();
		List<String> names = new ArrayList<>();
		for (Alias a : aliases)
			if (a.device && a.in == in)
				names.add(a.name);
		return names.toArray(new String[0]);
	}

	private static synchronized int portNumber(Alias port) {
		int n = 0;
		for (Alias a : aliases)
			if (a == port)
				return n;
			else if (a.device && a.in == port.in)
				n++;
		return -1;
	}

	private static synchronized MidiDevice openPort(Alias port) throws Exception {
		if (port == null || port.info == null)
			throw new IllegalStateException("MIDI port not available");
		MidiDevice d = open.get(port.info);
		if (d == null) {
			d = MidiSystem.getMidiDevice(port.info);
			d.open();
			open.put(port.info, d);
		}
		return d;
	}

	/** Sends one message to a port (device alias) or to the port an alias is assigned to. */
	public static void send(Alias alias, byte[] msg) {
		Alias port = portOf(alias);
		String text = alias + ": " + hex(msg);
		try {
			MidiMessage m;
			if ((msg[0] & 0xFF) == 0xF0)
				m = new SysexMessage(msg, msg.length);
			else {
				ShortMessage s = new ShortMessage();
				s.setMessage(msg[0] & 0xFF, msg.length > 1 ? msg[1] : 0, msg.length > 2 ? msg[2] : 0);
				m = s;
			}
			openPort(port).getReceiver().send(m, -1);
			DeviceEventDispatcher.getInstance().fireMidiOut(portNumber(port), text);
		} catch (Exception e) {
			DeviceEventDispatcher.getInstance().fireMessage("MIDI OUT " + text + " not sent: " + e.getMessage());
		}
	}

	/** The ports of a translator's action: its own, else its preset's, else the project's. */
	private static List<Alias> portsOf(boolean in, int preset, int translator) {
		List<Alias> list = getPorts(in, preset, translator);
		if (list == null)
			list = getPorts(in, preset, -1);
		return list != null ? list : getPorts(in, -1, -1);
	}

	/** Sends to the output ports of a translator's outgoing action. */
	public static void send(int preset, int translator, byte[] msg) {
		List<Alias> out = portsOf(false, preset, translator);
		if (out.isEmpty())
			DeviceEventDispatcher.getInstance().fireMessage("MIDI OUT " + hex(msg) + ": no output port");
		for (Alias a : out)
			send(a, msg);
	}

	/** All Sound Off and All Notes Off on every channel of every open output port. */
	public static synchronized void panic() {
		for (String name : getPortNames(false)) {
			Alias port = find(name, false, true);
			if (port.info != null && open.containsKey(port.info))
				for (int ch = 0; ch < 16; ch++) {
					send(port, new byte[] { (byte) (0xB0 | ch), 120, 0 });
					send(port, new byte[] { (byte) (0xB0 | ch), 123, 0 });
				}
		}
	}

	static String hex(byte[] msg) {
		StringBuilder sb = new StringBuilder();
		for (byte b : msg)
			sb.append(sb.length() > 0 ? " " : "").append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	// ---- MIDI router

	public static synchronized List<Alias[]> getRoutes() {
		sync();
		return new ArrayList<>(routes);
	}

	public static synchronized void addRoute(Alias in, Alias out) {
		sync();
		routes.add(new Alias[] { in, out });
		sync();
	}

	public static synchronized void removeRoute(int index) {
		sync();
		routes.remove(index);
		sync();
	}

	/** Whether the alias lets the message through: Active Sensing and timing messages only where allowed. */
	private static boolean passes(Alias a, int status) {
		return (status != 0xFE || a.activeSensing) && ((status != 0xF8 && status != 0xFA && status != 0xFB && status != 0xFC) || a.timing);
	}

	/** MIDI from an input port: logged, run through the translators, and sent along the router's connections. */
	static void received(Alias port, byte[] msg) {
		int status = msg[0] & 0xFF;
		if (passes(port, status))
			DeviceEventDispatcher.getInstance().fireMidiIn(portNumber(port), hex(msg));
		ProjectJNI.processIncoming(TTransType.ttMidi, a -> matches(a, port, msg));
		for (Alias[] r : getRoutes())
			if (portOf(r[0]) == port && passes(r[0], status))
				send(r[1], msg);
	}

	// ---- MIDI actions: a Simple MIDI action keeps its message as fields (midiType, channel, data1,
	// data2: numbers or variables); a RAW one keeps "message", hex bytes or variable names.

	/** The message kinds of a Simple MIDI action; the field "midiType" is an index into this. */
	public static final String[] MESSAGE_TYPES = { "Note On", "Note Off", "Control Change", "Program Change", "Pitch Bend" };
	private static final int[] STATUS = { 0x90, 0x80, 0xB0, 0xC0, 0xE0 };

	public static String getActionField(int preset, int translator, boolean incoming, String key) {
		ProjectJNI.Translator t = ProjectJNI.translator(preset, translator);
		return (incoming ? t.in : t.out).get(key, "");
	}

	public static void setActionField(int preset, int translator, boolean incoming, String key, String value) {
		ProjectJNI.Translator t = ProjectJNI.translator(preset, translator);
		(incoming ? t.in : t.out).set(key, value);
		ProjectJNI.setModified(true);
	}

	private static int value(ProjectJNI.Action a, String token) {
		return ProjectJNI.value(new VarOrNumber(token, VarOrNumber.Type.vonNumber, 0));
	}

	/** The bytes an outgoing MIDI action sends, with variables replaced by their values. */
	static byte[] message(ProjectJNI.Action a) {
		if (a.get("midiType", "").isEmpty()) {
			String[] tokens = a.get("message", "").trim().split("\\s+");
			byte[] msg = new byte[tokens.length];
			for (int i = 0; i < tokens.length; i++)
				msg[i] = (byte) (tokens[i].matches("[0-9a-fA-F]{1,2}") ? Integer.parseInt(tokens[i], 16) : value(a, tokens[i]));
			return msg;
		}
		int type = Math.max(0, Math.min(STATUS.length - 1, a.getInt("midiType")));
		int status = STATUS[type] | ((value(a, a.get("channel", "1")) - 1) & 15);
		int d1 = value(a, a.get("data1", "0")), d2 = value(a, a.get("data2", "0"));
		if (type == 4) {
			int v = d2 + (a.getInt("bipolar") == 1 ? 8192 : 0);
			d1 = v;
			d2 = v >> 7;
		}
		return type == 3 ? new byte[] { (byte) status, (byte) (d1 & 127) }
				: new byte[] { (byte) status, (byte) (d1 & 127), (byte) (d2 & 127) };
	}

	/** Where an action is: its preset and translator, or null. */
	private static int[] place(ProjectJNI.Action a) {
		for (int p = 0; p < ProjectJNI.presets.size(); p++)
			for (int t = 0; t < ProjectJNI.presets.get(p).translators.size(); t++)
				if (ProjectJNI.translator(p, t).in == a || ProjectJNI.translator(p, t).out == a)
					return new int[] { p, t };
		return null;
	}

	/** Runs an outgoing MIDI action: sends its message to its translator's output ports. */
	public static void send(ProjectJNI.Action a) {
		int[] at = place(a);
		if (at == null)
			return;
		byte[] msg;
		try {
			msg = message(a);
		} catch (RuntimeException e) {
			DeviceEventDispatcher.getInstance().fireMessage("MIDI OUT: no valid message in '" + a.get("message", "") + "'");
			return;
		}
		send(at[0], at[1], msg);
	}

	/**
	 * Whether an incoming MIDI action takes a message that arrived on the port (one of its ports is
	 * that port): each value is the number given, the variable's value, or any value, which is then
	 * stored in the variable chosen for it. A RAW action's hex bytes must match; its variables take
	 * any byte.
	 */
	static boolean matches(ProjectJNI.Action a, Alias port, byte[] msg) {
		int[] at = place(a);
		boolean listens = false;
		for (Alias x : at == null ? List.<Alias>of() : portsOf(true, at[0], at[1]))
			listens |= portOf(x) == port && passes(x, msg[0] & 0xFF);
		if (!listens)
			return false;
		if (a.get("midiType", "").isEmpty()) {
			String[] tokens = a.get("message", "").trim().split("\\s+");
			if (tokens.length != msg.length)
				return false;
			for (int i = 0; i < msg.length; i++)
				if (tokens[i].matches("[0-9a-fA-F]{1,2}") && Integer.parseInt(tokens[i], 16) != (msg[i] & 0xFF))
					return false;
			for (int i = 0; i < msg.length; i++)
				if (!tokens[i].matches("[0-9a-fA-F]{1,2}"))
					store(tokens[i], msg[i] & 0xFF);
			return true;
		}
		int type = a.getInt("midiType"), status = msg[0] & 0xFF;
		if ((status & 0xF0) != STATUS[type] || msg.length < (type == 3 ? 2 : 3))
			return false;
		int[] got = { (status & 15) + 1, msg[1], type == 4 ? (msg[1] | msg[2] << 7) - (a.getInt("bipolar") == 1 ? 8192 : 0)
				: type == 3 ? 0 : msg[2] };
		String[] keys = { "channel", "data1", "data2" };
		for (int i = 0; i < 3; i++)
			if (!a.get(keys[i] + ".any", "").equals("1") && !(i == 1 && type == 4) && !(i == 2 && type == 3)
					&& value(a, a.get(keys[i], "")) != got[i])
				return false;
		for (int i = 0; i < 3; i++)
			if (a.get(keys[i] + ".any", "").equals("1") && !a.get(keys[i] + ".var", "").isEmpty())
				store(a.get(keys[i] + ".var", ""), got[i]);
		return true;
	}

	private static void store(String variable, int value) {
		ProjectJNI.variables[new VarOrNumber(variable, true, "variable").getNumberOrIndex()] = value;
	}

	// ---- virtual ports: the stand-in has no driver

	public static int getMaxVirtualMidiPortCount() {
		return 0;
	}

	public static int getVirtualMidiPortCount() {
		return 0;
	}

	public static boolean setVirtualMidiPortCount(int count) {
		return count == 0;
	}

	public static String getVirtualBasePortName(boolean shortName) {
		return shortName ? "MT" : "MT Virtual";
	}

	public static boolean isVirtualMidiDriverInstalled() {
		return false;
	}

	public static void checkOldVirtualPorts() {
	}

	// ---- note names

	public static int getMidiNoteNameOctaveForMiddleC() {
		return middleC;
	}

	public static void setMidiNoteNameOctaveForMiddleC(int octave) {
		middleC = octave;
	}

	public static String getOctaveMiddleCString(int octave) {
		return "Middle C = C" + octave;
	}
}
