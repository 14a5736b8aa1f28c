/*
 * Tests the log window, the event monitor and the tab area that docks them. Engine events are fed
 * in through the shared DeviceEventDispatcher's fire methods. The shown text is read back on the
 * event thread once those events have been handled. Windows open from the View menu and are then
 * fetched with BaseWindow.open. The nested Driver runs in its own process, to check that the open
 * windows and the log's Verbose setting are restored on the next start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.openLog;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.RulesJNI;
import com.selrimex.mt.jni.TEventShows;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The log window, the event monitor and the tab area. */
class LogWindowTest {
	/**
	 * One dispatcher instance serves every test; its monitorEvent list shows whether the monitor
	 * is registered for events.
	 */
	private static final DeviceEventDispatcher events = DeviceEventDispatcher.getInstance();

	/** The text shown, once the events fired so far are in. */
	static String text(LogWindow log) throws Exception {
		// A one-element array lets the lambda hand the text out of the event thread; queued after
		// the fired events, the read sees all of them.
		String[] text = new String[1];
		edt(() -> text[0] = log.getTextArea().getText());
		return text[0];
	}

	/**
	 * Finds a popup item by its label in the text area's context menu.
	 */
	static JMenuItem popupItem(LogWindow log, String item) {
		return find(log.getTextArea().getComponentPopupMenu(), JMenuItem.class, item);
	}

