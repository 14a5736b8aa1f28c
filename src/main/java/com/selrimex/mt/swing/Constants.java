/*
 * Holds process-wide settings for the Swing front end in static fields: logging levels, the cached
 * OS type and monitor scaling, build and version strings, the executable path and icon images.
 * Within this class the logging flags are only ever set to true, whether from a system property,
 * command-line arguments or the native engine's settings. Most getters fill their cache on first
 * use: build info is loaded by reflection and, in debug builds, from the development workspace,
 * and the exe and native library paths are found by probing candidate locations in a fixed order.
 */
package com.selrimex.mt.swing;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.screens.ScreenManager;

import java.awt.Image;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import unnamed.BuildInfo;
import unnamed.ImageLoader;
import unnamed.OsType;

public class Constants {
	private static boolean errorLogging = false; 
	private static boolean infoLogging = false; 
	public static boolean debugLogging = false;
	private static OsType osType = null;
	private static String version = null;
	private static String build = null;
	private static String buildNumber = null;
	
	private static Double monitorScalingFactor = null;
	
	/**
	 * Captured once when the class loads, so later changes to user.dir are not seen here;
	 * findNativeLibrary reads the property again instead.
	 */
	private static String userDir = System.getProperty("user.dir");
	private static String exePath = null;

	/** Debug build of the engine: the menus show the developers' extra items. */
	public static boolean DEBUG = false;
	public static boolean traceEnabled = false;
	public static boolean consoleOutput = true;
	public static String productName = "MIDI";
	//icon files for the application window icons
	private static final String iconPaths[] = new String[] {
		"/icons/icon16.png", 
		"/icons/icon32.png", 
		"/icons/icon48.png", 
		"/icons/icon64.png", 
		"/icons/icon128.png", 
		"/icons/icon256.png", 
		"/icons/icon512.png", 
		"/icons/icon1024.png"
	};
	/**
	 * Filled on the first applyWindowIcons call and shared by every window after that.
	 */
	private static List iconImages = null;
	
	public static void logError(Class c, String s) {
		if (errorLogging)
			log(c, s, "ERROR", true, null);
	}
	public static void logError(Class c, String s, Throwable t) {
		if (errorLogging)
			log(c, s, "ERROR", true, t);		
	}
    public static void logError(Class c, Throwable t) {
        if (errorLogging)
            log(c, "", "ERROR", true, t);       
    }

	
	public static void logInfo(Class c, String s) {
		if (infoLogging)
			log(c, s, "INFO", false, null);
	}
	
	public static void logDebug(Class c, String s) {
		if (debugLogging)
			log(c, s, "DEBUG", false, null);
	}
	
	private static void log(Class c, String s, String type, boolean err, Throwable t) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM  hh:mm:ss");
		String dateString = dateFormat.format(new Date().getTime());
		String classname = "";
		if (c != null)
			classname = "[" + c.getSimpleName() + "] ";
		
