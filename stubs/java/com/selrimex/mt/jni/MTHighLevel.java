/*
 * Stand-in for the native engine's high-level interface. It answers as an unlicensed trial
 * edition (no licence key is ever accepted), keeps the engine state in this JVM and reports
 * through the program's own DeviceEventDispatcher, as the native engine would. It also reads the
 * command line (-close, -minimize, -maximize and a .bmtp project file), and finds a running
 * instance through a lock file and a loopback port in the settings folder.
 */
package com.selrimex.mt.jni;

import com.selrimex.mt.swing.MidiTranslator;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DeviceEventDispatcher;

public class MTHighLevel {
	public enum InitResult {
		OK, BETA_EXPIRED, NO_LICENSE, ERROR
	}

	private static final String BASE_NAME = "MT";
	/** The edition a trial is of; the splash adds "Trial" because isDemoOnly() is true. */
	private static final String EDITION = "Standard";
	private static final String WEB = "https://www.northwind-labs.example/";

	private static String version = "";
	private static String signedHash;
	private static String signedFile;

	private static String[] commandLine = new String[0];
	private static boolean closeParam, minimizeParam, maximizeParam;
	private static String projectFileParam = "";
	private static volatile boolean started, enabled = true;
	private static FileChannel instanceLock;
	private static ServerSocket instanceServer;

	public static void setVersion(String v) {
		version = v;
	}

	/**
	 * The encoded build info is kept as handed over; the stand-in reads nothing from it.
	 */
	public static void setSignedHashAndFile(String hash, String file) {
		signedHash = hash;
		signedFile = file;
	}

	public static InitResult initEngine() {
		return InitResult.OK;
	}

	public static String getAppBaseName() {
		return BASE_NAME;
	}

	public static String getEdition() {
		return EDITION;
	}

	public static String getAppNameWithEdition() {
		return BASE_NAME + " " + EDITION;
	}

	public static String getAppFullName() {
		return getAppNameWithEdition() + (version.isEmpty() ? "" : " " + version);
	}

	public static String getCopyrightNotice() {
		return "Copyright \u00a9 2026 Northwind Labs";
	}

	public static boolean isDemoOnly() {
		return true;
	}

	public static boolean isAcceptingLicenseKeys() {
		return false;
	}

	public static String getLicenseName() {
		return "";
	}

	/**
	 * 1: there is no licence to remove.
	 */
	public static int removeCurrentUserLicense() {
		return 1;
	}

	public static boolean isAlpha() {
		return false;
	}

	public static boolean isBeta() {
		return false;
	}

	public static boolean isRC() {
		return false;
	}

	public static boolean isDebugBuild() {
		return false;
	}

	public static boolean isDebugOutputEnabled() {
		return false;
	}

	public static boolean isVerboseOutputEnabled() {
		return false;
	}

	public static String getSupportURL() {
		return WEB + "support";
	}

	public static String getForumURL() {
		return WEB + "forum";
	}

	public static String getUpdateURL() {
		return WEB + "update?version=" + URLEncoder.encode(version, StandardCharsets.UTF_8);
	}

	public static String getPurchaseURL() {
		return WEB + "purchase";
	}

	public static String getUserAccountURL() {
		return WEB + "account";
	}

	public static String getDefaultSettingsDir() {
		return System.getProperty("user.home") + File.separator + ".mt";
	}

	public static String getSettingsFilenameForWriting() {
		return getDefaultSettingsDir() + File.separator + "settings.ini";
	}

	/** The arguments the main class was started with, for parseCommandLineArgs. */
	public static void setCommandLineArgs(String[] args) {
		commandLine = args.clone();
	}

	public static void parseCommandLineArgs() {
		for (String arg : commandLine) {
			if (arg.equalsIgnoreCase("-close"))
				closeParam = true;
			else if (arg.equalsIgnoreCase("-minimize"))
				minimizeParam = true;
			else if (arg.equalsIgnoreCase("-maximize"))
				maximizeParam = true;
			else if (arg.toLowerCase().endsWith(".bmtp"))
				projectFileParam = arg;
		}
	}

	public static boolean hasCloseParam() {
		return closeParam;
	}

	public static synchronized boolean hasMinimizeCommandLineParamAndReset() {
		boolean result = minimizeParam;
		minimizeParam = false;
		return result;
	}

