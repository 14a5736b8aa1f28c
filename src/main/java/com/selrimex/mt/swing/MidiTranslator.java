package com.selrimex.mt.swing;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.MTHighLevel;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import unnamed.AppController;
import unnamed.AppLookAndFeel;
import unnamed.AppTheme;
import unnamed.ConfirmDialogs;
import unnamed.DeviceEventHandler;
import unnamed.EngineStateHandler;
import unnamed.InstanceMessage;
import unnamed.MainFrame;
import unnamed.PreferenceKeys;
import unnamed.Preferences;
import unnamed.SplashScreen;
import unnamed.StartupDoneTask;
import unnamed.StartupTask;
import unnamed.WindowBounds;

/**
 * The main class: starts the program (engine library, look and feel, splash, StartupTask) and is
 * the program's static API for the main window, errors and the final exit.
 */
public final class MidiTranslator {
	/** Minimum time the start-up splash screen stays visible, in ms. */
	private static final int SPLASH_MS = 1500;

	public static SplashScreen splashScreen;
	/** Guards the splash screen against a concurrent exit (StartupTask, ExitTask). */
	public static final Object splashLock = new Object();
	/** The file whose signed hash StartupTask hands to the engine: the program's jar. */
	public static String signedFile;
	public static volatile boolean startupDone = false;
	public static volatile boolean exitRequested = false;
	public static volatile boolean exitImmediately = false;

	private static final MidiTranslator instance = new MidiTranslator();
	private static Boolean firstStartAfterInstall;

	public DeviceEventHandler eventHandler;
	public EngineStateHandler stateHandler;
	public MainFrame mainFrame;

	private MidiTranslator() {
	}

	public static void main(String[] args) throws Exception {
		Constants.applyCommandLineOptions(args);
		String lib = Constants.findNativeLibrary(Constants.debugLogging);
		if (lib == null) {
			System.err.println("The engine library (libmt) was not found; start with -Djava.library.path=<its folder>.");
			System.exit(1);
		}
		System.load(new File(lib).getAbsolutePath());

		MTHighLevel.setCommandLineArgs(args);
		// A running instance is told about this start and shows its window; this one ends.
		if (MTHighLevel.notifyRunningInstance(args)) {
			System.exit(0);
		}
		signedFile = Constants.getExePath();

		int scheme = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentColorScheme);
		int zoom = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentZoom);
		// 0 is the OS default; the scale has to be set before the first window exists.
		if (zoom > 0) {
			System.setProperty("sun.java2d.uiScale", Double.toString(zoom / 100.0));
		}
		SwingUtilities.invokeAndWait(() -> {
			if (scheme == 1) {
				AppTheme.useLightTheme();
			} else if (scheme == 2) {
				AppTheme.useDarkTheme();
			}
			MetalLookAndFeel.setCurrentTheme(new AppTheme());
			try {
				UIManager.setLookAndFeel(new AppLookAndFeel());
			} catch (Exception e) {
				Constants.logError(MidiTranslator.class, "Cannot install the look and feel", e);
			}
			splashScreen = new SplashScreen(null, SPLASH_MS);
			splashScreen.addListener(instance);
			splashScreen.addEditionInfo();
		});
		// Engine start-up waits and shows modal dialogs, so it runs off the event thread.
		new Thread(new StartupTask(), "startup").start();
	}

	public static MidiTranslator getInstance() {
		return instance;
	}

	public static MainFrame getMainFrame() {
		return instance.mainFrame;
	}

	public MTHighLevel.InitResult initEngine() {
		MTHighLevel.InitResult ir = MTHighLevel.initEngine();
		Constants.applyDebugOutputSettings();
		// The edition is known once the engine runs.
		SwingUtilities.invokeLater(() -> {
			SplashScreen s = splashScreen;
			if (s != null) {
				s.addEditionInfo();
			}
		});
		return ir;
	}

	/**
	 * Creates the main window (on the event thread), with the bounds saved at the last exit, and
	 * lets a later start of the program reach it.
	 */
	public void prepareStart() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			mainFrame = new MainFrame();
			mainFrame.initialize();
			mainFrame.setSideVisible(true);
			if (Preferences.getInstance().has(PreferenceKeys.keyCurrentMainWidth)) {
				WindowBounds.restoreBoundsWithState(mainFrame, PreferenceKeys.keyCurrentMainLeft,
						PreferenceKeys.keyCurrentMainTop, PreferenceKeys.keyCurrentMainWidth,
						PreferenceKeys.keyCurrentMainHeight, PreferenceKeys.keyCurrentMainMaximized);
			}
		});
	}

	/** Another start of the program handed over its arguments: open its project, or show this window. */
	public void onOtherInstance(String[] args) {
		for (String arg : args) {
			if (arg.toLowerCase().endsWith(".bmtp")) {
				AppController.openProject(new File(arg), true, true);
				return;
			}
		}
		if (mainFrame != null) {
			mainFrame.onOtherInstanceMessage(InstanceMessage.OtherInstanceStartedNoArgs);
		}
	}

	/** Closes the splash screen and shows the main window as the command line and settings say. */
	public static Runnable getStartupDoneTask() {
		return new StartupDoneTask();
	}

	/** True for the first start of this version; remembered in the settings. */
	public static synchronized boolean isFirstStartAfterInstall() {
		if (firstStartAfterInstall == null) {
			String version = Constants.getFullVersionString();
			firstStartAfterInstall = !version.equals(AppSettings.getString("Program", "InstalledVersion", ""));
			AppSettings.setString("Program", "InstalledVersion", version);
		}
		return firstStartAfterInstall;
	}

	/** The engine runs inside this process: there is no separate service to start. */
	public static boolean shouldStartService() {
		return false;
	}

	public static void startService() {
	}

	/** A splash screen closed; an exit that waited for it ends the program now. */
	public void splashClosed() {
		if (exitRequested) {
			exit();
		}
	}

	/** Ends the process; ExitTask has saved what is to be kept. */
	public static void exit() {
		MTHighLevel.releaseInstance();
		System.exit(0);
	}

	public static void handleFatalError(Throwable t) {
		Constants.logError(MidiTranslator.class, "Fatal error", t);
		ConfirmDialogs.showError("A fatal error occurred: " + t + "<br>The program ends now.");
		System.exit(1);
	}

	public static void handleError(String code, Throwable t) {
		Constants.logError(MidiTranslator.class, "Error " + code, t);
		showError(code, "An unexpected error occurred.", t);
	}

	public static void showError(String code, String message) {
		ConfirmDialogs.showError(message + "<br>(error " + code + ")");
	}

	public static void showError(String code, String message, Throwable t) {
		ConfirmDialogs.showError(message + "<br>(error " + code + ": " + t.getLocalizedMessage() + ")");
	}

	public static void showException(Window parent, String message, Throwable t) {
		ConfirmDialogs.showError(message + t);
	}

	/** An internal fault the user cannot act on: it goes to the log. */
	public static void reportError(String message) {
		Constants.logError(MidiTranslator.class, message);
	}

	/** Shows the busy cursor over the window while it is being updated. */
	public static void beginDialogUpdate(Window w) {
		if (w != null) {
			w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public static void endDialogUpdate(Window w) {
		if (w != null) {
			w.setCursor(Cursor.getDefaultCursor());
		}
	}
}
