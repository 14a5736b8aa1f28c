/*
 * Exercises project editing in the main window from end to end: new project, adding, selecting and
 * deleting presets and translators, their option and property panels, project properties, save,
 * open, opening by drop, auto-save recovery and the modified star in the title. Each test builds
 * its project through the shared helper and makes Swing edits on the event thread. It then checks
 * the engine through the native project calls, and the window through its title and lists. Dialogs
 * raised by menu clicks are answered by their message text while the test waits for the engine
 * state to change.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.choose;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.frame;
import static unnamed.TestApp.mouse;
import static unnamed.TestApp.project;
import static unnamed.TestApp.side;
import static unnamed.TestApp.text;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler.TransferSupport;

import org.junit.jupiter.api.Test;

/** The project, its presets and translators, through the main window. */
class ProjectEditTest {
	@Test
	void newProjectAsksAboutChangesAndIsEmpty() throws Exception {
		project("A");
		click("File", "New");
		// Answering No discards the changes; the empty project leaves only the project row in the
		// preset table, and a title without the star.
		TestApp.answerDialog("unsaved changes", "No");
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 0, "an empty project");
		edt(() -> {
			assertTrue(frame.getTitle().startsWith("Untitled - ") && !frame.getTitle().endsWith("*"), frame.getTitle());
			assertEquals(1, PresetList.instance.table.getRowCount()); // the project row only
			assertEquals(0, TranslatorList.getInstance().getRowCount());
		});
	}

	@Test
	void addsSelectsAndDeletesPresetsAndTranslators() throws Exception {
		project("A", "B");
		TranslatorList list = TranslatorList.getInstance();
		edt(() -> {
			assertEquals(2, list.getRowCount());
			// Of the two translators added, the last one, index 1, is current.
			assertEquals(1, TranslatorSelection.getCurrent().translatorIndex);
			list.setRowSelectionInterval(0, 0);
			assertTrue(side().getTranslatorSection().isVisible());
			assertTrue(text(side().getTranslatorSection()).contains("Translator: A"));
			// Delete in the context menu acts on translator A, selected just before, so B is left
			// at index 0.
			find(MainMenuBar.getInstance().getContextMenu(), JMenuItem.class, "Delete").doClick();
		});
		TestApp.answerDialog("delete the translator", "Yes");
		TestApp.waitFor(() -> ProjectJNI.getTranslatorCount(0) == 1, "the translator deleted");
		edt(() -> {
			assertEquals("B", TranslatorJNI.getTranslatorName(0, 0));
			// the selected preset row clicked again: the preset, no translator
			JTable presets = PresetList.instance.table;
			// Row 1 of the preset table is the first preset, row 0 being the project row.
			Rectangle r = presets.getCellRect(1, 0, true);
			mouse(presets, r.x + 2, r.y + 2, 1);
			assertFalse(TranslatorSelection.getCurrent().isValid());
			assertTrue(side().getPresetSection().isVisible());
			// a double click below the rows adds a translator
			mouse(list.getParent().getParent(), 5, 300, 2);
		});
		TestApp.waitFor(() -> ProjectJNI.getTranslatorCount(0) == 2, "a translator added");
		edt(() -> AppController.getInstance().setModified(false)); // so the deletion changes the title
		click("Edit", "Delete");
		TestApp.answerDialog("delete the translator", "Yes");
		TestApp.waitFor(() -> ProjectJNI.getTranslatorCount(0) == 1, "the translator deleted");
		// Deleting while translator 1 is current falls back to index 0, and the title gains the
		// modified star.
		edt(() -> assertTrue(TranslatorSelection.getCurrent().translatorIndex == 0 && frame.getTitle().endsWith(" *")));
	}

	@Test
	void translatorOptionsReachTheEngine() throws Exception {
		project("A", "B");
		edt(() -> {
			Container options = side().getTranslatorOptions();
			// Surrounding spaces are trimmed before the name reaches the engine and the list: "
			// Lead " gives Lead.
			find(options, JTextField.class, null).setText(" Lead ");
			assertEquals("Lead", TranslatorJNI.getTranslatorName(0, 1));
			assertEquals("Lead", TranslatorList.getInstance().getValueAt(1, 0));
			find(options, JCheckBox.class, "Active").doClick();
			find(options, JCheckBox.class, "Stop processing after executing this translator").doClick();
			assertFalse(TranslatorJNI.isActive(0, 1));
			assertTrue(TranslatorJNI.getStopProcessing(0, 1));
			// The summary label reflects both changes, Active unchecked and stop processing
			// checked.
			String summary = side().getTranslatorOptions().optionsLabel.getIndicatorLabel().getText();
			assertTrue(summary.contains("inactive") && summary.contains("stop processing"), summary);
			// Switching to the other translator and back shows each one's own state, so the panel
			// is reloaded for every selection.
			TranslatorList.getInstance().setRowSelectionInterval(0, 0);
			assertTrue(find(options, JCheckBox.class, "Active").isSelected());
			TranslatorList.getInstance().setRowSelectionInterval(1, 1);
			assertFalse(find(options, JCheckBox.class, "Active").isSelected());
			assertEquals("Lead", find(options, JTextField.class, null).getText());
		});
	}

	@Test
	void presetPropertiesReachTheEngineAndTheList() throws Exception {
		project("A");
		edt(() -> {
			JTable presets = PresetList.instance.table;
			Rectangle r = presets.getCellRect(1, 0, true);
			// Clicking preset row 1 shows its section, where name and Active edits reach the
			// engine and the list at once.
			mouse(presets, r.x + 2, r.y + 2, 1);
			assertTrue(side().getPresetSection().isVisible());
			Container properties = side().getPresetProperties();
			find(properties, JTextField.class, null).setText("Drums");
			find(properties, JCheckBox.class, "Active").doClick();
			assertEquals("Drums", ProjectJNI.getPresetName(0));
			assertFalse(ProjectJNI.isPresetActive(0));
			assertEquals("Drums", presets.getValueAt(1, 0));
			assertTrue(text(side().getPresetSection()).contains("Preset: Drums"));
		});
	}

	@Test
	void projectPropertiesAreKeptInTheProject() throws Exception {
		project();
		edt(() -> {
			// Row 0 selects the project itself; its author field and global script area are
			// written to project properties as they are set.
			PresetList.instance.table.setRowSelectionInterval(0, 0);
			assertTrue(side().getProjectSection().isVisible());
			find(side().getAuthorInfo(), JTextField.class, null).setText("Ann");
			find(side().getGlobalAppleScript(), JTextArea.class, null).setText("on run\nend run");
			assertEquals("Ann", ProjectJNI.getProjectProperty("Author"));
			assertEquals("on run\nend run", ProjectJNI.getProjectProperty("GlobalAppleScript"));
		});
	}

	@Test
	void savesAndOpensProjectFiles() throws Exception {
		project("Saved");
		// Deleting any old copy first means the exists wait can only pass after this save.
		File file = new File(System.getProperty("user.home"), "saved.dir/saved.bmtp");
		file.getParentFile().mkdirs();
		file.delete();
		click("File", "Save As...");
		// The file is chosen without an extension, and the wait expects saved.bmtp, so the save
		// must add the extension.
		choose(new File(file.getParent(), "saved"));
		TestApp.waitFor(() -> file.exists() && !AppController.getInstance().modified, "the saved file");
		edt(() -> {
			assertTrue(frame.getTitle().startsWith("saved - ") && !frame.getTitle().endsWith("*"), frame.getTitle());
			find(side().getTranslatorOptions(), JTextField.class, null).setText("Changed");
			// Any edit after saving marks the title with " *".
			assertTrue(frame.getTitle().endsWith(" *"), frame.getTitle());
		});
		click("File", "New");
		TestApp.answerDialog("unsaved changes", "No");
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 0, "a new project");
		click("File", "Open...");
		choose(file);
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 1, "the opened project");
		edt(() -> assertEquals("Saved", TranslatorList.getInstance().getValueAt(0, 0)));
		File notProject = new File(System.getProperty("user.home"), "saved.txt");
		Files.writeString(notProject.toPath(), "text");
		// A text file is refused with a Cannot open dialog, and the title still names the saved
		// project.
		SwingUtilities.invokeLater(() -> AppController.openProject(notProject, false, false));
		TestApp.answerDialog("Cannot open", "OK");
		edt(() -> assertTrue(frame.getTitle().startsWith("saved - ")));
		// a project file dropped (or pasted) on the window is opened
		click("File", "New");
		// importData with the file-list flavor opens the file before returning, so the preset
		// count can be checked right away.
		edt(() -> assertTrue(frame.getTransferHandler().importData(new TransferSupport(frame.getContentPane(),
				offer(DataFlavor.javaFileListFlavor, List.of(file))))));
		assertEquals(1, ProjectJNI.getPresetCount());
		// or as a URL in Java's file:/ form, with escapes in the name
		File escaped = new File(file.getParent(), "saved #1.bmtp");
		// toURI escapes the space and the # in the name as %20 and %23, so the handler must decode
		// them to find the file.
		Files.copy(file.toPath(), escaped.toPath(), StandardCopyOption.REPLACE_EXISTING);
		click("File", "New");
		DataFlavor url = new DataFlavor("application/x-java-url; class=java.net.URL");
		edt(() -> assertTrue(frame.getTransferHandler().importData(new TransferSupport(frame.getContentPane(),
				offer(url, escaped.toURI().toURL())))));
		assertEquals(1, ProjectJNI.getPresetCount());
	}

	/** What a drop offers: the data in one flavor. */
	static Transferable offer(DataFlavor offered, Object data) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { offered };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return offered.equals(flavor);
			}

			// Returns the data whatever flavor is asked for.
			public Object getTransferData(DataFlavor flavor) {
				return data;
			}
		};
	}

	@Test
	void autoSavesUnsavedChanges() throws Exception {
		project("Auto");
		AutoSaver saver = AppController.getInstance().autoSaver;
		edt(() -> {
			// The current-project backup preference is switched on before saving by hand.
			Preferences.getInstance().put(PreferenceKeys.keyCurrentAutoBackupProjectFile, Boolean.TRUE);
			assertTrue(saver.saveIfPending()); // what the scheduled AutoSaveTask does
			assertTrue(saver.hasAutoSaveFor(""));
			find(side().getTranslatorOptions(), JTextField.class, null).setText("Auto2");
			assertTrue(saver.saveIfPending()); // the next change is auto-saved too
		});
		// The latest temp file holds at least the project's name Auto.
		assertTrue(Files.readString(saver.getLatestTempFile().toPath()).contains("Auto"));
		// after a crash (the project gone), the start offers the auto-saved changes
		edt(ProjectJNI::newProject);
		SwingUtilities.invokeLater(AppController::offerAutoSave);
		TestApp.answerDialog("auto-saved", "Yes");
		// Restored changes count as unsaved, so modified must be true once the preset is back.
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 1 && AppController.getInstance().modified, "the changes restored");
		edt(() -> AppController.getInstance().setModified(false)); // as a real save does
		assertFalse(saver.hasAutoSaveFor("")); // the copy was rotated away
	}

	@Test
	void loadingWritesNothingBackAndEditsMarkModified() throws Exception {
		project("A", "B");
		edt(() -> {
			// Changing selections only loads the panels, so modified must stay false until the
			// Active box is clicked.
			AppController.getInstance().setModified(false);
			TranslatorList.getInstance().setRowSelectionInterval(0, 0);
			PresetList.instance.table.setRowSelectionInterval(0, 0);
			PresetList.instance.table.setRowSelectionInterval(1, 1);
			assertFalse(AppController.getInstance().modified);
			assertTrue(text(side().getPresetSection()).contains("Preset: New Preset"));
			find(side().getPresetProperties(), JCheckBox.class, "Active").doClick();
			assertTrue(AppController.getInstance().modified);
			assertTrue(frame.getTitle().endsWith(" *"), frame.getTitle());
		});
	}

	@Test
	void alwaysActivePresetsStayActive() throws Exception {
		project("A");
		edt(() -> {
			// The preset-change action goes to the next preset; preset 0 is then marked always
			// active.
			AbstractEditor change = choose(false, TTransType.ttPresetChange);
			find(change, JRadioButton.class, "Activate Preset").doClick();
			find(change, JRadioButton.class, "Next preset").doClick(); // deactivates the others
			PresetList.instance.table.setRowSelectionInterval(0, 0);
			PresetList.instance.table.setRowSelectionInterval(1, 1);
			find(side().getPresetProperties(), JCheckBox.class, "Always active").doClick();
		});
		// The preset added second is made inactive, so only the action can activate it.
		click("Edit", "Add Preset");
		edt(() -> find(side().getPresetProperties(), JCheckBox.class, "Active").doClick());
		// Running the action must activate preset 1, while preset 0, always active, stays active.
		ProjectJNI.testAction(0, 0);
		TestApp.waitFor(() -> ProjectJNI.isPresetActive(1), "the next preset");
		assertTrue(ProjectJNI.isPresetActive(0));
	}
}
