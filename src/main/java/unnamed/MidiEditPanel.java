package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Editor for MIDI actions, incoming and outgoing: the action's own MIDI ports and its Simple MIDI
 * message (kind, channel and up to two values). Each value is a number from a list, a variable,
 * or (incoming) any value, which may be stored in a variable. Every change is written into the
 * action at once.
 */
public final class MidiEditPanel extends ControlFactory implements AliasListener {
	private static final String[] KEYS = { "channel", "data1", "data2" };
	private static final int[] DEFAULTS = { 1, 60, 127 };

	private MidiPortPanel ports;
	private JComboBox typeCombo;
	private final VarOrNumberEditor[] values = new VarOrNumberEditor[3];
	private int preset = -1;
	private int translator = -1;

	public MidiEditPanel(boolean incoming) {
		super(incoming);
	}

	@Override
	public TTransType getTransType() {
		return TTransType.ttMidi;
	}

	@Override
	protected void layoutComponents() {
		setLayout(new RowLayout(3, true, false));
		ports = new MidiPortPanel(incoming, ConfigScope.ACTION);
		ports.addPortListener(this);
		add(ports);
		JPanel row = PanelUtils.createBoxPanel(3, true, true);
		row.add(new CollapsibleLabel("Message:"));
		typeCombo = addComboBox(row, false, false, new DefaultComboBoxModel(MIDI.MESSAGE_TYPES), false);
		add(row);
		for (int i = 0; i < values.length; i++)
			add(values[i] = new VarOrNumberEditor(this));
		refresh();
	}

	private static ComboBoxModel numbers(int from, int to) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = from; i <= to; i++)
			model.addElement(Integer.toString(i));
		return model;
	}

	/** Labels, lists and ranges of the values for the chosen message kind. */
	private void configureValues() {
		int type = typeCombo.getSelectedIndex();
		boolean note = type <= 1;
		values[0].configure("channel", null, numbers(1, 16), incoming, false, false, 1, 16);
		values[1].configure(note ? "note" : type == 2 ? "controller" : "program", null, note ? new MidiNoteModel() : numbers(0, 127),
				incoming, false, note, 0, 127);
		values[1].setVisible(type != 4);
		values[2].configure(note ? "velocity" : type == 4 ? "pitch bend" : "value", null, type == 4 ? null : numbers(0, 127),
				incoming, type == 4, false, 0, 127);
		values[2].setVisible(type != 3);
	}

	private String field(String key) {
		return MIDI.getActionField(preset, translator, incoming, key);
	}

	/** Shows the action's message. */
	private void load() {
		updateLevel++;
		try {
			String type = field("midiType");
			typeCombo.setSelectedIndex(type.isEmpty() ? 0 : Integer.parseInt(type));
			configureValues();
			for (int i = 0; i < values.length; i++) {
				String var = field(KEYS[i] + ".var");
				values[i].setValue(new VarOrNumber(field(KEYS[i]), VarOrNumber.Type.vonNumber, DEFAULTS[i]),
						field(KEYS[i] + ".any").equals("1"), !var.isEmpty(), field("bipolar").equals("1"), var);
			}
		} finally {
			updateLevel--;
		}
	}

	@Override
	protected void populate(Object value) {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (!s.isValid()) {
			refresh();
			return;
		}
		preset = s.presetIndex;
		translator = s.translatorIndex;
		ports.selectAction(preset, translator, 0);
		load();
	}

	@Override
	public void refresh() {
		preset = translator = -1;
		ports.selectAction(-1, -1, 0);
		updateLevel++;
		try {
			typeCombo.setSelectedIndex(0);
			configureValues();
		} finally {
			updateLevel--;
		}
	}

	/** Writes the message into the action; a value in error is left as it was. */
	@Override
	public void commit() {
		if (updateLevel != 0 || preset < 0)
			return;
		editor.finishEdit(false); // a value still in error shows its message again below
		MIDI.setActionField(preset, translator, incoming, "midiType", Integer.toString(typeCombo.getSelectedIndex()));
		for (int i = 0; i < values.length; i++) {
			values[i].updateEnablement();
			VarOrNumber v = values[i].getValue();
			if (v == null && !values[i].isAnyMode())
				continue;
			String var = values[i].getVariableName();
			MIDI.setActionField(preset, translator, incoming, KEYS[i], v == null ? "" : v.getStringRep());
			MIDI.setActionField(preset, translator, incoming, KEYS[i] + ".any", values[i].isAnyMode() ? "1" : "");
			MIDI.setActionField(preset, translator, incoming, KEYS[i] + ".var", var == null ? "" : var);
		}
		MIDI.setActionField(preset, translator, incoming, "bipolar", values[2].bipolarCheckBox.isSelected() ? "1" : "");
		AppController.getInstance().setModified(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		// another kind of message has other values: shown as stored, with the new lists
		if (e.getSource() == typeCombo && updateLevel == 0 && preset >= 0)
			load();
	}

	/** The ports are written by the port panel itself. */
	public void onAliasesAdded() {
	}

	public void onAliasesRemoved() {
	}
}
