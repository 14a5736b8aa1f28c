/*
 * Drives the translator section's Incoming and Outgoing rows on the event thread through the
 * TestApp helpers. project(...) sets up the project, and choose(incoming, type) picks a type in a
 * row's combo and returns the editor it shows. row(...) gives the row, out() the outgoing action,
 * and message(...) the row's validation text. Edits are read back through the engine's JNI calls,
 * and AppController's modified flag is checked to see which edits marked the project changed. The
 * last test saves through the File menu and reopens the file, to show the edits survive a round
 * trip.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.all;
import static unnamed.TestApp.choose;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.message;
import static unnamed.TestApp.out;
import static unnamed.TestApp.project;
import static unnamed.TestApp.row;
import static unnamed.TestApp.text;

import com.selrimex.mt.jni.DelayType;
import com.selrimex.mt.jni.MTAPerformJNI;
import com.selrimex.mt.jni.MTAPresetJNI;
import com.selrimex.mt.jni.MTAProjectJNI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransMouseAction;
import com.selrimex.mt.jni.TTransTimerAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Incoming and Outgoing rows of the translator section and their editors. */
class ActionEditorsTest {
	@Test
	void typeComboSetsTheTypeAndShowsItsEditor() throws Exception {
		project("A", "B");
		edt(() -> {
			// The incoming combo offers one entry for each incoming plugin the engine reports.
			JComboBox combo = row(true).getComboPanel().getCombo();
			assertEquals(MTHighLevel.getPlugins(true).length, combo.getItemCount());
			assertTrue(choose(true, TTransType.ttPerform) instanceof PerformActionEditor);
			// The choice is written straight to the engine for the selected translator, which with
			// two names is translator 1.
			assertEquals(TTransType.ttPerform, ProjectJNI.getActionType(0, 1, true));
			// Selecting translator 0 reloads the rows from the engine: a fresh translator has type
			// ttNone and no editor body.
			TranslatorList.getInstance().setRowSelectionInterval(0, 0);
			assertEquals(TTransType.ttNone, combo.getSelectedItem());
			assertNull(row(true).body);
			// Only the engine changes here, so the row shows the new type only after
			// TranslatorList.select reloads translator 0.
			ProjectJNI.setActionType(0, 0, false, TTransType.ttKey); // no editor here
			TranslatorList.select(0, 0);
			assertTrue(row(false).body instanceof UnknownActionEditor);
			assertTrue(text(row(false).body).contains("Unsupported Action Type: Keystroke"));
		});
	}

	@Test
	void outgoingDelay() throws Exception {
		project("A");
		edt(() -> {
			choose(false, TTransType.ttPerform);
			// The first combo is the delay type and the second its value, which takes a number or
			// a variable name.
			List<JComboBox> delay = all(row(false).getActionPanel(), JComboBox.class);
			assertEquals(DelayType.NONE, delay.get(0).getSelectedItem());
			delay.get(1).setSelectedItem("250");
			delay.get(0).setSelectedItem(DelayType.MILLISECONDS);
			assertEquals(DelayType.MILLISECONDS, out().getActionDelayType());
			assertEquals(250, out().getActionDelay().getNumber());
			// A name such as "ga" is stored as a variable reference, not a number.
			delay.get(1).setSelectedItem("ga");
			assertTrue(out().getActionDelay().isVar());
			// A negative value is refused, and the reason shows as the row's message.
			delay.get(1).setSelectedItem("-5");
			assertEquals("delay: must be 0 or greater", message(false));
		});
	}