	@Test
	void opensDocksUndocksAndCloses() throws Exception {
		// TestApp.frame is set here because the other helpers work on that frame.
		TestApp.frame = TestApp.start();
		TabbedDocumentPane tabs = TestApp.frame.getLeftPane().getTabPanel();
		click("View", "Log Window");
		click("View", "Event Monitor");
		BaseWindow[] windows = new BaseWindow[2];
		edt(() -> {
			// The View menu has already opened both windows as tabs, so open returns those
			// instances.
			BaseWindow log = windows[0] = BaseWindow.open(LogWindow.class);
			BaseWindow monitor = windows[1] = BaseWindow.open(EventMonitor.class);
			assertTrue(tabs.indexOfComponent(monitor.getActionTarget()) >= 0);
			int index = tabs.indexOfComponent(log.getActionTarget());
			assertEquals("Log Window", tabs.getTitleAt(index).trim());

			// the tab's window button: the log stands as a window, its bounds kept on close
			find((Container) tabs.getTabComponentAt(index), AbstractButton.class, "\u25A1").doClick();
			// Once its window button is clicked, the log is no longer a tab and shows as a window
			// of its own.
			assertEquals(-1, tabs.indexOfComponent(log.getActionTarget()));
			assertTrue(log.isVisible());
		});
		Thread.sleep(500); // the X server reports where it placed the new window
		edt(() -> {
			BaseWindow log = windows[0], monitor = windows[1];
			// Closing with these bounds saves the width, 520, and the window flag to Preferences.
			log.setBounds(40, 50, 520, 310);
			log.close(true, false);
			assertFalse(log.isVisible());
			assertEquals(520, Preferences.getInstance().getInt(PreferenceKeys.keyLogWindowWidth));
			assertTrue(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowDialog));
			// Opening again returns the same instance, placed at the saved bounds.
			assertEquals(log, BaseWindow.open(LogWindow.class));
			assertEquals(new Rectangle(40, 50, 520, 310), log.getBounds());
			// Un-maximising docks the window back as a tab and hides the separate window.
			log.setMaximized(false);
			assertFalse(log.isVisible());
			assertTrue(tabs.indexOfComponent(log.getActionTarget()) >= 0);

			// the monitor runs while its tab is shown; the tab's close button closes it
			assertTrue(events.monitorEvent.isEmpty());
			// Selecting the monitor's tab adds one monitor listener, and closing the tab removes
			// it again.
			tabs.setSelectedComponent(monitor.getActionTarget());
			assertEquals(1, events.monitorEvent.size());
			int index = tabs.indexOfComponent(monitor.getActionTarget());
			find((Container) tabs.getTabComponentAt(index), CloseButton.class, null).doClick();
			assertEquals(-1, tabs.indexOfComponent(monitor.getActionTarget()));
			assertTrue(events.monitorEvent.isEmpty());
		});
	}

	@Test
	void logsTheEnginesEventsByStream() throws Exception {
		LogWindow log = openLog();
		// MIDI OUT is unticked, so the fireMidiOut line is missing from the text, as is the
		// verbose line while Verbose is off.
		edt(() -> find(log.getActionTarget(), JCheckBox.class, "MIDI OUT").setSelected(false));
		events.fireIncoming("Note On 1 60 127", TTransType.ttMidi, 0, 1);
		events.fireRule("x=5", 0, 1, 2);
		events.fireOutgoing("Control Change 1 7 100", TTransType.ttMidi, 0, 1);
		events.fireMidiIn(-1, "90 3C 7F");
		events.fireMidiOut(-1, "B0 07 64");
		events.fireVerbose("verbose detail");
		String text = text(log);
		// Each line shows preset.translator; the rule index 2 shows as "0.1:3", one higher, and
		// port -1 shows as "[unknown]".
		assertTrue(text.matches("\\d+ - IN   0\\.1 Note On 1 60 127\n\\d+ - RULE 0\\.1:3 x=5\n"
				+ "\\d+ - OUT  0\\.1 Control Change 1 7 100\n\\d+ - MIDI IN \\[unknown\\]: 90 3C 7F\n"), text);

		edt(() -> {
			// Timestamped puts an hh:mm:ss.mmm time after the reference, Verbose lets the verbose
			// line through, and unticking Incoming hides the IN lines.
			find(log.getActionTarget(), JCheckBox.class, "Timestamped").setSelected(true);
			find(log.getActionTarget(), JCheckBox.class, "Verbose").setSelected(true);
			find(log.getActionTarget(), JCheckBox.class, "Incoming").setSelected(false);
		});
		events.fireIncoming("Note Off", TTransType.ttMidi, 0, 1);
		events.fireOutgoing("Note On 2", TTransType.ttMidi, 0, 1);
		events.fireVerbose("verbose detail");
		text = text(log);
		// Timestamped is unticked again after the read, so lines read later carry no time.
		edt(() -> find(log.getActionTarget(), JCheckBox.class, "Timestamped").setSelected(false));
		assertFalse(text.contains("Note Off"));
		assertTrue(text.matches("(?s).*OUT  0\\.1 \\d\\d:\\d\\d:\\d\\d\\.\\d{3} Note On 2\n.*verbose detail\n"), text);
	}

	@Test
	void quickFilterShowsMatchingLinesAndKeepsHistory() throws Exception {
		LogWindow log = openLog();
		events.fireMessage("alpha one");
		events.fireMessage("beta two");
		events.fireMessage("Alpha three");
		JTextComponent filter = (JTextComponent) log.filterComboBox.getEditor().getEditorComponent();
		// The filter ignores case, since "Alpha three" matches "alpha", and a matching message
		// fired later is appended at once.
		edt(() -> filter.setText("alpha"));
		String text = text(log);
		assertTrue(text.matches("\\d+ - alpha one\n\\d+ - Alpha three\n"), text);
		events.fireMessage("beta alpha four");
		assertTrue(text(log).endsWith("beta alpha four\n"));

		// kept for more than 5 s, then cleared with the clear button: into the history
		Thread.sleep(5100);
		// The filter stood for more than 5 s, so clearing it saves "alpha" to the top of the combo
		// and to the FilterMRU setting, and brings back every line.
		edt(() -> find(filter, ClearTextButton.class, null).doClick());
		assertTrue(text(log).contains("beta two"));
		assertEquals("alpha", log.filterComboBox.getItemAt(0));
		assertEquals("alpha", AppSettings.getStringList("LogWindow", "FilterMRU")[0]);
	}

	@Test
	void clearSelectCopyScrollLockAndTruncate() throws Exception {
		LogWindow log = openLog();
		events.fireMessage("first line");
		events.fireMessage("second line");
		edt(() -> {
			popupItem(log, "Copy All").doClick();
			String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			assertTrue(copied.matches("\\d+ - first line\n\\d+ - second line\n"), copied);
			popupItem(log, "Select All").doClick();
			assertEquals(log.getTextArea().getText(), log.getTextArea().getSelectedText());
			// With Scroll Lock on and the caret moved to 0, a new line must leave the caret where
			// it is.
			popupItem(log, "Scroll Lock").doClick();
			log.getTextArea().setCaretPosition(0);
		});
		events.fireMessage("third line");
		edt(() -> {
			assertEquals(0, log.getTextArea().getCaretPosition());
			popupItem(log, "Scroll Lock").doClick();
			// Scroll Lock is off again here, so the caret follows the text to its end after the
			// bulk messages below.
			popupItem(log, "Clear").doClick();
			assertEquals("", log.getTextArea().getText());
		});

		// 600 messages of 9999 characters, plus the prefix and newline on each, make over
		// 6,000,000 characters; this is above 5242880 (5 × 1048576), so the oldest text is cut and
		// a "[truncated]" line starts what remains.
		String block = "x".repeat(9999);
		for (int i = 0; i < 600; i++)
			events.fireMessage(block);
		String text = text(log);
		assertTrue(text.startsWith("[truncated]\n"));
		assertTrue(text.length() < 5242880 && text.length() > 3000000, "" + text.length());
		assertEquals(text.length(), log.getTextArea().getCaretPosition());
	}

	@Test
	void dumpVarsWritesTheGlobalVariables() throws Exception {
		LogWindow log = openLog();
		edt(() -> {
			AbstractButton dump = find(log.getActionTarget(), AbstractButton.class, "Dump Vars");
			dump.doClick();
			String text = log.getTextArea().getText();
			assertTrue(text.matches("(?s)\n(All global variables are 0|List of all global variables:\n.*)\n\n"), text);
			// Clearing first makes the Ctrl-click output the whole text; it begins with a newline,
			// so lines[0] is empty and the heading is lines[1].
			find(log.getActionTarget(), AbstractButton.class, "Clear").doClick();
			// Ctrl-click lists all of them, eight to a line
			for (ActionListener l : dump.getActionListeners())
				l.actionPerformed(new ActionEvent(dump, ActionEvent.ACTION_PERFORMED, "Dump Vars", ActionEvent.CTRL_MASK));
			String[] lines = log.getTextArea().getText().split("\n");
			assertEquals("List of all global variables:", lines[1]);
			// Each full line is eight name=value pairs, each followed by a space.
			assertTrue(lines[2].matches("(\\w+=-?\\d+ ){8}"), lines[2]);
		});
	}

	@Test
	void goToSelectsTheTranslatorAndRuleOfALine() throws Exception {
		RulesEditorPanel rules = TestApp.showRules("ga = 1", "gb = 2", "Log \"x\"");
		LogWindow log = openLog();
		click("Edit", "Add Translator");
		events.fireMessage("MIDI IN [Port 1.2]: 90 3C 7F");
		// Running the rules of translator 0.0 logs a RULE line from its third rule, the Log rule.
		RulesJNI.run(0, 0, ProjectJNI.variables); // the engine runs the rules: the Log rule's line
		edt(() -> {
			// a line without IN, OUT or RULE names no translator
			ConsoleDocument doc = (ConsoleDocument) log.getTextArea().getDocument();
			assertNull(LogWindow.parseReference(doc, 0));
			int offset = log.getTextArea().getText().indexOf("RULE");
			assertEquals("Translator 0.0, Rule 3", LogWindow.parseReference(doc, offset).toString());
			// Before the double-click, translator 1, the one Add Translator created, is still
			// current.
			assertEquals(1, TranslatorSelection.getCurrent().translatorIndex);

			Rectangle line = log.getTextArea().modelToView2D(offset).getBounds();
			log.getTextArea().dispatchEvent(new MouseEvent(log.getTextArea(), MouseEvent.MOUSE_CLICKED, 0, 0,
					line.x + 2, line.y + 2, 2, false, MouseEvent.BUTTON1));
			assertEquals(0, TranslatorSelection.getCurrent().presetIndex);
			assertEquals(0, TranslatorSelection.getCurrent().translatorIndex);
			assertEquals(2, rules.textArea.getLineOfOffset(rules.textArea.getCaretPosition()));
		});
	}

	@Test
	void eventMonitorLightsTheLedOfEachEvent() throws Exception {
		TestApp.project("T");
		click("View", "Event Monitor");
		EventMonitor[] monitor = new EventMonitor[1];
		edt(() -> {
			monitor[0] = (EventMonitor) BaseWindow.open(EventMonitor.class);
			// a row per type the engine offers, the translating animation in the middle
			assertNotNull(find(monitor[0].getActionTarget(), JLabel.class, "MIDI Thru"));
			assertNotNull(find(monitor[0].getActionTarget(), JLabel.class, "Timer"));
			// Frame 0 is the dark LED, which each indicator shows before any event.
			assertEquals(0, monitor[0].getIndicator(TEventShows.esMidiIn).frame);
		});
		// Testing an outgoing perform action makes the engine report the output, which lights the
		// Other output LED.
		ProjectJNI.setActionType(0, 0, false, TTransType.ttPerform);
		ProjectJNI.testAction(0, 0); // the engine runs the outgoing action and reports it
		events.fireMonitor(TEventShows.esTranslating);
		LedIcon out = monitor[0].getIndicator(TEventShows.esMiscOut);
		TestApp.waitFor(() -> out.frame > 0, "the Other output LED");
		LedIcon translating = monitor[0].getIndicator(TEventShows.esTranslating);
		TestApp.waitFor(() -> translating.frame > 0, "the translating animation");
		// After 600 ms the output LED is back at frame 0.
		Thread.sleep(600);
		edt(() -> assertEquals(0, out.frame));
	}

	@Test
	void exitKeepsTheOpenWindowsForTheNextStart() throws Exception {
		File home = new File("target/home-log");
		// A fresh home directory keeps settings from earlier runs out of both starts.
		TestApp.deleteTree(home);
		assertEquals(0, TestApp.runProcess(home, Driver.class.getName(), "exit"));
		assertEquals(0, TestApp.runProcess(home, Driver.class.getName()));
	}

	/**
	 * Started in its own process: opens the log window (Verbose ticked) and the event monitor and
	 * exits, or finds them open again.
	 */
	static final class Driver {
		/**
		 * Any argument opens the windows, ticks Verbose and exits; without one, it waits for the
		 * monitor and exits 0 only if Verbose came back ticked, else 3.
		 */
		public static void main(String[] args) throws Exception {
			Container main = (TestApp.frame = TestApp.start()).getContentPane();
			if (args.length > 0) {
				click("View", "Log Window");
				click("View", "Event Monitor");
				edt(() -> find(main, JCheckBox.class, "Verbose").setSelected(true));
				// exit is expected to end the process with status 0, so System.exit(4) runs only
				// if exit returns.
				edt(() -> AppController.exit(false));
				System.exit(4); // exit did not end the program
			}
			// The monitor's "MIDI Thru" label shows the monitor was reopened at start.
			TestApp.waitFor(() -> find(main, JLabel.class, "MIDI Thru") != null, "the monitor");
			System.exit(find(main, JCheckBox.class, "Verbose").isSelected() ? 0 : 3);
		}
	}
}
