/*
 * Checks that the version and build strings come from the generated build class, and that the
 * engine library is found under target, loads, and answers the scaling and OS-version queries.
 */
package com.selrimex.mt.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class ConstantsTest {

	@Test
	void versionComesFromTheGeneratedClass() {
		assertEquals("1.9.1", Constants.getVersion());
		assertEquals("1064", Constants.getBuild());
		assertEquals("1.9.1 build 1064", Constants.getFullVersionString());
		assertEquals(new GenClassBuildNVersion().getEncodedBuildInfo(), Constants.getBuildNumber());
	}

	@Test
	void findsAndLoadsTheEngineLibrary() {
		// findNativeLibrary only gives a path; the test loads that file itself with System.load
		// before querying the engine.
		String lib = Constants.findNativeLibrary(false);
		assertEquals(new File("target/libmt.so").getAbsolutePath(), new File(lib).getAbsolutePath());
		System.load(new File(lib).getAbsolutePath());
		assertEquals(1.0, Constants.getMonitorScalingFactor());
		assertTrue(Constants.getOSVersionMajor() > 0);
	}
}
