/*
 * Exercises the Tablet menu, the tablet and pen mapping pages of the Settings dialog, and the
 * tablet action editors of a translator, checking each choice against what TabletJNI and the
 * project report. The page helper opens Settings from a Tablet menu item, keeps the dialog in a
 * static field for the later OK or Cancel, and switches the page's control on. The editor tests
 * build a project through TestApp.project and read the result back through action, which always
 * looks at preset 0, translator 0. The tablet count comes from the mt.tablets system property,
 * which one test raises for a moment and sets back to 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.all;
import static unnamed.TestApp.choose;
import static unnamed.TestApp.clickLater;
import static unnamed.TestApp.dialog;
import static unnamed.TestApp.log;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.project;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.TTransTabletAction.ActionType;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.TabletJNI;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Tablet menu, tablet and pen mapping, the tablet action editors (one stand-in tablet). */
class TabletTest {

	/**
	 * Reads preset 0, translator 0, incoming or outgoing; the cast only holds once the tablet type
	 * has been chosen for that side.
	 */
	static TTransTabletAction action(boolean incoming) {
		return (TTransTabletAction) ProjectJNI.getAction(0, 0, incoming);
	}

	/**
	 * Set by each page call and used by the tests to press OK or Cancel in the same dialog.
	 */
	static JDialog settings;

	/** The Settings window opened from the Tablet menu item; its page of the type, switched on. */
	static <T extends BoundSettingsPanel> T page(String item, Class<T> type) throws Exception {
		// Stored in TestApp.frame because clickLater takes its menu from that frame.
		TestApp.frame = TestApp.start();
		// Clicked without waiting, so the test thread can go on to find the dialog the item opens.
		clickLater("Tablet", item);
		settings = dialog("Settings");
		// The first panel of the type anywhere in the dialog, looked up on the event thread.
		T page = TestApp.onEdt(() -> all(settings, type).get(0));
		edt(() -> {
			// Clicked only when off, so the page is switched on whatever state an earlier test
			// left it in; doClick also runs the control's listeners.
			if (!page.control.isSelected())
				page.control.doClick();
		});
		return page;
	}

	@Test
	void tabletMenu() throws Exception {
		log.clear(); // listening from now on
		project("A");
		// TestApp.click returns once the command has run; the messages reach the log through the
		// listener added when TestApp was first used.
		click("Tablet", "Capture All Tablets");
		click("Tablet", "Release All Tablets");
		TestApp.waitFor(() -> log.stream().anyMatch(m -> m.endsWith("Captured all tablets"))
				&& log.stream().anyMatch(m -> m.endsWith("Released all tablets")), "the log");
		clickLater("Tablet", "Tablet Mapping");
		JDialog settings = dialog("Settings");
		edt(() -> {
			// The dialog holds exactly one tablet mapping page.
			assertEquals(1, all(settings, TabletMappingPanel.class).size());
			find(settings, JButton.class, "Cancel").doClick();
		});
	}

	@Test
	void tabletMapping() throws Exception {
		TabletMappingPanel page = page("Tablet Screen Viusalizer", TabletMappingPanel.class);
		edt(() -> {
			assertTrue(TabletJNI.isTabletMappingEnabled());
			JComboBox slot2 = all(page, JComboBox.class).get(1);
			// Item 1 of the second slot's combo is the tablet's name; choosing it maps slot 1 to
			// tablet 0, and item 0 clears the slot, read back as -1.
			assertEquals("Stand-in Tablet", slot2.getItemAt(1));
			slot2.setSelectedIndex(1);
			assertEquals(0, TabletJNI.getIndexFromMappedIndex(1));
			slot2.setSelectedIndex(0);
			assertEquals(-1, TabletJNI.getIndexFromMappedIndex(1));
			find(settings, JButton.class, "Cancel").doClick();
		});
	}

	@Test
	void penMappingAlsoAfterTheTabletCountChanges() throws Exception {
		PenMappingPanel page = page("Tablet Mapping", PenMappingPanel.class);
		edt(() -> {
			assertTrue(TabletJNI.isPenMappingEnabled());
			// The third combo set to Eraser maps pen 2 of tablet 0 to pen index 1.
			all(page, JComboBox.class).get(2).setSelectedItem("Eraser");
			assertEquals(1, TabletJNI.getPenIndexFromMappedIndex(0, 2));
			// With two tablets, switching the control off and on rebuilds the page with 10 combos;
			// the count is set back to 1 in the finally block even if the check fails.
			System.setProperty("mt.tablets", "2"); // a tablet plugged in: the box off and on again
			try {
				page.control.doClick();
				page.control.doClick();
				assertEquals(10, all(page, JComboBox.class).size());
			} finally {
				System.setProperty("mt.tablets", "1");
			}
			find(settings, JButton.class, "Cancel").doClick();
		});
	}

