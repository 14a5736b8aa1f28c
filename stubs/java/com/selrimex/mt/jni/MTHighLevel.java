package com.selrimex.mt.jni;

import java.io.File;

/**
 * Stand-in for the native engine's high-level interface. It answers as an unlicensed trial
 * edition (no licence key is ever accepted), keeps the engine state in this JVM and reports
 * through the program's own DeviceEventDispatcher, as the native engine would.
 */
public class MTHighLevel {
	public enum InitResult {
		OK, BETA_EXPIRED, NO_LICENSE, ERROR
	}

	private static final String BASE_NAME = "MT";
	private static final String EDITION = "Trial";
	private static final String WEB = "https://www.northwind-labs.example/";

	private static String version = "";
	private static String signedHash;
	private static String signedFile;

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
		return WEB + "update?version=" + version;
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
}
