/*
 * Tests serial-port aliases, the serial action editor, incoming capture and the Test button, using
 * socat pseudo-terminal pairs made by TestApp.pair as the cable: bytes written to one end arrive
 * at the other. cable runs once before all tests and skips the class when socat is absent; unplug
 * ends that pair afterwards. alias opens a Settings device page and creates the alias through its
 * dialog only when no device of that name is listed yet. Some tests start their own pairs to see
 * ports appear, change settings and vanish.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static unnamed.TestApp.all;
import static unnamed.TestApp.choose;
import static unnamed.TestApp.message;
import static unnamed.TestApp.dialog;
import static unnamed.TestApp.log;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.project;
import static unnamed.TestApp.pair;
import static unnamed.TestApp.row;

import com.fazecast.jSerialComm.SerialPort;
import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.jni.DeviceTypes;
import com.selrimex.mt.jni.SerialPortAction;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransType;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Serial port aliases, the serial action editor, capture and test; a socat pty pair is the cable. */
class SerialTest {
	static Process socat;
	/**
	 * The two ends of the shared pair: aliases point at portA, and the tests write to or read from
	 * portB.
	 */
	static String portA, portB;

	@BeforeAll
	static void cable() throws Exception {
		// Skips every test in the class when socat is not installed.
		assumeTrue(new File("/usr/bin/socat").exists(), "socat is needed");
		String[] paths = new String[2];
		socat = pair("cable", paths);
		portA = paths[0];
		portB = paths[1];
		// Ports are detected asynchronously, so tests wait until the serial device manager lists
		// port A.
		TestApp.waitFor(() -> device(portA) != null, "the port listed");
	}

	@AfterAll
	static void unplug() {
		if (socat != null)
			socat.destroy();
	}

	static DeviceManager dm() {
		return DeviceTypes.getSerialPortManager();
	}

	/**
	 * Looks a device up by exact name; null when none is listed.
	 */
	static Device device(String name) {
		for (Device d : dm().getDevices())
			if (d.getName().equals(name))
				return d;
		return null;
	}

	/** An alias of port A (or of the port given), made through the Settings page's Create Alias. */
	static DevicePanel alias(String name, String... port) throws Exception {
		// The page is built and loaded on the event thread, and onEdt returns it to the test
		// thread.
		DeviceSettingsPanel page = TestApp.onEdt(() -> {
			DeviceSettingsPanel p = new DeviceSettingsPanel();
			p.buildUi();
			p.loadSettings();
			return p;
		});
		DevicePanel panel = all(page, DevicePanel.class).get(0);
		// An existing alias of the same name is reused as it is, so its port is not changed to the
		// one asked for here.
		if (device(name) == null) {
			// assignAlias opens a modal dialog, so it runs later on the event thread while dialog
			// waits for the dialog by title.
			SwingUtilities.invokeLater(() -> panel.assignAlias(null));
			JDialog d = dialog("Create Serial Port Alias");
			edt(() -> {
				find(d, JTextField.class, null).setText(name);
				find(d, JComboBox.class, null).setSelectedItem(port.length > 0 ? port[0] : portA);
				find(d, JButton.class, "OK").doClick();
			});
			TestApp.waitFor(() -> device(name) != null, "the alias");
		}
		return panel;
	}

	/** Checks the alias in the editor's port table. */
	static void check(AbstractEditor editor, String alias) {
		// The model is reloaded first so that a newly created alias has a row that indexOf can
		// find.
		DeviceTableModel model = all(editor, DevicePanel.class).get(0).table.model;
		model.reloadDevices();
		model.setChecked(model.indexOf(device(alias)), true);
	}

	/** Presses Test in an outgoing serial action that sends A to the alias. */
	static void send(String alias) throws Exception {
		edt(() -> {
			// Configures an outgoing serial action that sends "A" to the checked alias, then
			// presses Test.
			AbstractEditor editor = choose(false, TTransType.ttSerialPort);
			find(editor, JTextField.class, null).setText("A");
			check(editor, alias);
			find(editor, JButton.class, "Test").doClick();
		});
	}

