/*
 * Drives the MIDI side of the app through its Swing components and the native bridge: port aliases
 * are created, renamed and deleted, default port lists are set for project and preset, and the
 * tests cover the MIDI action editor, the router, the MIDI menu and note naming. Each test first
 * loads a project through the shared helper. It then works on components either directly on the
 * event thread, or through invokeLater when the step opens a modal dialog, which the helpers then
 * find and answer. The Loop provider feeds messages into the app as if from a keyboard, so the
 * input test can read from the log what the translators and the router did with them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.all;
import static unnamed.TestApp.choose;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.project;
import static unnamed.TestApp.side;
import static unnamed.TestApp.clickLater;
import static unnamed.TestApp.dialog;
import static unnamed.TestApp.log;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** MIDI port aliases and lists, the MIDI action editor, the router and the MIDI menu. */
class MidiTest {
	/** A Java Sound port for the tests (META-INF/services), as a keyboard: what is sent to it comes out of its transmitters. */
	public static final class Loop extends MidiDeviceProvider {
		/**
		 * Describes the single loop port; the empty anonymous subclass is needed because the
		 * MidiDevice.Info constructor is protected, and its name is what the input test looks up
		 * as an alias.
		 */
		static final MidiDevice.Info INFO = new MidiDevice.Info("Test Loop", "", "", "") {
		};
		/**
		 * Every transmitter handed out and not yet closed; copy-on-write, so the receiver can
		 * iterate while a transmitter closes and removes itself.
		 */
		static final List<Transmitter> transmitters = new CopyOnWriteArrayList<>();
		/**
		 * Whatever is sent here is passed, with the same timestamp, to the receiver currently set
		 * on each registered transmitter; a transmitter with no receiver yet is skipped.
		 */
		static final Receiver keys = new Receiver() {
			public void send(MidiMessage m, long time) {
				for (Transmitter t : transmitters)
					if (t.getReceiver() != null)
						t.getReceiver().send(m, time);
			}

			public void close() {
			}
		};
		/**
		 * The device reports itself open at all times and does nothing on open or close, so the
		 * app can open and close it as often as it likes without changing its state.
		 */
		static final MidiDevice device = new MidiDevice() {
			public MidiDevice.Info getDeviceInfo() {
				return INFO;
			}

			public void open() {
			}

			public void close() {
			}

			public boolean isOpen() {
				return true;
			}

			// In Java Sound, -1 here means timestamps are not supported, and -1 from the two max
			// methods below means no limit on receivers or transmitters.
			public long getMicrosecondPosition() {
				return -1;
			}

			public int getMaxReceivers() {
				return -1;
			}

			public int getMaxTransmitters() {
				return -1;
			}

			public Receiver getReceiver() {
				return keys;
			}

			public List<Receiver> getReceivers() {
				return List.of(keys);
			}

			// Each call makes a fresh transmitter and registers it, and closing it unregisters it,
			// so a closed transmitter stops getting what the keys receiver sends.
			public Transmitter getTransmitter() {
				Transmitter t = new Transmitter() {
					Receiver r;

					public void setReceiver(Receiver r) {
						this.r = r;
					}

					public Receiver getReceiver() {
						return r;
					}

					public void close() {
						transmitters.remove(this);
					}
				};
				transmitters.add(t);
				return t;
			}

			// Hands out the live shared list itself.
			public List<Transmitter> getTransmitters() {
				return transmitters;
			}
		};

		public MidiDevice.Info[] getDeviceInfo() {
			return new MidiDevice.Info[] { INFO };
		}

		/**
		 * Whatever info is passed, the one loop device is returned.
		 */
		public MidiDevice getDevice(MidiDevice.Info info) {
			return device;
		}
	}

	/**
	 * Port panels are taken in component order: the first is assumed to be the input panel and the
	 * second the output panel.
	 */
	static MidiPortPanel ports(Container c, boolean input) {
		return all(c, MidiPortPanel.class).get(input ? 0 : 1);
	}

