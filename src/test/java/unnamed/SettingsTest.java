/*
 * Drives the Settings window inside the one running program and checks what each action leaves in
 * the preferences, the settings file and the native layer. The helpers open the window either
 * through ActionDispatcher.showSettings or through a menu item, then poll the open windows until
 * one holding a SettingsWindow is showing. Buttons are looked up on the event thread but clicked
 * with invokeLater, so the test thread stays free to answer any modal question a click raises. All
 * tests share one program and one settings file, so several of them put back the preferences they
 * changed before returning.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.SerialPortDevice;
import com.selrimex.mt.jni.TTransType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingsTest {
	/**
	 * The file that OK writes and Reset All empties; the export test also places its file in the
	 * same folder.
	 */
	private static final File FILE = new File(MTHighLevel.getSettingsFilenameForWriting());

	/** The first component of this type, and with this button text if given, inside c. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** A showing window holding a component of this type. */
	static <T extends Component> T await(Class<T> type) throws Exception {
		// A one-element array because the lambda cannot assign a local variable; it carries the
		// match out of the polling condition.
		Object[] found = new Object[1];
		TestApp.waitFor(() -> {
			// Every showing window is scanned again on each poll; a window that is itself of the
			// type is taken, otherwise the first match inside it.
			for (Window w : Window.getWindows())
				if (w.isShowing() && (found[0] = type.isInstance(w) ? w : find(w, type, null)) != null)
					return true;
			return false;
		}, type.getSimpleName());
		// An empty task run with invokeAndWait returns only after the events queued before it,
		// including those from showing the window, have been handled.
		TestApp.onEdt(() -> null); // its opening has been handled
		return type.cast(found[0]);
	}

	/** Opens the Settings window as the menu does. */
	static SettingsWindow open(String page) throws Exception {
		// The request is queued rather than run with invokeAndWait, so the test thread goes on
		// polling even if showing the window does not return until the window closes.
		TestApp.start();
		SwingUtilities.invokeLater(() -> ActionDispatcher.showSettings(page));
		return await(SettingsWindow.class);
	}

	/** Opens the Settings window through the menu item. */
	static SettingsWindow menu(String menu, String item) throws Exception {
		// Stored in TestApp.frame because clickLater looks the menu up in that frame's menu bar.
		TestApp.frame = TestApp.start();
		TestApp.clickLater(menu, item);
		return await(SettingsWindow.class);
	}

	static void click(Container c, String button) throws Exception {
		// A missing button fails here with a NullPointerException, since the method reference
		// binds b at once; the click itself is queued so a modal dialog it opens does not hold the
		// test thread.
		AbstractButton b = TestApp.onEdt(() -> find(c, AbstractButton.class, button));
		SwingUtilities.invokeLater(b::doClick);
	}

	static void close(SettingsWindow w, String button) throws Exception {
		click(w, button);
		// Waiting only for the window to hide is not enough: the empty task afterwards lets events
		// queued while closing run before the caller reads the preferences.
		TestApp.waitFor(() -> !w.isShowing(), "the window to close");
		TestApp.onEdt(() -> null);
	}

	static String page(SettingsWindow w) throws Exception {
		// The first JList in the window is the page list; its selected value is the name of the
		// page shown.
		return TestApp.onEdt(() -> (String) find(w, JList.class, null).getSelectedValue());
	}

	@Test
	void opensOnPageOkStoresCancelStoresNothing() throws Exception {
		// The current value is read first so the test works whichever way the preference starts,
		// and is put back at the end.
		boolean before = Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized);
		SettingsWindow w = open("Appearance");
		assertEquals("Settings - " + MTHighLevel.getAppFullName(), w.getTitle());
		assertEquals("Appearance", page(w));
		// Switching the page and ticking the box run in one event-thread task, so the box is
		// clicked on the page just made visible.
		TestApp.onEdt(() -> {
			find(w, JList.class, null).setSelectedValue("Options", false);
			find(w, AbstractButton.class, "Start minimized").doClick();
			return null;
		});
		// Cancel must leave the stored preference as it was, even though the box was clicked.
		close(w, "Cancel");
		assertEquals(before, Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized));

		SettingsWindow w2 = open("Options");
		TestApp.onEdt(() -> {
			find(w2, AbstractButton.class, "Start minimized").doClick();
			w2.setLocation(30, 40);
			return null;
		});
		// OK both changes the preference in memory and writes it to the settings file, checked by
		// looking for the key with its new value in the file text.
		close(w2, "OK");
		assertEquals(!before, Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized));
		assertTrue(Files.readString(FILE.toPath()).contains("StartMinimized=" + !before));
		// Opened again through the menu, the window comes back where it was moved (30, 40) and on
		// Options, the page it was left on, not a page given by the caller.
		SettingsWindow w3 = menu("File", "Settings...");
		assertEquals(new Point(30, 40), w3.getLocation());
		assertEquals("Options", page(w3));
		close(w3, "Cancel");
		Preferences.getInstance().put(PreferenceKeys.keyCurrentStartMinimized, before);
	}

	@Test
	void checkBoxIsKeptInTheSettingsFile() throws Exception {
		SettingsWindow w = open("Options");
		AbstractButton box = TestApp.onEdt(() -> find(w, AbstractButton.class, "Back up the project file automatically"));
		// The state is read before the click, so the expected stored value is its opposite
		// whatever the file held.
		boolean shown = box.isSelected();
		TestApp.onEdt(() -> {
			box.doClick();
			return null;
		});
		close(w, "OK");
		// Reloading replaces the in-memory preferences with the file's contents, so the assertion
		// checks a value that went through the file.
		AppSettings.load(); // as the next start reads it
		assertEquals(!shown, Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentAutoBackupProjectFile));
		Preferences.getInstance().put(PreferenceKeys.keyCurrentAutoBackupProjectFile, shown);
	}

	@Test
	void virtualMidiPageIsAbsent() throws Exception {
		// Precondition: no virtual MIDI ports can be made here; the menu item asking for that page
		// then lands on Options.
		assertEquals(0, MIDI.getMaxVirtualMidiPortCount());
		SettingsWindow w = menu("MIDI", "Virtual MIDI Ports...");
		assertEquals("Options", page(w));
		JList<?> list = TestApp.onEdt(() -> find(w, JList.class, null));
		// Every entry of the page list is checked, so the page must be missing altogether, not
		// just unselected.
		for (int i = 0; i < list.getModel().getSize(); i++)
			assertNotEquals("Virtual MIDI Ports", list.getModel().getElementAt(i));
		close(w, "Cancel");
	}

	@Test
	void middleCOctave() throws Exception {
		// A project with translator A; the incoming MIDI editor is chosen, and its second
		// VarOrNumberEditor holds the note combo that is watched while the octave changes.
		TestApp.project("A");
		JComboBox<?> note = TestApp.onEdt(() -> find(TestApp.all(TestApp.choose(true, TTransType.ttMidi),
				VarOrNumberEditor.class).get(1), JComboBox.class, null));
		SettingsWindow w = open("Options");
		TestApp.onEdt(() -> {
			// The first combo on the Options page sets the octave of middle C: index 0 stores 3,
			// and index 1 below stores 4.
			find(w, JComboBox.class, null).setSelectedIndex(0);
			return null;
		});
		close(w, "OK");
		assertEquals(3, MIDI.getMidiNoteNameOctaveForMiddleC());
		assertEquals(3, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentOctaveForMiddleC));
		// Note 60 is middle C, so with octave 3 the editor that was already open now names it C3.
		assertEquals("60 - C3", TestApp.onEdt(note::getSelectedItem)); // the open editor follows

		SettingsWindow w2 = open("Options");
		TestApp.onEdt(() -> {
			find(w2, JComboBox.class, null).setSelectedIndex(1);
			return null;
		});
		close(w2, "OK");
		assertEquals(4, MIDI.getMidiNoteNameOctaveForMiddleC());
	}

	@Test
	void colourSchemeIsStoredAndRestartAsked() throws Exception {
		SettingsWindow w = open("Appearance");
		// OK raises a modal question about a restart; No closes the window without restarting, and
		// the scheme chosen is stored as 1.
		click(w, "High Contrast");
		click(w, "OK");
		TestApp.answerDialog("requires a restart", "No");
		TestApp.waitFor(() -> !w.isShowing(), "the window to close");
		assertEquals(1, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentColorScheme));
		// declined: choosing the old scheme again is stored as well
		SettingsWindow w2 = open("Appearance");
		click(w2, "Standard Colors");
		click(w2, "OK");
		TestApp.answerDialog("requires a restart", "No");
		TestApp.waitFor(() -> !w2.isShowing(), "the window to close");
		// Going back to Standard Colors asks again and stores 0, so the question is raised
		// whenever the stored scheme differs from the one chosen.
		assertEquals(0, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentColorScheme));
		SettingsWindow w3 = open("Appearance");
		TestApp.onEdt(() -> {
			// The zoom combo sits inside ZoomPanel; Z2_00 is stored as 200 once OK is pressed.
			find(find(w3, ZoomPanel.class, null), JComboBox.class, null).setSelectedItem(ZoomLevel.Z2_00);
			return null;
		});
		click(w3, "OK");
		TestApp.answerDialog("zoom level requires a restart", "No");
		TestApp.waitFor(() -> !w3.isShowing(), "the window to close");
		assertEquals(200, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentZoom));
		// Put back to 0 so the next window starts from the default zoom.
		Preferences.getInstance().put(PreferenceKeys.keyCurrentZoom, 0);
		// pages loaded again, as after an import, compare with the values loaded last
		SettingsWindow w4 = open("Appearance");
		TestApp.onEdt(() -> {
			// The preferences change under the open window and loadPages reads them again, so the
			// pages now hold scheme 2 and zoom 200 as their loaded values.
			Preferences.getInstance().put(PreferenceKeys.keyCurrentColorScheme, 2);
			Preferences.getInstance().put(PreferenceKeys.keyCurrentZoom, 200);
			w4.loadPages();
			find(find(w4, ZoomPanel.class, null), JComboBox.class, null).setSelectedItem(ZoomLevel.OS_DEFAULT);
			return null;
		});
		// Against those loaded values, Standard Colors (0) and OS_DEFAULT (stored as 0) are both
		// changes, so two questions come, the color scheme first and then the zoom.
		click(w4, "Standard Colors");
		click(w4, "OK");
		TestApp.answerDialog("color scheme requires a restart", "No");
		TestApp.answerDialog("zoom level requires a restart", "No");
		TestApp.waitFor(() -> !w4.isShowing(), "the window to close");
		assertEquals(0, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentColorScheme));
		assertEquals(0, Preferences.getInstance().getInt(PreferenceKeys.keyCurrentZoom));
	}

	@Test
	void resetAllAndRemoveAliases() throws Exception {
		TestApp.project("A"); // modified: File > New would ask about it
		MIDI.getAliasByName("Settings Test Alias", true, true);
		// The project was just made modified, so removing aliases first asks to close it and then
		// reports the removal.
		SettingsWindow w = open("Reset");
		click(w, "Remove MIDI Aliases");
		TestApp.answerDialog("close the current project file", "Yes");
		TestApp.answerDialog("removed", "OK");
		assertFalse(MIDI.midiAliasExists("Settings Test Alias", true, false));
		// Closing the project is checked as File > New leaves it: no presets, an Untitled title
		// and no trailing star for changes.
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == 0 && TestApp.frame.getTitle().startsWith("Untitled - ")
				&& !TestApp.frame.getTitle().endsWith("*"), "the project closed as by File > New");

		// A non-default value is saved so the settings file holds text before Reset All;
		// afterwards the file is empty and the value is back to false.
		Preferences.getInstance().put(PreferenceKeys.keyCurrentStartMinimized, Boolean.TRUE);
		Preferences.getInstance().save();
		click(w, "Reset All");
		TestApp.answerDialog("reset all program settings", "Yes");
		TestApp.answerDialog("restart now", "No");
		// Lets the events queued by the two answers run before the file is measured.
		TestApp.onEdt(() -> null);
		assertEquals(0, FILE.length());
		assertFalse(Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized));
		close(w, "OK");
		assertEquals(0, FILE.length()); // nothing is written back until the restart
		// Sets the preferences' file name back to the settings file for the tests that follow.
		Preferences.getInstance().filename = FILE.getPath();
	}

	@Test
	void exportAndImport() throws Exception {
		File file = new File(FILE.getParentFile(), "exported.bmts");
		// Deleted first, so the wait for the file to exist can only be satisfied by this export.
		file.delete();
		// Stored as false; the box clicked below shows true on the page without storing it.
		Preferences.getInstance().put(PreferenceKeys.keyCurrentStartMinimized, Boolean.FALSE);
		SettingsWindow w = open("Options");
		TestApp.onEdt(() -> {
			find(w, AbstractButton.class, "Start minimized").doClick(); // not stored yet
			find(w, JList.class, null).setSelectedValue("Export/Import", false);
			return null;
		});
		click(w, "Export...");
		JFileChooser chooser = await(JFileChooser.class);
		TestApp.onEdt(() -> {
			// The name is given without an extension; the export adds .bmts, which is why the wait
			// is for exported.bmts.
			chooser.setSelectedFile(new File(FILE.getParentFile(), "exported"));
			chooser.approveSelection();
			return null;
		});
		TestApp.waitFor(file::exists, "the exported file");
		TestApp.onEdt(() -> null); // the export has written the whole file
		// The file holds false, the stored value, not the true shown on the page, so the export
		// writes stored preferences.
		assertTrue(Files.readString(file.toPath()).contains("StartMinimized=false"));

		click(w, "Import...");
		JFileChooser chooser2 = await(JFileChooser.class);
		assertEquals(file, chooser2.getSelectedFile()); // starts at the last used file
		TestApp.onEdt(() -> {
			chooser2.approveSelection();
			return null;
		});
		TestApp.waitFor(() -> !chooser2.isShowing(), "the import");
		TestApp.onEdt(() -> null);
		// the pages show the imported values
		assertFalse(TestApp.onEdt(() -> {
			find(w, JList.class, null).setSelectedValue("Options", false);
			return find(w, AbstractButton.class, "Start minimized").isSelected();
		}));

		// exporting over the file, named without its extension, asks first; No leaves it as it is
		long written = file.lastModified();
		TestApp.onEdt(() -> {
			find(w, JList.class, null).setSelectedValue("Export/Import", false);
			return null;
		});
		click(w, "Export...");
		JFileChooser chooser3 = await(JFileChooser.class);
		TestApp.onEdt(() -> {
			chooser3.setSelectedFile(new File(FILE.getParentFile(), "exported"));
			chooser3.approveSelection();
			return null;
		});
		// The second export names the same file without its extension, yet the overwrite question
		// still comes; No cancels it.
		TestApp.answerDialog("already exists", "No");
		TestApp.onEdt(() -> null);
		assertEquals(written, file.lastModified());
		close(w, "Cancel");
	}

	@Test
	void serialAndTabletPagesAppearWithTheDevice() throws Exception {
		// With the tablet count set to 0, the Tablet page is missing even when asked for, and the
		// Serial Ports page appears exactly when a serial port exists.
		System.setProperty("mt.tablets", "0");
		SettingsWindow w = open("Tablet");
		// The page list's model is a DefaultListModel; its entries are copied into a List so
		// contains can be used.
		List<?> pages = TestApp.onEdt(() -> List.of(((javax.swing.DefaultListModel<?>) find(w, JList.class, null).getModel()).toArray()));
		assertFalse(pages.contains("Tablet"));
		assertEquals(SerialPortDevice.hasSerialPort(), pages.contains("Serial Ports"));
		close(w, "Cancel");
		System.setProperty("mt.tablets", "1");
		// One tablet and a pty pair, which TestApp.pair adds to the mt.serialPorts property, so
		// both the Tablet and the Serial Ports pages are present.
		Process socat = TestApp.pair("settings", new String[2]);
		try {
			SettingsWindow w2 = open("Serial Ports");
			assertEquals("Serial Ports", page(w2));
			TestApp.onEdt(() -> {
				// The Serial Ports page holds exactly one DeviceSettingsPanel; switching to Tablet
				// must show both the tablet and the pen mapping panels.
				assertEquals(1, TestApp.all(w2, DeviceSettingsPanel.class).size());
				find(w2, JList.class, null).setSelectedValue("Tablet", false);
				assertTrue(find(w2, TabletMappingPanel.class, null).isShowing() && find(w2, PenMappingPanel.class, null).isShowing());
				return null;
			});
			close(w2, "Cancel");
		} finally {
			// Ends the pty process even when an assertion above fails.
			socat.destroy();
		}
	}

	@Test
	void startAtLoginIsRegistered() throws Exception {
		String label = "Start this program when you log in";
		SettingsWindow w = open("Options");
		boolean shown = TestApp.onEdt(() -> find(w, AbstractButton.class, label).isSelected());
		click(w, label);
		close(w, "OK");
		// OK creates the autostart entry under user.home when the box is ticked and removes it
		// when it is cleared, so the file exists exactly when the box was clicked from off to on.
		assertEquals(!shown, new File(System.getProperty("user.home"), ".config/autostart/mt.desktop").exists());
		SettingsWindow w2 = open("Options");
		// The reopened page shows the new state, so the box follows what OK set.
		assertEquals(!shown, TestApp.onEdt(() -> find(w2, AbstractButton.class, label).isSelected()));
		close(w2, "Cancel");
	}
}