	public static synchronized boolean hasMaximizeCommandLineParamAndReset() {
		boolean result = maximizeParam;
		maximizeParam = false;
		return result;
	}

	/** The project file named on the command line, "" if none. */
	public static String getCommandLineProjectFile() {
		return projectFileParam;
	}

	/**
	 * Tells a running instance (args, one per line, to its loopback port) and answers true, so
	 * this process should end. Otherwise this process becomes the running instance: it holds the
	 * lock file, listens on a loopback port written to instance.port, and hands what later starts
	 * send to the instance listener.
	 */
	public static synchronized boolean notifyRunningInstance(String[] args) {
		if (instanceServer != null)
			return false;
		File dir = new File(getDefaultSettingsDir());
		dir.mkdirs();
		File portFile = new File(dir, "instance.port");
		try {
			FileChannel lock = FileChannel.open(new File(dir, "instance.lock").toPath(), StandardOpenOption.CREATE,
					StandardOpenOption.WRITE);
			if (lock.tryLock() == null) {
				lock.close();
				return tellRunningInstance(portFile, args);
			}
			instanceLock = lock;
			instanceServer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			Files.writeString(portFile.toPath(), Integer.toString(instanceServer.getLocalPort()));
			Thread listener = new Thread(MTHighLevel::serveOtherInstances, "instance listener");
			listener.setDaemon(true);
			listener.start();
		} catch (IOException e) {
			logToFile("cannot watch for other instances: " + e);
		}
		return false;
	}