	@Test
	void outgoingTabletAction() throws Exception {
		project("A");
		AbstractEditor editor = TestApp.onEdt(() -> choose(false, TTransType.ttTablet));
		ExpressKeyPanel keys = TestApp.onEdt(() -> all(editor, ExpressKeyPanel.class).get(0));
		edt(() -> {
			// Key 2 with the text Hello is stored at once as an express button text action,
			// without any OK.
			keys.keyCombo.setSelectedIndex(2);
			keys.textField.setText("Hello");
			assertEquals(ActionType.EXPRESS_BUTTON_TEXT, action(false).getTabletType());
			assertEquals(2, action(false).getExpressButtonIndex());
			assertEquals("Hello", action(false).getExpressButtonText());
			all(editor, JComboBox.class).get(0).setSelectedItem(ActionType.EXPRESS_BUTTON_IMAGE);
		});
		File image = new File("src/main/resources/icons/dlg_info.png").getAbsoluteFile();
		// Queued, since the button opens a modal file chooser; choose then fills in the image and
		// approves it.
		SwingUtilities.invokeLater(keys.browseButton::doClick); // "...": a file chooser
		choose(image);
		// Polled, because the file reaches the action only after the chooser has closed; the path
		// becomes the action's express button text.
		TestApp.waitFor(() -> image.getPath().equals(action(false).getExpressButtonText()), "the image file");
		edt(() -> {
			assertEquals(ActionType.EXPRESS_BUTTON_IMAGE, action(false).getTabletType());
			all(editor, JComboBox.class).get(0).setSelectedItem(ActionType.CAPTURE_TABLET);
			// Capture type and its button set the capture flag of the action.
			all(editor, CaptureTabletPanel.class).get(0).captureButton.doClick();
			assertTrue(action(false).isCaptureTablet());
			TranslatorList.select(0, 0); // no express key: the key combo stays as it was
			assertEquals(2, keys.keyCombo.getSelectedIndex());
		});
	}

	@Test
	void incomingTabletAction() throws Exception {
		project("A");
		edt(() -> {
			AbstractEditor editor = choose(true, TTransType.ttTablet);
			List<JComboBox> combos = all(editor, JComboBox.class); // type, tablet, pen, pen type, position, number, variable, ...
			combos.get(0).setSelectedItem(ActionType.PEN_BUTTON);
			// The pen combo lists pen 2 as #2 with its type in brackets.
			assertEquals("#2 [Eraser]", combos.get(2).getItemAt(2).toString());
			// Number combo index 1 stores button index 1, and ticking pressed stores the button as
			// down.
			combos.get(5).setSelectedIndex(1);
			find(editor, JCheckBox.class, "pressed").doClick();
			assertEquals(ActionType.PEN_BUTTON, action(true).getTabletType());
			assertEquals(1, action(true).getButtonIndex());
			assertTrue(action(true).isButtonDown());
			combos.get(0).setSelectedItem(ActionType.PEN);
			PenParamRow row = (PenParamRow) all(editor, ParamPanel.class).get(0).rows.get(0);
			// One parameter row set to Pressure with type g1 gives an array of one entry, stored
			// as 2.
			row.nameBox.setSelectedItem("Pressure");
			row.typeBox.setSelectedItem("g1");
			assertEquals(1, action(true).getArrayLength());
			assertEquals(2, action(true).getPenDataParameters()[0]);
			// Selecting the translator again rebuilds the editor from the stored action, which
			// must give back the PEN type and g1.
			TranslatorList.select(0, 0);
			assertEquals(ActionType.PEN, combos.get(0).getSelectedItem());
			assertEquals("g1", ((PenParamRow) all(editor, ParamPanel.class).get(0).rows.get(0)).typeBox.getSelectedItem());
		});
	}

	@Test
	void mappingKeptForTheNextStart() throws Exception {
		TabletMappingPanel page = page("Tablet Screen Viusalizer", TabletMappingPanel.class);
		edt(() -> {
			all(page, JComboBox.class).get(1).setSelectedIndex(1);
			// OK stores slot 1 mapped to tablet 0 with the mapping enabled.
			find(settings, JButton.class, "OK").doClick();
		});
		TabletMappingPanel again = page("Tablet Screen Viusalizer", TabletMappingPanel.class);
		edt(() -> {
			all(again, JComboBox.class).get(1).setSelectedIndex(0);
			// Clearing the slot and switching the control off, then pressing Cancel, must leave
			// the stored settings alone.
			again.control.doClick(); // off, not stored
			find(settings, JButton.class, "Cancel").doClick();
		});
		// After reading the file again the mapping is still enabled and slot 1 still maps to
		// tablet 0, the values OK stored.
		AppSettings.load(); // as the next start reads it
		assertTrue(TabletJNI.isTabletMappingEnabled());
		assertEquals(0, TabletJNI.getIndexFromMappedIndex(1));
	}
}