	/** Types the name into the alias dialog and presses OK. */
	static void name(String title, String name) throws Exception {
		// A modal dialog blocks the code that opened it, so callers schedule its opening with
		// invokeLater before calling this; the typing and the OK click then run on the event
		// thread.
		JDialog d = dialog(title);
		edt(() -> {
			((JTextField) find(d, JComboBox.class, null).getEditor().getEditorComponent()).setText(name);
			find(d, JButton.class, "OK").doClick();
		});
	}

	/**
	 * Opens the panel's create dialog with cloneRow(-1) later on the event thread, names the
	 * alias, then waits until the engine reports an alias of that name for the panel's direction.
	 */
	static void alias(MidiPortPanel panel, String name) throws Exception {
		SwingUtilities.invokeLater(() -> panel.cloneRow(-1));
		name("Create New", name);
		TestApp.waitFor(() -> MIDI.midiAliasExists(name, panel.aliasTable.model.input, false), name);
	}

	/**
	 * Index of the named alias in the panel's table model, or -1 when it is not listed, since
	 * indexOf finds no match; the lookup passes false, whereas the tests pass true where they
	 * create an alias.
	 */
	static int row(MidiPortPanel panel, String name) {
		return panel.aliasTable.model.aliases.indexOf(MIDI.getAliasByName(name, panel.aliasTable.model.input, false));
	}

	/**
	 * Compares alias names exactly, item by item, over the router's input combo.
	 */
	static boolean routerOffers(MidiRouterPanel router, String name) {
		for (int i = 0; i < router.inputCombo.getItemCount(); i++)
			if (router.inputCombo.getItemAt(i).getAliasName().equals(name))
				return true;
		return false;
	}

	@Test
	void createEditDeleteAlias() throws Exception {
		project("A");
		click("MIDI", "Project Default MIDI Ports");
		MidiPortPanel in = TestApp.onEdt(() -> ports(side().getProjectMidiPorts(), true));
		MidiRouterPanel router = TestApp.onEdt(MidiRouterPanel::getInstance);
		// Made directly in the engine, so the dialog's duplicate check has a name to reject.
		MIDI.getAliasByName("Taken", true, true);
		SwingUtilities.invokeLater(() -> in.cloneRow(-1));
		// A name containing a double quote is refused; each refusal reopens the create dialog, so
		// the next name call finds it again under the same title.
		name("Create New MIDI Input Alias.", "Bad\"Name");
		TestApp.answerDialog("valid alias name", "OK");
		name("Create New MIDI Input Alias.", "Taken");
		TestApp.answerDialog("already exists", "OK");
		// After the duplicate is refused, the reopened dialog still holds the rejected text, which
		// is read back before the valid name Keys replaces it.
		JDialog again = dialog("Create New MIDI Input Alias.");
		assertEquals("Taken", TestApp.onEdt(() -> ((JTextField) find(again, JComboBox.class, null).getEditor().getEditorComponent()).getText()));
		name("Create New MIDI Input Alias.", "Keys");
		TestApp.waitFor(() -> row(in, "Keys") >= 0, "Keys listed");
		// The alias created in the project panel must also appear in the preset panel and among
		// the router's inputs, so all three views follow one alias list.
		MidiPortPanel preset = TestApp.onEdt(() -> ports(side().getPresetMidiPorts(), true));
		TestApp.waitFor(() -> row(preset, "Keys") >= 0, "Keys in the preset's ports too");
		TestApp.waitFor(() -> routerOffers(router, "Keys"), "Keys offered by the router");
		SwingUtilities.invokeLater(() -> in.editRow(row(in, "Keys")));
		name("Edit MIDI Input Alias", "Keys 2");
		TestApp.waitFor(() -> row(in, "Keys 2") >= 0, "the renamed alias listed");
		// The alias object is kept so that, once deleted and no longer found by name, its row can
		// still be checked by identity.
		MIDI.Alias keys = MIDI.getAliasByName("Keys 2", true, false);
		SwingUtilities.invokeLater(() -> in.deleteRow(row(in, "Keys 2")));
		TestApp.answerDialog("delete this MIDI alias", "Yes");
		TestApp.waitFor(() -> !MIDI.midiAliasExists("Keys 2", true, true), "the alias deleted");
		TestApp.waitFor(() -> !in.aliasTable.model.aliases.contains(keys), "its row gone");
		TestApp.waitFor(() -> !routerOffers(router, "Keys 2"), "no longer offered by the router");
		edt(() -> { // alias rows compare alike either way round, a row with no alias as well
			AliasRow none = new AliasRow(), taken = new AliasRow();
			taken.inAlias = MIDI.getAliasByName("Taken", true, false);
			AliasComparator c = new AliasComparator();
			assertEquals(-Integer.signum(c.compare(taken, none)), Integer.signum(c.compare(none, taken)));
		});
	}

