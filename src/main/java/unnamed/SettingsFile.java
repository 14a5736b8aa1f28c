package unnamed;

import com.selrimex.mt.swing.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

/**
 * Reads an INI file ("[Section]" lines, then "key=value" lines) into a table of sections. Values
 * are unescaped as the engine writes them: \\, \n and \r. A file that cannot be read has no
 * sections.
 */
public final class SettingsFile {
	public final Hashtable<String, Hashtable<String, String>> sections = new Hashtable<>();

	public SettingsFile(String path) {
		Hashtable<String, String> section = null;
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String t = line.trim();
				if (t.startsWith("[") && t.endsWith("]")) {
					section = new Hashtable<>();
					sections.put(t.substring(1, t.length() - 1), section);
				} else if (section != null && !t.startsWith(";") && line.indexOf('=') > 0) {
					int eq = line.indexOf('=');
					section.put(line.substring(0, eq).trim(), unescape(line.substring(eq + 1)));
				}
			}
		} catch (IOException e) {
			Constants.logDebug(SettingsFile.class, "cannot read " + path + ": " + e.getLocalizedMessage());
		}
	}

	public boolean hasSection(String name) {
		return sections.containsKey(name);
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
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