	@Test
	void timerEditor() throws Exception {
		project("A");
		// The log window is opened first so the timer's engine output lands in it.
		LogWindow log = TestApp.openLog();
		edt(() -> {
			AbstractEditor timer = choose(false, TTransType.ttTimer);
			List<JComboBox> combos = all(timer, JComboBox.class); // name, count, initial, repeat
			combos.get(0).setSelectedItem("t1");
			assertEquals("t1", ((TTransTimerAction) out()).getName());
			assertEquals(1, ((TTransTimerAction) out()).getRepetitions().getNumber());
			// After Infinitely is chosen, the repetitions read 0.
			find(timer, JRadioButton.class, "Infinitely").doClick();
			// A repeat delay of 0 is refused with a message; the variable "ga" that follows clears
			// it and is kept as the delay string.
			combos.get(3).setSelectedItem("0");
			assertEquals("repeat delay: must be 1 or greater", message(false));
			combos.get(3).setSelectedItem("ga");
			assertEquals("", message(false));
			assertEquals(0, ((TTransTimerAction) out()).getRepetitions().getNumber());
			assertEquals("ga", ((TTransTimerAction) out()).getDelayStr());
			// The name combo lists the timers already named, so "t1" is offered once it is set.
			assertEquals("t1", combos.get(0).getItemAt(0)); // the timer names
			find(timer, JButton.class, "Start").doClick();
			find(timer, JButton.class, "Stop").doClick();
		});
		// the test buttons ran the timer on the engine, and killed it
		TestApp.waitFor(() -> log.getTextArea().getText().matches("(?s).*Timer \"t1\".*Kill timer \"t1\".*"), "the timer");
	}

	@Test
	void performEditor() throws Exception {
		project("A");
		edt(() -> {
			AbstractEditor perform = choose(true, TTransType.ttPerform);
			assertTrue(perform.isIncoming());
			// The perform editor's only combo is its name; the last text field holds the
			// parameters, and both are written through to incoming action 0.0.
			find(perform, JComboBox.class, null).setSelectedItem("go");
			List<JTextField> fields = all(perform, JTextField.class);
			fields.get(fields.size() - 1).setText("x1, 5");
			MTAPerformJNI action = (MTAPerformJNI) ProjectJNI.getAction(0, 0, true);
			assertEquals("go", action.getName());
			assertEquals("x1, 5", action.getParams());
		});
	}

	@Test
	void presetChangeEditor() throws Exception {
		project("A");
		edt(() -> {
			AbstractEditor change = choose(false, TTransType.ttPresetChange);
			// Choosing by name before any preset is picked leaves the row with a prompt to select
			// one.
			find(change, JRadioButton.class, "Preset by name:").doClick();
			assertEquals("Please select a preset.", message(false));
			JComboBox names = all(change, JComboBox.class).get(0);
			assertEquals("New Preset", names.getItemAt(0));
			// The flag is cleared first, so the assertion after it shows that picking the name
			// alone marked the project modified.
			AppController.getInstance().setModified(false);
			names.setSelectedItem("New Preset");
			assertTrue(AppController.getInstance().modified);
			assertEquals(MTAPresetJNI.Type.pcNamed, ((MTAPresetJNI) out()).getType());
			assertEquals("New Preset", ((MTAPresetJNI) out()).getPresetName());
			// Ticking the deactivate box turns the named change into its enable-named form.
			find(change, JCheckBox.class, "Deactivate all other presets (except for always active)").doClick();
			assertEquals(MTAPresetJNI.Type.pcEnableNamed, ((MTAPresetJNI) out()).getType());
			assertEquals("", message(false));
		});
	}

	@Test
	void presetChangeLoadsTheDeactivateOthersCheckbox() throws Exception {
		project("A", "B");
		edt(() -> {
			// The two translators get different preset-change actions on the engine only, and are
			// then selected in turn so the editor loads one after the other.
			MTAPresetJNI.setPresetAction(false, 0, 0, 0, MTAPresetJNI.Type.pcNext, "", null);
			MTAPresetJNI.setPresetAction(false, 0, 1, 0, MTAPresetJNI.Type.pcEnableNumbered, "", new VarOrNumber("1", "n"));
			TranslatorList.select(0, 0);
			TranslatorList.select(0, 1);
			AbstractEditor change = row(false).body;
			assertFalse(find(change, JCheckBox.class, "Deactivate all other presets (except for always active)").isSelected());
			find(change, JRadioButton.class, "Preset by number:").doClick();
			assertEquals(MTAPresetJNI.Type.pcEnableNumbered, ((MTAPresetJNI) out()).getType());
		});
	}