	@Test
	void presetDefaultPortsByListAndRadios() throws Exception {
		project("A");
		click("MIDI", "Preset Default MIDI Ports");
		MidiPortPanel in = TestApp.onEdt(() -> ports(side().getPresetMidiPorts(), true));
		edt(() -> {
			// The list is comma-separated, and a name that contains a comma is put in double
			// quotes: Pad, "Left, Right" gives two ports, Pad and Left, Right.
			in.specificPortsButton.doClick();
			JTextField field = find(in, JTextField.class, null);
			field.setText("Pad, \"Left, Right\"");
			// postActionEvent fires the field's action listeners as Enter would, and the field
			// text is expected to stay exactly as typed.
			field.postActionEvent();
		});
		TestApp.waitFor(() -> MIDI.getPorts(true, 0, -1) != null && MIDI.getPorts(true, 0, -1).size() == 2, "two ports");
		edt(() -> {
			assertEquals("Pad, \"Left, Right\"", find(in, JTextField.class, null).getText());
			// Choosing the project default clears the preset's own flag, and choosing specific
			// ports again brings back the same two ports, so the radio buttons do not discard the
			// list.
			in.projectDefaultButton.doClick();
			assertFalse(MIDI.presetHasSpecificPorts(true, 0));
			in.specificPortsButton.doClick();
			assertEquals(2, MIDI.getPorts(true, 0, -1).size());
		});
	}

	@Test
	void inputFilters() throws Exception {
		project("A");
		click("MIDI", "Project Default MIDI Ports");
		MidiPortPanel in = TestApp.onEdt(() -> ports(side().getProjectMidiPorts(), true));
		alias(in, "Drums");
		edt(() -> {
			// Prepares the context menu for the Drums row, then runs the two filter actions
			// against it; afterwards both message kinds must be allowed on the alias.
			in.prepareContextMenu(null, row(in, "Drums"));
			ActionEvent menu = new ActionEvent(new JMenuItem(), 0, "");
			new ActiveSensingAction(in, "").actionPerformed(menu);
			new TimingAction(in, "").actionPerformed(menu);
			MIDI.Alias a = MIDI.getAliasByName("Drums", true, false);
			assertTrue(a.isActiveSensingAllowed() && a.isTimingMessageAllowed());
			in.aliasTable.setValueAt(true, row(in, "Drums"), 0); // a project port now, so in use
			assertFalse(in.aliasTable.getActionMap().get("Delete").isEnabled()); // the key, as the Delete button
			in.prepareContextMenu(null, row(in, "Drums"));
			assertFalse(in.aliasTable.getActionMap().get("Delete").isEnabled()); // and the menu
		});
	}

