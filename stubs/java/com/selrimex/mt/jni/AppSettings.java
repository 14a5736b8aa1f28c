/*
 * Stand-in for the native engine's settings store: an INI text file at
 * MTHighLevel.getSettingsFilenameForWriting(), read on first use and written on save(), which
 * also applies the stored start at login ([Current] AutoStart) through MTHighLevel. The INI
 * reading and writing here also serves ProjectJNI's project files. Values escape backslash,
 * line feed and carriage return as \\, \n and \r.
 */
package com.selrimex.mt.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppSettings {
	private static Map<String, Map<String, String>> sections;

	private static synchronized Map<String, Map<String, String>> sections() {
		if (sections == null)
			load();
		return sections;
	}

	private static synchronized Map<String, String> section(String section) {
		return sections().computeIfAbsent(section, s -> new LinkedHashMap<>());
	}

	public static synchronized String getString(String section, String key, String def) {
		Map<String, String> s = sections().get(section);
		String v = s == null ? null : s.get(key);
		return v == null ? def : v;
	}

	public static synchronized void setString(String section, String key, String value) {
		section(section).put(key, value);
	}

	public static boolean getBool(String section, String key, boolean def) {
		String v = getString(section, key, null);
		return v == null ? def : v.equals("1") || v.equalsIgnoreCase("true");
	}

	public static void setBool(String section, String key, boolean value) {
		setString(section, key, Boolean.toString(value));
	}

	public static int getInt(String section, String key, int def) {
		try {
			return Integer.parseInt(getString(section, key, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void setInt(String section, String key, int value) {
		setString(section, key, Integer.toString(value));
	}

	/** A list is kept as key.count and key.0, key.1, ... */
	public static synchronized String[] getStringList(String section, String key) {
		String[] list = new String[Math.max(0, getInt(section, key + ".count", 0))];
		for (int i = 0; i < list.length; i++)
			list[i] = getString(section, key + "." + i, "");
		return list;
	}

	public static synchronized void setStringList(String section, String key, String[] list) {
		remove(section, key);
		setInt(section, key + ".count", list.length);
		for (int i = 0; i < list.length; i++)
			setString(section, key + "." + i, list[i]);
	}

	public static synchronized void remove(String section, String key) {
		Map<String, String> s = sections().get(section);
		if (s != null)
			s.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + "."));
	}

	public static synchronized void clear() {
		sections = new LinkedHashMap<>();
	}

	public static synchronized void save() {
		exportTo(MTHighLevel.getSettingsFilenameForWriting());
		MTHighLevel.setAutostart(getBool("Current", "AutoStart", false));
	}

	/** Reads the settings file again; a missing or unreadable file gives empty settings. */
	public static synchronized void load() {
		try {
			sections = readIni(new File(MTHighLevel.getSettingsFilenameForWriting()));
		} catch (IOException e) {
			sections = new LinkedHashMap<>();
		}
	}

	public static synchronized boolean exportTo(String path) {
		try {
			writeIni(new File(path), sections());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Replaces the settings with the file's and saves them. */
	public static synchronized boolean importFrom(String path) {
		try {
			sections = readIni(new File(path));
		} catch (IOException e) {
			return false;
		}
		save();
		return true;
	}

	static Map<String, Map<String, String>> readIni(File file) throws IOException {
		Map<String, Map<String, String>> result = new LinkedHashMap<>();
		Map<String, String> current = null;
		try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				String t = line.trim();
				if (t.startsWith("[") && t.endsWith("]")) {
					current = result.computeIfAbsent(t.substring(1, t.length() - 1), s -> new LinkedHashMap<>());
				} else if (current != null && !t.startsWith(";") && line.indexOf('=') > 0) {
					int eq = line.indexOf('=');
					current.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1)));
				}
			}
		}
		return result;
	}

	static void writeIni(File file, Map<String, Map<String, String>> content) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
			for (Map.Entry<String, Map<String, String>> s : content.entrySet()) {
				out.println("[" + s.getKey() + "]");
				for (Map.Entry<String, String> e : s.getValue().entrySet())
					out.println(e.getKey() + "=" + escape(e.getValue()));
				out.println();
			}
			if (out.checkError())
				throw new IOException("cannot write " + file);
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
