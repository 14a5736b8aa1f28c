/*
 * Supplies fixed version, build number and encoded build strings through the BuildInfo interface.
 * Constants.loadBuildInfo creates this class by reflection from its fully qualified name and trims
 * each string, so the trailing space in the version is dropped.
 */
package com.selrimex.mt.swing;

import unnamed.BuildInfo;

/**
 * Provides the version and build strings of the executable.
 */
public class GenClassBuildNVersion implements BuildInfo {
	private final String version = "1.9.1 ";
	private final String buildNumber = "1064";
	private final String encodedBuildInfo = "IGIiUk+7MLv9NzzsBNReGD+tMieH54u3QTaZqRhCtTB9R7/kGbfIO43wzaMEUkNNE/nAJxJB8Hk9/vgzkQrdGqtMzwUN0yPPZta/6t5BgcySHneTk1arS8xKWQbpEXa3jL1jdJOAUrTmsxwq5PfjLhBOa7vJgZwModWdqKXQ1aY=";
	private final boolean debugBuild = false;

	@Override
	public final String getVersion() {
		return version;
	}

	@Override
	public final String getBuildNumber() {
		return buildNumber;
	}

	@Override
	public final String getEncodedBuildInfo() {
		return encodedBuildInfo;
	}	
}