	@Test
	void midiActionEditor() throws Exception {
		project("A");
		edt(() -> {
			// Opens a MIDI action editor on the false side, the same side that the assertions
			// below read through getActionField(0, 0, false, ...).
			AbstractEditor editor = choose(false, TTransType.ttMidi);
			List<JComboBox> combos = all(editor, JComboBox.class);
			// The message type combo is told apart by having five entries, not by its position
			// among the combos.
			JComboBox type = combos.stream().filter(c -> c.getItemCount() == 5).findFirst().get();
			type.setSelectedItem("Control Change");
			MidiPortPanel out = all(editor, MidiPortPanel.class).get(0);
			out.specificPortsButton.doClick();
			JTextField field = find(out, JTextField.class, null);
			field.setText("Synth Out");
			field.postActionEvent();
			// The second and third VarOrNumberEditor are used as controller and value; index 7 in
			// the controller's first combo is stored as data1 "7".
			VarOrNumberEditor controller = all(editor, VarOrNumberEditor.class).get(1);
			all(controller, JComboBox.class).get(0).setSelectedIndex(7);
			VarOrNumberEditor value = all(editor, VarOrNumberEditor.class).get(2);
			all(value, JRadioButton.class).get(1).doClick(); // a variable, typed letter by letter
			// g and then ga are set one after the other, and afterwards the status message must be
			// empty.
			value.variableCombo.setSelectedItem("g");
			value.variableCombo.setSelectedItem("ga");
			assertEquals("", TestApp.message(false));
			// Control Change is stored as midiType "2".
			assertEquals("2", MIDI.getActionField(0, 0, false, "midiType"));
			assertEquals("7", MIDI.getActionField(0, 0, false, "data1"));
			// Selecting the translator again reloads the editor from the engine, so the combos
			// must show what was stored.
			TranslatorList.select(0, 0);
			assertEquals("Control Change", type.getSelectedItem());
			assertEquals(7, all(controller, JComboBox.class).get(0).getSelectedIndex());
		});
		// The action's own port is waited for off the event thread, then read back by alias name.
		TestApp.waitFor(() -> MIDI.actionHasSpecificPorts(false, 0, 0, 0), "the action's own port");
		assertEquals("Synth Out", MIDI.getPorts(false, 0, 0).get(0).getAliasName());
	}

	@Test
	void routerConnections() throws Exception {
		project("A");
		// Both aliases are created up front with the last argument true; reload makes the router
		// list them.
		MIDI.getAliasByName("Router In from the keyboard", true, true);
		MIDI.getAliasByName("Router Out", false, true);
		click("MIDI", "MIDI Router (MIDI Thru)");
		MidiRouterPanel router = MidiRouterPanel.getInstance();
		edt(() -> {
			router.reload();
			TestApp.frame.validate();
			// a long alias name does not push the Add button out of the side panel
			assertTrue(router.addButton.getX() + router.addButton.getWidth() <= router.addButton.getParent().getWidth());
			router.inputCombo.setSelectedItem(MIDI.getAliasByName("Router In from the keyboard", true, false));
			router.outputCombo.setSelectedItem(MIDI.getAliasByName("Router Out", false, false));
			router.addButton.doClick();
			// A route is listed as the input name, an arrow (U+2192) and the output name.
			assertEquals("Router In from the keyboard \u2192 Router Out", router.list.getModel().getElementAt(0));
			router.list.setSelectedIndex(0);
			router.removeButton.doClick();
			assertTrue(MIDI.getRoutes().isEmpty());
		});
	}