	/** The running instance may still be starting: it is tried for about two seconds. */
	private static boolean tellRunningInstance(File portFile, String[] args) {
		for (int attempt = 0; attempt < 20; attempt++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(),
					Integer.parseInt(Files.readString(portFile.toPath()).trim()));
					Writer out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
				for (String arg : args)
					out.write((arg.toLowerCase().endsWith(".bmtp") ? new File(arg).getAbsolutePath() : arg) + "\n");
				return true;
			} catch (IOException | NumberFormatException e) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					return false;
				}
			}
		}
		return false;
	}

	private static void serveOtherInstances() {
		ServerSocket server = instanceServer;
		while (!server.isClosed()) {
			try (Socket socket = server.accept();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				List<String> args = new ArrayList<>();
				for (String line; (line = in.readLine()) != null;)
					args.add(line);
				DeviceEventDispatcher.getInstance().fireOtherInstance(args.toArray(new String[0]));
			} catch (IOException e) {
				// closed by releaseInstance, or a start that went away
			}
		}
	}

	/** Stops being the running instance (before a restart starts the next one). */
	public static synchronized void releaseInstance() {
		try {
			if (instanceServer != null)
				instanceServer.close();
			if (instanceLock != null)
				instanceLock.close();
		} catch (IOException e) {
			// nothing held any more
		}
		instanceServer = null;
		instanceLock = null;
	}

	public static void parseSettings() {
		AppSettings.load();
	}

	/** There is no tray on these machines. */
	public static boolean isTrayIconVisible() {
		return false;
	}

	/** Without a tray the application icon stays where it is. */
	public static void showApplicationIcon(boolean show) {
	}

	/** No tray, so no balloon: the text goes to the log file. */
	public static void displayTrayBalloon(String text) {
		if (!text.isEmpty())
			logToFile(text);
	}

	/** The stand-in does nothing differently in the background. */
	public static void setApplicationActive(boolean active) {
	}

	/** Raises the program's main window over the other windows, on the event thread. */
	public static void bringApplicationToFront() {
		SwingUtilities.invokeLater(() -> MidiTranslator.getMainFrame().toFront());
	}

	/** The XDG autostart entry that starts the program at login. */
	private static File autostartEntry() {
		return new File(System.getProperty("user.home"), ".config/autostart/mt.desktop");
	}

	/** True when the autostart entry exists. */
	public static boolean isAutostart() {
		return autostartEntry().exists();
	}

	/** Writes the autostart entry (the README's start command, run in the folder this program was started in) or removes it. */
	static void setAutostart(boolean on) {
		File entry = autostartEntry();
		if (!on) {
			entry.delete();
			return;
		}
		entry.getParentFile().mkdirs();
		try {
			Files.writeString(entry.toPath(), "[Desktop Entry]\nType=Application\nName=" + getAppNameWithEdition() + "\nPath="
					+ System.getProperty("user.dir") + "\nExec=java -Djava.library.path=target -jar target/mt.jar\n");
		} catch (IOException e) {
			logToFile("cannot write " + entry + ": " + e.getMessage());
		}
	}

	/** Starts processing: from now on incoming events run the project's translators. */
	public static void start() {
		started = true;
		ProjectJNI.events().fireEngineState();
	}

	public static boolean isEngineEnabled() {
		return enabled;
	}

	/**
	 * Switches processing; the change is an incoming project event (disabling is seen before,
	 * enabling after the switch).
	 */
	public static void setEngineEnabled(boolean on) {
		if (enabled == on)
			return;
		if (!on)
			ProjectJNI.projectEvent(MTAProjectJNI.Type.tetDisable);
		enabled = on;
		if (on)
			ProjectJNI.projectEvent(MTAProjectJNI.Type.tetEnable);
		ProjectJNI.events().fireEngineState();
	}

	static boolean isRunning() {
		return started && enabled;
	}

	/** All notes off on every MIDI output. */
	public static void panic() {
		ProjectJNI.events().fireMessage("Panic: All Sound Off and All Notes Off on the MIDI outputs");
		MIDI.panic();
	}

	/** The TTransType codes of the action kinds the stand-in offers. */
	public static int[] getPlugins(boolean incoming) {
		TTransType[] types = incoming
				? new TTransType[] { TTransType.ttMidi, TTransType.ttTimer, TTransType.ttSerialPort, TTransType.ttPerform,
						TTransType.ttPresetChange, TTransType.ttProjectAction, TTransType.ttTablet }
				: new TTransType[] { TTransType.ttMidi, TTransType.ttTimer, TTransType.ttSerialPort, TTransType.ttMouse,
						TTransType.ttPerform, TTransType.ttPresetChange, TTransType.ttProjectAction, TTransType.ttTablet,
						TTransType.ttScreen };
		int[] codes = new int[types.length];
		for (int i = 0; i < types.length; i++)
			codes[i] = types[i].ordinal();
		return codes;
	}

	/**
	 * "name=value" for each variable that is not 0, or for every variable with all. The stand-in
	 * keeps only global variables, so globals makes no difference.
	 */
	public static String[] getVariableValues(boolean globals, boolean all) {
		List<String> values = new ArrayList<>();
		// variable names start with a letter: 26 first characters of 36
		for (int i = 0; i < 26 * 36; i++)
			if (all || ProjectJNI.variables[i] != 0)
				values.add(new VarOrNumber(true, i).getStringRep() + "=" + ProjectJNI.variables[i]);
		return values.toArray(new String[0]);
	}

	/** Appends a time-stamped line to mt.log in the settings folder. */
	public static void logToFile(String text) {
		File log = new File(getDefaultSettingsDir(), "mt.log");
		log.getParentFile().mkdirs();
		try {
			Files.writeString(log.toPath(), LocalDateTime.now() + " " + text + System.lineSeparator(),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			// the log file is a convenience
		}
	}

	public static boolean isProjectNonEmpty() {
		return ProjectJNI.getPresetCount() > 0;
	}

	/** The type whose magic (the TTransType name) starts an unknown action's export string. */
	public static TTransType getTTransTypeActionTypeFromMagic(String exportString) {
		String magic = exportString.split(":", 2)[0];
		for (TTransType type : TTransType.values())
			if (type.name().equals(magic))
				return type;
		return null;
	}

	// Rules: each translator keeps its rules as lines of text, read and written by RulesJNI.
	// The setters write rule index (the index after the last rule appends, others do nothing).

	/** The display text of every rule of a translator. */
	public static String[] getRules(int preset, int translator) {
		List<String> rules = RulesJNI.rules(preset, translator);
		String[] result = new String[rules.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = RulesJNI.display(rules.get(i));
		return result;
	}

	public static String getRuleDescription(int preset, int translator) {
		return ProjectJNI.translator(preset, translator).ruleDescription;
	}

	public static void setRuleDescription(int preset, int translator, String description) {
		ProjectJNI.translator(preset, translator).ruleDescription = description;
	}

	/** Label names of a translator's Label rules, the targets a Goto can have. */
	public static String[] getGoTos(int preset, int translator) {
		List<String> labels = new ArrayList<>();
		for (String line : RulesJNI.rules(preset, translator)) {
			Rule r = RulesJNI.getRule(line, false);
			if (r != null && r.getOperation() == Rule.Operation.smoLabel && !labels.contains(r.getLabel()))
				labels.add(r.getLabel());
		}
		return labels.toArray(new String[0]);
	}

	public static void deleteRule(int preset, int translator, int index) {
		List<String> rules = RulesJNI.rules(preset, translator);
		synchronized (rules) {
			if (index >= 0 && index < rules.size())
				rules.remove(index);
		}
	}

	/** Swaps rule index with the one above (up) or below; nothing happens at either end. */
	public static void moveRule(int preset, int translator, int index, boolean up) {
		List<String> rules = RulesJNI.rules(preset, translator);
		int other = up ? index - 1 : index + 1;
		synchronized (rules) {
			if (index >= 0 && index < rules.size() && other >= 0 && other < rules.size())
				rules.set(other, rules.set(index, rules.get(other)));
		}
	}

	private static void setRule(int preset, int translator, int index, Rule.Operation op, String a, String b,
			String c, String label, String params) {
		RulesJNI.setRule(preset, translator, index,
				new Rule(Rule.Comparator.smcNone, "", "", op, a, b, c, label, params, null));
	}

	/** A = B op C, where op is an operation code; smoAssign leaves out op C. */
	public static void setRuleExpression(int preset, int translator, int index, boolean aVar, int a, boolean bVar,
			int b, boolean cVar, int c, int op) {
		setRule(preset, translator, index, Rule.Operation.values()[op], RulesJNI.value(aVar, a),
				RulesJNI.value(bVar, b), RulesJNI.value(cVar, c), "", "");
	}

	/**
	 * IF l comparator r THEN op, with the comparator and operation codes; op uses A, B and C
	 * (assignments and expressions) or the label (Goto).
	 */
	public static void setRuleConditional(int preset, int translator, int index, int comparator, int op,
			boolean lVar, int l, boolean rVar, int r, boolean aVar, int a, boolean bVar, int b, boolean cVar, int c,
			String label) {
		RulesJNI.setRule(preset, translator, index, new Rule(Rule.Comparator.values()[comparator],
				RulesJNI.value(lVar, l), RulesJNI.value(rVar, r), Rule.Operation.values()[op], RulesJNI.value(aVar, a),
				RulesJNI.value(bVar, b), RulesJNI.value(cVar, c), label, "", null));
	}

	public static void setRuleJump(int preset, int translator, int index, String label) {
		setRule(preset, translator, index, Rule.Operation.smoGoto, "", "", "", label, "");
	}

	public static void setRuleLabel(int preset, int translator, int index, String name) {
		setRule(preset, translator, index, Rule.Operation.smoLabel, "", "", "", name, "");
	}

	public static void setRuleLog(int preset, int translator, int index, String text) {
		setRule(preset, translator, index, Rule.Operation.smoLog, "", "", "", text, "");
	}

	public static void setRuleComment(int preset, int translator, int index, String text) {
		setRule(preset, translator, index, Rule.Operation.smoComment, "", "", "", text, "");
	}

	/** Perform "name", params: params is a comma-separated list of numbers or variables. */
	public static void setRulePerform(int preset, int translator, int index, String name, String params) {
		setRule(preset, translator, index, Rule.Operation.smoPerform, "", "", "", name, params.trim());
	}

	public static void setRuleExitAndExecute(int preset, int translator, int index) {
		setRule(preset, translator, index, Rule.Operation.smoExecuteTranslator, "", "", "", "", "");
	}

	public static void setRuleExitAndIgnore(int preset, int translator, int index) {
		setRule(preset, translator, index, Rule.Operation.smoDontExecuteTranslator, "", "", "", "", "");
	}

	/**
	 * Takes a licence holder's name and key; answers "" for an accepted key, else why it was
	 * refused. This trial edition refuses every key.
	 */
	public static String enterLicenseKey(String name, String key) {
		return "This license key cannot be used with " + getAppNameWithEdition()
				+ ".<br>The trial version cannot be unlocked: please install the full version.";
	}
}