	@Test
	void aliasesInSettings() throws Exception {
		project("A");
		DevicePanel panel = alias("Lamp");
		assertEquals(portA, device("Lamp").getAssignedDeviceName());
		edt(() -> panel.table.selectDevice(device("Lamp")));
		// editAlias acts on the device selected in the table, so the selection must be made first.
		SwingUtilities.invokeLater(panel::editAlias);
		JDialog edit = dialog("Edit Serial Port Alias");
		edt(() -> {
			find(edit, JTextField.class, null).setText("Lamp 2");
			find(edit, JButton.class, "OK").doClick();
		});
		TestApp.waitFor(() -> device("Lamp 2") != null, "the renamed alias");
		SwingUtilities.invokeLater(panel::configurePort);
		JDialog config = dialog("Configure Lamp 2");
		edt(() -> {
			find(config, JComboBox.class, null).setSelectedItem("19200");
			find(config, JButton.class, "OK").doClick();
		});
		// The port configuration is stored as a comma-separated string that begins with the baud
		// rate.
		TestApp.waitFor(() -> AppSettings.getString("Serial Port", "Config.Lamp 2", "").startsWith("19200,"), "the settings");
		edt(() -> panel.table.selectDevice(device("Lamp 2")));
		SwingUtilities.invokeLater(panel::deleteAlias);
		TestApp.answerDialog("delete this alias", "Yes");
		TestApp.waitFor(() -> device("Lamp 2") == null, "the alias deleted");
	}

	@Test
	void serialActionEditor() throws Exception {
		project("A");
		alias("Printer");
		edt(() -> {
			AbstractEditor editor = choose(false, TTransType.ttSerialPort);
			assertTrue(message(false).contains("No data/text entered!"));
			// The escapes are typed as literal backslash sequences, and the action keeps them in
			// that form.
			find(editor, JTextField.class, null).setText("hello\\r\\n");
			check(editor, "Printer");
			assertEquals("", message(false));
			SerialPortAction action = (SerialPortAction) ProjectJNI.getAction(0, 0, false);
			assertEquals("hello\\r\\n", action.getDataString());
			assertEquals("Printer", action.getDevice().getName());
			// Reselecting the translator reloads the editor from the stored action.
			TranslatorList.select(0, 0);
			assertEquals("hello\\r\\n", find(editor, JTextField.class, null).getText());
		});
	}

	@Test
	void captureIncoming() throws Exception {
		LogWindow window = TestApp.openLog();
		project("A");
		alias("Sensor");
		AbstractEditor[] editor = new AbstractEditor[1];
		edt(() -> {
			editor[0] = choose(true, TTransType.ttSerialPort);
			check(editor[0], "Sensor");
			// With Capture on, incoming data fills the data field instead of running the
			// translator.
			find(editor[0], javax.swing.JCheckBox.class, "Capture").doClick();
		});
		try (FileOutputStream out = new FileOutputStream(portB)) {
			out.write("ok\r".getBytes());
		}
		// The carriage return appears in the field as the escape "\r".
		TestApp.waitFor(() -> find(editor[0], JTextField.class, null).getText().equals("ok\\r"), "the captured data");
		edt(() -> find(editor[0], javax.swing.JCheckBox.class, "Capture").doClick());
		try (FileOutputStream out = new FileOutputStream(portB)) { // now the data runs the translator
			out.write("ok\r".getBytes());
		}
		TestApp.waitFor(() -> window.getTextArea().getText().contains("IN   0.0 "), "the translator run");
	}