	@Test
	void midiInRunsTranslatorsAndRouter() throws Exception {
		LogWindow window = TestApp.openLog();
		project("A");
		// Test Loop is the name in Loop.INFO, so this alias refers to the provider's port.
		MIDI.Alias in = MIDI.getAliasByName("Test Loop", true, false);
		MIDI.setPorts(true, -1, -1, List.of(in));
		MIDI.addRoute(in, MIDI.getAliasByName("Gervill", false, false));
		// Translator 0 of preset 0 reacts on the true side to note 60 on channel 1, which is the
		// message's channel 0; the velocity goes into variable pp, which the last assertion reads
		// as 100.
		ProjectJNI.setActionType(0, 0, true, TTransType.ttMidi);
		String[] fields = { "midiType", "0", "channel", "1", "data1", "60", "data2.any", "1", "data2.var", "pp" };
		for (int i = 0; i < fields.length; i += 2)
			MIDI.setActionField(0, 0, true, fields[i], fields[i + 1]);
		// In hex, 90 3C 64 is note on, channel 0, note 60, velocity 100; the second message is
		// note 61, logged as 3D.
		Loop.keys.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), -1);
		Loop.keys.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 61, 100), -1);
		TestApp.waitFor(() -> window.getTextArea().getText().contains("MIDI IN [Test Loop]: 90 3D 64"), "MIDI IN");
		String text = window.getTextArea().getText();
		assertTrue(text.matches("(?s).*MIDI IN \\[Test Loop\\]: 90 3C 64\n.*IN   0\\.0 .*MIDI OUT.* Gervill: 90 3C 64.*"), text); // sent on, where the synth has a line
		// Splitting yields one more piece than there are matches of the translator's IN line, so 1
		// means only note 60 triggered it.
		assertEquals(1, text.split("IN   0\\.0").length - 1); // note 61 runs nothing
		// The pp index comes from parsing the name with VarOrNumber.
		assertEquals(100, ProjectJNI.variables[new VarOrNumber("pp", true, "").getNumberOrIndex()]);
		// The route is removed so it does not carry over into later tests.
		MIDI.removeRoute(0);
	}

	@Test
	void editProjectPortAliases() throws Exception {
		project("A");
		// With no aliases in use, the menu item only shows a modal notice, hence clickLater and
		// answerDialog.
		clickLater("MIDI", "Edit Project Port Aliases");
		TestApp.answerDialog("does not use any MIDI Port Aliases", "OK");
		MIDI.setPorts(true, -1, -1, List.of(MIDI.getAliasByName("Project Keys", true, true)));
		AtomicReference<AliasDialogResult> result = new AtomicReference<>();
		// selectAliases blocks on the event thread until its dialog is closed, so it runs later,
		// and its result is handed back through the AtomicReference.
		SwingUtilities.invokeLater(() -> result.set(AliasDialogs.selectAliases(false)));
		JDialog d = dialog("Select MIDI Devices");
		edt(() -> {
			assertTrue(TestApp.text(d).contains("Project Keys"));
			find(d, JButton.class, "OK").doClick();
		});
		TestApp.waitFor(() -> result.get() == AliasDialogResult.ALIASES_CHANGED, "the aliases applied");
	}

	@Test
	void rescanAndPanic() throws Exception {
		project("A");
		edt(() -> {
			choose(false, TTransType.ttMidi); // its port list outlives the project
			AppController.getInstance().setModified(false);
		});
		click("File", "New");
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		// Uncaught exceptions from any thread, the event thread included, are collected, so a
		// rescan failing on the editor left over from the old project fails the test.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		click("MIDI", "Rescan MIDI Devices");
		TestApp.waitFor(() -> log.stream().anyMatch(m -> m.contains("MIDI devices rescanned")), "the rescan logged");
		edt(() -> assertTrue(errors.isEmpty(), errors.toString()));
		project("A");
		// With the engine off, one Panic turns it back on and puts the panic icon on the toolbar's
		// engine button; a second Panic must then appear in the log.
		MTHighLevel.setEngineEnabled(false);
		click("MIDI", "Panic: stop/start all MIDI messages");
		assertTrue(MTHighLevel.isEngineEnabled());
		edt(() -> assertEquals(MenuResources.panicIcon, MainToolBar.getInstance().engineButton.getIcon()));
		click("MIDI", "Panic: stop/start all MIDI messages");
		TestApp.waitFor(() -> log.stream().anyMatch(m -> m.contains("Panic")), "the panic logged");
	}

	@Test
	void convertRawToSimpleMidi() throws Exception {
		project("A");
		ProjectJNI.setActionType(0, 0, false, TTransType.ttMidi);
		// Raw status byte 91 is note on with channel index 1, so conversion stores channel "2"; a
		// second conversion finds nothing raw left and says so.
		MIDI.setActionField(0, 0, false, "message", "91 3C 7F");
		clickLater("MIDI", "Convert RAW MIDI to Simple MIDI");
		TestApp.answerDialog("One MIDI action was successfully converted", "OK");
		assertEquals("2", MIDI.getActionField(0, 0, false, "channel"));
		clickLater("MIDI", "Convert RAW MIDI to Simple MIDI");
		TestApp.answerDialog("No MIDI action could be converted", "OK");
	}

	@Test
	void noteNamesFollowMiddleC() {
		// Note 60 is named after the octave set for middle C, C3 with 3 and C4 with 4; a fresh
		// model is made after each change.
		MIDI.setMidiNoteNameOctaveForMiddleC(3);
		assertEquals("60 - C3", new MidiNoteModel().getElementAt(60));
		MIDI.setMidiNoteNameOctaveForMiddleC(4);
		assertEquals("60 - C4", new MidiNoteModel().getElementAt(60));
		assertEquals("Middle C = C4", MidiNoteModel.getMiddleCName());
	}
}