		// An empty or null message is replaced by the throwable's localized message, so
		// logError(c, t) still prints some text.
		if ((s == null || s.isEmpty()) && t != null)
			s = t.getLocalizedMessage();
		// Errors go to standard error and everything else goes to standard output; a stack trace,
		// when one is given, follows the line.
		if (err)
			System.err.println(dateString + " " + type + " " + classname + " : " + s);
		else
			System.out.println(dateString + " " + type + " " + classname + " : " + s);
		if (t != null)
			t.printStackTrace();
	}

	static void applyCommandLineOptions(String[] args) {
		String s = System.getProperty("mt.debug");
		// The property only raises levels: DEBUG turns on all three, INFO turns on info and error,
		// and ERROR turns on only error; any other value changes nothing.
		if (s != null) {
			if (s.equals("DEBUG")) {
				debugLogging = true;
				infoLogging = true;
				errorLogging = true;
			}
			if (s.equals("INFO")) {
				infoLogging = true;
				errorLogging = true;
			}
			if (s.equals("ERROR")) {
				errorLogging = true;
			}
		}
    	// Arguments are matched case-insensitively with either a - or a / prefix, so -VERBOSE and
    	// /verbose both enable info and error logging. Null or empty entries are skipped, and
    	// flags are never cleared, so the most verbose option given wins.
    	for (int i = 0; i < args.length; i++) {
    		s = args[i];
    		if (s == null || s.length() <= 0)
    			continue;    		
    		String lower = s.toLowerCase();
    		if (lower.equals("-debug") || lower.equals("/debug")) {
    			debugLogging = true;
    			infoLogging = true;
    			errorLogging = true;		
    		} else if (lower.equals("-verbose") || lower.equals("/verbose")) {
        		infoLogging = true;
        		errorLogging = true;		
    		} else if (lower.equals("-error") || lower.equals("/error")) {
        		errorLogging = true;		
    		}
    	}
	}

	public static void applyDebugOutputSettings() {
		// Debug output takes precedence, and verbose output is checked only when debug is off;
		// neither branch lowers levels already set.
		if (MTHighLevel.isDebugOutputEnabled()) {
			debugLogging = true;
			infoLogging = true;
			errorLogging = true;		
		} else if (MTHighLevel.isVerboseOutputEnabled()) {
    		infoLogging = true;
    		errorLogging = true;
		}		
	}
	
	public static OsType getOsType() {
		// Detected once from the lowercased os.name prefix and cached. For example "Mac OS X"
		// becomes "mac os x" and maps to MAC_OS_X, while any name that matches no prefix is
		// UNKNOWN.
		if (osType == null) {
			String name = System.getProperty("os.name").toLowerCase();

			if (name.startsWith("mac")) {
				osType = OsType.MAC_OS_X;
			} else if (name.startsWith("windows")) {
				osType = OsType.WINDOWS;
			} else if (name.startsWith("linux")) {
				osType = OsType.LINUX;		
			} else if (name.startsWith("solaris") || name.startsWith("sunos")) {
				osType = OsType.SOLARIS;	
			} else {
				osType = OsType.UNKNOWN;
			}
		}
		return osType;
	}
	
	public static boolean isMacOs() {
		if (getOsType() == OsType.MAC_OS_X)
			return true;
		else
			return false;
	}

	/** macOS gives the program an application menu with About, Settings and Quit. */
	public static boolean hasApplicationMenu() {
		return isMacOs();
	}

	public static boolean isWindows() {
		if (getOsType() == OsType.WINDOWS)
			return true;
		else
			return false;
	}
	
	public static native int getOSVersionMajor();
	public static native int getOSVersionMinor();
	
	public static boolean isOsVersionAtMost(int maxMajor, int maxMinor) {
		// Any major version below 10 counts as at most. For major 10, a maxMinor of -1 accepts
		// every minor; otherwise the minor must not exceed maxMinor, so 10.12 with maxMinor 13
		// gives true. A major above 10 gives false.
		int major = getOSVersionMajor();
		if (major < 10)
			return true;
		if (major == 10) {
			if (maxMinor == -1)
				return true;
			int minor = getOSVersionMinor();
			if (minor <= maxMinor)
				return true;
		}
		return false;
	}
	
	public static boolean isOsVersionAtLeast(int minMajor, int minMinor) {
		// the parameters are ignored; checks for version 10.13 or later
		int major = getOSVersionMajor();
		if (major > 10)
			return true;
		if (major == 10) {
			int minor = getOSVersionMinor();
			if (minor >= 13)
				return true;
		}		
		return false;
	}

	private static boolean isJvm64Bit() {
	    // A missing property or a non-numeric value yields false, so an unknown JVM is treated as
	    // 32-bit when debug library paths are chosen.
	    String arch = System.getProperty("sun.arch.data.model");
	    if (arch != null) {
	        try {
    	        Integer val = Integer.valueOf(arch);
    	        return val != null && val.intValue() == 64;
    	    } catch (NumberFormatException e) {
                e.printStackTrace();
    	    } 
	    }
	    return false;
	}
	
	private static native double getCurrentMonitorScalingFactor();

    public static double getMonitorScalingFactor() {
        // Null means not yet queried. The native value is read once, and setMonitorScalingFactor
        // replaces the cached value without any query.
        if (monitorScalingFactor == null) {
            monitorScalingFactor = getCurrentMonitorScalingFactor();
        }
        return monitorScalingFactor;
    }
    
    public static void setMonitorScalingFactor(double scalingFactor) {
        monitorScalingFactor = scalingFactor;
    }

	/**
	 * Label adapted to platform
	 */
	public static final String getTrayLabel() {
		if (isMacOs())
			return "menu bar";
		else
			return "tray";
	}
	
	public static String getVersion() {
		if (version == null)
			loadBuildInfo();
		return version;
	}

	public static String getBuild() {
		if (build == null)
			loadBuildInfo();
		return build;
	}
	
	public static String getVersionAndBuild() {
		if (version == null)
			loadBuildInfo();
		return version + "." + build;
	}
	
	public static String getFullVersionString() {
		// getVersion is evaluated first and loads the build info if needed, so the build field is
		// filled before it is read.
		return getVersion() + " build " + build;
	}

	public static String getBuildNumber() {
		if (buildNumber == null)
			loadBuildInfo();
		return buildNumber;
	}
	
	private static final String trimOrNull(String s) {
		if (s != null)
			s = s.trim();
		return s;
	}	
	
	private static void loadBuildInfo() {
		final String CLASS_NAME = "com.selrimex.mt.swing.GenClassBuildNVersion";

		Thread t = Thread.currentThread();
		ClassLoader loader = t.getContextClassLoader();	
		BuildInfo bi = null;
		
		try {
			// The class is looked up by name through the context class loader. Any failure,
			// including a missing class, is swallowed and leaves the fields unchanged.
			Class cl = loader.loadClass(CLASS_NAME);
			Constructor c = cl.getConstructor();
			bi = (BuildInfo)c.newInstance();	
			buildNumber = trimOrNull(bi.getEncodedBuildInfo());
			build = trimOrNull(bi.getBuildNumber());
			version = trimOrNull(bi.getVersion());	
		} catch (Exception e) {
			
		}
		
		// debug builds query the build info from the debug native library
		// and the development workspace
		Boolean debugBuild = MTHighLevel.isDebugBuild();
		DEBUG = debugBuild;
		if (debugBuild) {
			buildNumber = "";
		}
		if (debugBuild) {
			String prefix = "";
			try {
				buildNumber = "";
				String[] cmd = new String[2];
				// The check tool is run on the debug native library. On Windows the tool is looked
				// for relative to the working directory and then one level higher, and the prefix
				// found is reused for the properties file below.
				if (Constants.isMacOs()) {
					cmd[0] = "../com.selrimex.mt.distribution/resources/dllCheck/dllCheck";
					cmd[1] = "../com.selrimex.mt.native/bin/mt_Debug_macos/libmt.so";
				} else {
					cmd[0] = "../com.selrimex.mt.distribution/resources/dllCheck/dllCheck.exe";	
					if (!(new File(cmd[0])).exists()) {
						prefix = "../";
						cmd[0] = prefix + cmd[0];
						// The RuntimeException for a missing tool is not caught by the handler
						// below, so it propagates out of loadBuildInfo.
						if (!(new File(cmd[0])).exists()) 
						    throw new RuntimeException("Error: development workspace not correctly set up.");
					}
					if (isJvm64Bit())
					    cmd[1] = "../com.selrimex.mt.native/bin/mt_Debug_x64\\mt.dll";	
					else
					    cmd[1] = "../com.selrimex.mt.native/bin/mt_Debug_Win32\\mt.dll";
				}
				Process p = Runtime.getRuntime().exec(cmd);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new BufferedInputStream(p.getInputStream())));
				
				String line;
				// All output lines of the tool are joined without separators into buildNumber, and
				// a nonzero exit code discards them.
				while ((line = reader.readLine()) != null) {
					buildNumber = buildNumber + line;
				}
				if (p.waitFor() != 0) {
					buildNumber = "";
				}
			} catch (IOException | InterruptedException ex) {
				buildNumber = "";
			}
			// The workspace properties file supplies Build and Version only when the build info
			// class gave no build, with "(unknown)" for a missing key. A failure to read the file
			// leaves both unchanged.
			if (build == null) {
				Properties properties = new Properties();
	            try {
	            		String filename = prefix + "../com.selrimex.mt.distribution/installer/mt/build_version.properties";
	                	properties.load(new FileInputStream(filename));
	                	build = properties.getProperty("Build");
	                	if (build == null)
	                		build = "(unknown)";
	                	version = properties.getProperty("Version");
	                	if (version == null)
	                		version = "(unknown)";
	            } catch (IOException e) {
	                	
	            }
			}
		}
	}

	
	private static String getBaseDir() {
		// Calling getExePath fills exePath before the field is read. An empty result falls back to
		// the working directory; otherwise the parent directory of the executable is used.
		if (getExePath() == null || exePath.length() <= 0)
			return userDir;
		return (new File(exePath)).getParent();
	}
	
	public static String getDocDir() {
		// On macOS the docs sit inside the bundle at Contents/Resources/doc; elsewhere they are
		// the base directory itself.
		if (isMacOs()) {
			String baseFolder;
			
			if (Constants.isMacOs()) {
				baseFolder = getExePath() + File.separator + "Contents" + File.separator  + "Resources";
			} else {
				baseFolder = getBaseDir();
			}
			return baseFolder + File.separator  + "doc";
		} else {
			return getBaseDir();
		}
	}
	
	private static boolean trySetExePath(String possibleExePath) {
		boolean result = false;
		if (possibleExePath == null || possibleExePath.isEmpty())
			return false;
		File f = new File(possibleExePath);
		if (Constants.isMacOs()) {
			// On macOS the path is walked upward until a component ends in .app, so
			// /Apps/Tool.app/Contents/Java/lib.jar becomes /Apps/Tool.app, which must be an
			// existing directory. Elsewhere the path must name an existing file.
			if (!possibleExePath.endsWith(".app")) {
				while (f != null && !f.getName().isEmpty() && !f.getName().endsWith(".app"))
					f = f.getParentFile();
			}
			result = f != null && f.getName().endsWith(".app") && f.isDirectory() && f.exists();
		} else {
			result = f.isFile() && f.exists();
		}
		if (result) {
			// Only an accepted candidate is stored, as an absolute path, so a rejected candidate
			// leaves exePath as it was.
			exePath = f.getAbsolutePath(); 
		}
		return result;		
	}
	
	public static String getExePath() {
		// Candidates are tried in order until one is accepted: a system property, then this
		// class's code source location decoded from URL form (so %20 becomes a space), then on
		// macOS the javaroot property. The last resort is a fixed name under the working
		// directory, which is used without checking that it exists.
		if (exePath == null || exePath.isEmpty()) {
			if (!trySetExePath(System.getProperty("bome.exe"))) {
				try { 
					trySetExePath((URLDecoder.decode(
	                		Constants.class.getProtectionDomain().getCodeSource().getLocation().getPath(), 
	                		"utf-8")));
				} catch (Throwable e) {
					
				}
			}
			if ((exePath == null || exePath.isEmpty()) && isMacOs()) {
				trySetExePath(System.getProperty("javaroot"));
			}
			if (exePath == null || exePath.isEmpty()) {
				if (Constants.isMacOs())
					exePath = userDir + "/" + MTHighLevel.getAppNameWithEdition() + ".app";
				else
					exePath = userDir + "\\MIDITranslator.exe";
				Constants.logInfo(Constants.class, "Note: using hard-coded .exe filename: " + exePath);
			}
		}			
		Constants.logInfo(Constants.class, "Exe File:" + exePath);
		return exePath;
	}

	private static String existingFileOrNull(String fn) {
		if ((new File(fn)).exists())
			return fn;
		return null;
	}
	
	public static String findNativeLibrary(boolean forDebug) {
		String userDir = System.getProperty("user.dir");
		String libPath = System.getProperty("java.library.path");
		String libPart = File.separator;
		String libFilenamePart = File.separator + ".." + File.separator + "com.selrimex.mt.native" + File.separator + "bin";
		String debugFilenamePart = File.separator + "libmt.so";
		// The file part depends on the OS and the debug flag. For example, Windows non-debug gives
		// a separator followed by mt.dll, 64-bit Windows debug adds the mt_Debug_x64 folder, and
		// other systems keep libmt.so.
		if (Constants.isMacOs()) {
			if (forDebug)
				debugFilenamePart = File.separator + "mt_Debug_macos/libmt.so";
		} else if (Constants.isWindows()) {
			if (forDebug) {
			    if (isJvm64Bit())
			        debugFilenamePart = File.separator + "mt_Debug_x64\\mt.dll";	
			    else
			        debugFilenamePart = File.separator + "mt_Debug_Win32\\mt.dll";
			} else {
				debugFilenamePart = File.separator + "mt.dll";				
			}
		} else if (Constants.getOsType() != OsType.WINDOWS) {
		}
		
		String result = null;
		// Candidates are probed in order and the first existing file wins: javaroot on macOS, the
		// working directory, the native bin folder under the parent and then the grandparent of
		// the working directory, and finally java.library.path used as a single prefix. The result
		// is null when none exists.
		if (Constants.isMacOs()) {
			String javaSubdir = System.getProperty("javaroot");
			result = existingFileOrNull(javaSubdir + debugFilenamePart);
			if (result != null)
				return result;
		}
		result = existingFileOrNull(userDir + debugFilenamePart);
		if (result != null)
			return result;
		result = existingFileOrNull(userDir + libFilenamePart + debugFilenamePart);
		if (result != null)
			return result;
		result = existingFileOrNull(userDir + libPart + ".." + libFilenamePart + debugFilenamePart);
		if (result != null)
			return result;
		result = existingFileOrNull(libPath + debugFilenamePart);
		if (result != null)
			return result;
		
		return null;
	}
	

	public static void applyWindowIcons(Window window) {
		if (iconImages == null)
			iconImages = ImageLoader.loadImages(iconPaths, true); 	
		try {
			window.setIconImages(iconImages);
		} catch (Throwable t) {
			// fall back to the first icon image if setting the icon list fails
			window.setIconImage((Image)iconImages.get(0));
		}
	}
	
	public static boolean hasScreens() {
		return ScreenManager.hasScreens();
	}
}