	@Test
	void projectActionEditors() throws Exception {
		project("A");
		edt(() -> {
			AbstractEditor in = choose(true, TTransType.ttProjectAction);
			JSplitPane split = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, TestApp.side());
			// The divider is set to its maximum, then to where it stood, and each radio button
			// must be laid out at its full preferred width both times.
			for (int at : new int[] { split.getMaximumDividerLocation(), split.getDividerLocation() }) {
				split.setDividerLocation(at); // the side panel at its minimum, then its default width
				// validate lays the frame out again so the widths read below match the new
				// divider.
				TestApp.frame.validate();
				for (JRadioButton b : all(in, JRadioButton.class))
					assertEquals(b.getPreferredSize().width, b.getWidth());
			}
			AppController.getInstance().setModified(false);
			find(in, JRadioButton.class, "<html>Project file is closed</html>").doClick();
			assertTrue(AppController.getInstance().modified);
			assertEquals(MTAProjectJNI.Type.tetCloseProject, ((MTAProjectJNI) ProjectJNI.getAction(0, 0, true)).getType());
			// A new outgoing project action has no type yet, so the row asks for one until a
			// button is chosen.
			AbstractEditor outgoing = choose(false, TTransType.ttProjectAction);
			assertEquals("please select a project action type", message(false));
			AppController.getInstance().setModified(false);
			find(outgoing, JRadioButton.class, "Disable Processing").doClick();
			assertTrue(AppController.getInstance().modified);
			assertEquals(MTAProjectJNI.Type.tetDisable, ((MTAProjectJNI) out()).getType());
			assertEquals("", message(false));
		});
	}

	@Test
	void mouseTargetWindow() throws Exception {
		project("A");
		edt(() -> {
			AbstractEditor mouse = choose(false, TTransType.ttMouse);
			find(mouse, JCheckBox.class, "Windows: inject event (advanced)").doClick();
			find(mouse, JTextField.class, null).setText("Notepad");
			assertEquals("Notepad", ((TTransMouseAction) out()).getWindowsTargetWindow());
			// Reselecting the translator reloads the editor from the engine, so the text and
			// checkbox read back are the stored values.
			TranslatorList.select(0, 0);
			assertEquals("Notepad", find(mouse, JTextField.class, null).getText());
			assertTrue(find(mouse, JCheckBox.class, "Windows: inject event (advanced)").isSelected());
		});
	}

	@Test
	void messagesShowOnTheirRow() throws Exception {
		project("A");
		edt(() -> {
			List<JTextField> fields = all(choose(true, TTransType.ttPerform), JTextField.class);
			// Parameters without a perform name leave a message on the Incoming row only.
			fields.get(fields.size() - 1).setText("1");
			assertEquals("please enter or select a perform name", message(true));
			assertEquals("", message(false));
		});
	}

	@Test
	void editsMarkModifiedAndAreSaved() throws Exception {
		project("A");
		File file = new File(System.getProperty("user.home"), "edited.bmtp");
		// The file is deleted first, so file.exists() in the wait below shows this save wrote it.
		file.delete();
		edt(() -> {
			AppController.getInstance().setModified(false);
			all(choose(false, TTransType.ttTimer), JComboBox.class).get(0).setSelectedItem("keep");
			assertTrue(AppController.getInstance().modified);
			find(choose(true, TTransType.ttPerform), JComboBox.class, null).setSelectedItem("p1");
		});
		// The menus are clicked off the event thread, since the file chooser they open is answered
		// by choose(file).
		click("File", "Save As...");
		choose(file);
		TestApp.waitFor(() -> file.exists() && !AppController.getInstance().modified, "the saved file");
		click("File", "New");
		click("File", "Open...");
		choose(file);
		// One preset after New then Open shows the saved file has been loaded.
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 1, "the opened project");
		edt(() -> {
			// Selecting the row loads both editors from the reopened project.
			TranslatorList.getInstance().setRowSelectionInterval(0, 0);
			assertFalse(AppController.getInstance().modified); // loading wrote nothing back
			assertEquals(TTransType.ttTimer, row(false).getComboPanel().getCombo().getSelectedItem());
			assertEquals("keep", all(row(false).body, JComboBox.class).get(0).getSelectedItem());
			assertEquals("p1", find(row(true).body, JComboBox.class, null).getSelectedItem());
		});
	}
}