	@Test
	void testSendsToThePort() throws Exception {
		// Clearing the log here lets the final search match only what this test logs.
		log.clear(); // listening from now on
		project("A");
		alias("Display");
		SerialPort peer = SerialPort.getCommPort(portB);
		assertTrue(peer.openPort());
		try {
			// Reads wait up to 3000 ms for the expected three bytes.
			peer.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 3000, 0);
			edt(() -> {
				AbstractEditor editor = choose(false, TTransType.ttSerialPort);
				// The \x0D escape is sent as one byte, so the port receives "AB" plus a carriage
				// return, logged as hex 41 42 0D.
				find(editor, JTextField.class, null).setText("AB\\x0D");
				check(editor, "Display");
				find(editor, JButton.class, "Test").doClick();
			});
			byte[] got = new byte[3];
			assertEquals(3, peer.readBytes(got, 3));
			assertEquals("AB\r", new String(got));
		} finally {
			peer.closePort();
		}
		TestApp.waitFor(() -> log.stream().anyMatch(m -> m.contains("Serial OUT Display 41 42 0D")), "the test logged");
	}

	@Test
	void portsComeAndGo() throws Exception {
		project("A");
		String[] paths = new String[2];
		// A second pair is started, then killed, to see a port added and later dropped from the
		// list and the table.
		Process p = pair("plug", paths);
		DevicePanel panel = alias("Modem");
		TestApp.waitFor(() -> panel.table.model.indexOf(device(paths[0])) >= 0, "the new port listed");
		p.destroy();
		// The table must end with exactly as many rows as the manager has devices, so no row is
		// left behind for the removed port.
		TestApp.waitFor(() -> device(paths[0]) == null && panel.table.model.getRowCount() == dm().getDevices().size(),
				"the port gone from the table");
	}

	@Test
	void portOpensThroughAnAliasWithItsSettings() throws Exception {
		project("A");
		String[] paths = new String[2];
		Process p = pair("meter", paths);
		TestApp.waitFor(() -> device(paths[0]) != null, "the port listed");
		// An alias of this pair's first port rather than portA, so its settings can be compared
		// through the alias.
		DevicePanel panel = alias("Meter", paths[0]);
		edt(() -> panel.table.selectDevice(device(paths[0])));
		SwingUtilities.invokeLater(panel::configurePort);
		JDialog config = dialog("Configure " + paths[0]);
		edt(() -> {
			find(config, JComboBox.class, null).setSelectedItem("19200");
			find(config, JButton.class, "OK").doClick();
		});
		TestApp.waitFor(() -> AppSettings.getString("Serial Port", "Config." + paths[0], "").startsWith("19200,"), "the settings");
		edt(() -> panel.table.selectDevice(device("Meter")));
		SwingUtilities.invokeLater(panel::configurePort);
		JDialog aliasConfig = dialog("Configure Meter");
		edt(() -> {
			// The alias's dialog shows the 19200 baud stored for its port.
			assertEquals("19200", find(aliasConfig, JComboBox.class, null).getSelectedItem()); // its port's
			find(aliasConfig, JButton.class, "OK").doClick();
		});
		send("Meter");
		// stty reads the tty's real speed after Test has opened the port through the alias.
		Process stty = new ProcessBuilder("stty", "-F", paths[0]).start();
		assertTrue(new String(stty.getInputStream().readAllBytes()).contains("speed 19200 "));
		p.destroy();
	}

	@Test
	void formatLabelFollowsAfterReselecting() throws Exception {
		project("A", "B");
		// The incoming serial action is switched to hexdump, given data, and then to ASCII text
		// after a reselection, so the row label is checked after another reselect.
		edt(() -> find(choose(true, TTransType.ttSerialPort), JRadioButton.class, "Data (hexdump)").doClick());
		edt(() -> {
			find(row(true).body, JTextField.class, null).setText("0D");
			TranslatorList.select(0, 0);
			find(choose(true, TTransType.ttSerialPort), JRadioButton.class, "ASCII Text").doClick();
		});
		edt(() -> {
			TranslatorList.select(0, 1);
			assertTrue(TestApp.text(row(true).body).contains("Data to receive:"));
		});
	}

	@Test
	void openPortGoesWhenUnplugged() throws Exception {
		project("A");
		String[] paths = new String[2];
		Process p = pair("bell", paths);
		TestApp.waitFor(() -> device(paths[0]) != null, "the port listed");
		alias("Bell", paths[0]);
		// Test opens the port through the alias before the pair is killed, so the port disappears
		// while it is open.
		send("Bell");
		p.destroy();
		TestApp.waitFor(() -> device(paths[0]) == null, "the open port gone");
	}
}
