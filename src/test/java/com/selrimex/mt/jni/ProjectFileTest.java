/*
 * Round-trips one project through a file: builds a preset with one translator whose incoming
 * action is a perform and outgoing action a timer, saves it, saves a temp copy, starts a new
 * project and opens the file again, then checks each name, flag, action field, delay and rule. It
 * ends by checking that a file that is not a project fails to open and leaves the open project
 * unchanged.
 */
package com.selrimex.mt.jni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProjectFileTest {

	@Test
	void aSavedProjectOpensWithEverythingItHeld() throws Exception {
		ProjectJNI.newProject();
		// The newline in the value checks that multi-line properties survive saving.
		ProjectJNI.setProjectProperty("Author", "Ada\nLovelace");
		int p = ProjectJNI.addPreset(-1, "Live");
		ProjectJNI.setPresetActive(p, false);
		int t = ProjectJNI.addTranslator(p, -1, "Start timer");
		TranslatorJNI.setActive(p, t, false);
		TranslatorJNI.setStopProcessing(p, t, true);
		ProjectJNI.setActionType(p, t, true, TTransType.ttPerform);
		MTAPerformJNI.setAction(p, t, true, "go", "1, pp");
		ProjectJNI.setActionType(p, t, false, TTransType.ttTimer);
		TTransTimerAction.setTimerAction(p, t, "T1", TTransTimerAction.TTransTimerType.tttSet,
				new VarOrNumber(VarOrNumber.Type.vonNumber, 500), new VarOrNumber("pp", "delay"),
				new VarOrNumber(VarOrNumber.Type.vonNumber, 0));
		// The delay set through this handle is read back below through the timer action's
		// nativeHandle.
		long out = ProjectJNI.nInit(p, t, false);
		ProjectJNI.nSetActionDelayType(out, DelayType.MILLISECONDS.ordinal());
		// The delay is the variable ga, not a number; it is read back as a variable and turned
		// into its name again.
		ProjectJNI.nSetActionDelay(out, true, new VarOrNumber("ga", "delay").getNumberOrIndex());
		ProjectJNI.translator(p, t).rules.addAll(List.of("pp = 1", "log \"a=b\\n\""));
		ProjectJNI.translator(p, t).ruleDescription = "two lines\nof text";

		File file = new File(System.getProperty("user.home"), "ProjectFileTest.bmtp");
		assertTrue(ProjectJNI.saveProject(file.getPath()));
		File copy = new File(System.getProperty("user.home"), "ProjectFileTest_tmp.bmtp");
		assertTrue(ProjectJNI.saveProjectCopyToTempFile(copy.getPath()));
		// The temp copy records the path of the project it stands for, ending in a newline.
		assertTrue(Files.readString(copy.toPath()).contains("AutoSaveFor=" + file.getPath() + "\n"));

		// Starting a new project first means every value checked below can only come from the
		// file.
		ProjectJNI.newProject();
		assertEquals("Untitled", ProjectJNI.getProjectName());
		assertTrue(ProjectJNI.openProject(file.getPath()));

		// The project takes its name from the file name without the .bmtp extension.
		assertEquals("ProjectFileTest", ProjectJNI.getProjectName());
		assertEquals("Ada\nLovelace", ProjectJNI.getProjectProperty("Author"));
		assertEquals("Live", ProjectJNI.getPresetName(0));
		assertFalse(ProjectJNI.isPresetActive(0));
		assertEquals("Start timer", TranslatorJNI.getTranslatorName(0, 0));
		assertFalse(TranslatorJNI.isActive(0, 0));
		assertTrue(TranslatorJNI.getStopProcessing(0, 0));
		assertEquals("inactive, stop processing, delay ga ms", TranslatorJNI.getMessage(0, 0).getOptionsDisplayString());

		MTAPerformJNI perform = (MTAPerformJNI) ProjectJNI.getAction(0, 0, true);
		assertEquals("go", perform.getName());
		assertEquals("1, pp", perform.getParams());
		TTransTimerAction timer = (TTransTimerAction) ProjectJNI.getAction(0, 0, false);
		assertEquals("T1", timer.getName());
		assertEquals("500", timer.getInitialDelayStr());
		assertEquals("pp", timer.getDelayStr());
		assertEquals(0, timer.getRepetitions().getNumber());
		assertEquals(DelayType.MILLISECONDS.ordinal(), ProjectJNI.nGetActionDelayType(timer.nativeHandle));
		assertTrue(ProjectJNI.nGetActionDelayIsVar(timer.nativeHandle));
		assertEquals("ga", new VarOrNumber(true, ProjectJNI.nGetActionDelayValue(timer.nativeHandle)).getStringRep());
		assertEquals(List.of("pp = 1", "log \"a=b\\n\""), ProjectJNI.translator(0, 0).rules);
		assertEquals("two lines\nof text", ProjectJNI.translator(0, 0).ruleDescription);

		File other = new File(System.getProperty("user.home"), "notes.bmtp");
		Files.writeString(other.toPath(), "not a project\n");
		assertFalse(ProjectJNI.openProject(other.getPath()));
		// The project opened before stays loaded: still one preset.
		assertEquals(1, ProjectJNI.getPresetCount());
	}
}
