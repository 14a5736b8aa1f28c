package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.jni.MIDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Row 2 of the project section: the MIDI router, which connects MIDI inputs directly to outputs
 * (MIDI thru). It lists the project's connections and adds or removes one. Its port lists follow
 * the engine's device changes.
 */
public final class MidiRouterPanel extends OptionsBasePanel implements ActionListener, DeviceManagerListener {
	private static MidiRouterPanel instance;

	private final DefaultListModel<String> connections = new DefaultListModel<>();
	final JList<String> list = new JList<>(connections);
	final JComboBox<MIDI.Alias> inputCombo = new JComboBox<>();
	final JComboBox<MIDI.Alias> outputCombo = new JComboBox<>();
	final JButton addButton = new JButton("Add");
	final JButton removeButton = new JButton("Remove");

	private MidiRouterPanel() {
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		CollapsibleLabel hint = new CollapsibleLabel(true, true, "Every MIDI message that arrives on an input port is sent on to the output port it is connected to.");
		ComponentUtils.applyHintStyle(hint);
		add(hint);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new java.awt.Dimension(50, 80));
		add(scroll, "variable");
		JPanel row = PanelUtils.createBoxPanel(3, true, true);
		// a combo is never narrower than its longest port name unless it may shrink: the row
		// would then push the Add button out of the panel
		inputCombo.setMinimumSize(new java.awt.Dimension(0, 0));
		outputCombo.setMinimumSize(new java.awt.Dimension(0, 0));
		row.add(inputCombo, "variable");
		row.add(new CollapsibleLabel("\u2192"));
		row.add(outputCombo, "variable");
		row.add(addButton);
		add(row);
		add(removeButton);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		DeviceEventDispatcher.getInstance().addListener((DeviceManagerListener) this);
		reload();
	}

	public static MidiRouterPanel getInstance() {
		if (instance == null) {
			instance = new MidiRouterPanel();
		}
		return instance;
	}

	/** Shows the project's connections and offers the current ports and aliases. */
	void reload() {
		connections.clear();
		for (MIDI.Alias[] r : MIDI.getRoutes())
			connections.addElement(r[0] + " \u2192 " + r[1]);
		inputCombo.setModel(new DefaultComboBoxModel<>(MIDI.getAliasList(true, false, true, true, true, true, true, true).toArray(new MIDI.Alias[0])));
		outputCombo.setModel(new DefaultComboBoxModel<>(MIDI.getAliasList(false, true, true, true, true, true, true, true).toArray(new MIDI.Alias[0])));
	}

	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.PROJECT_SELECTED || event == EditorEvent.EDITPANEL_CHANGED)
			reload();
	}

	public void onDevicesChanged(DeviceManager manager) {
		reload();
	}

	public void onDeviceRemoved(DeviceManager manager, Device device) {
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == addButton && inputCombo.getSelectedItem() != null && outputCombo.getSelectedItem() != null)
			MIDI.addRoute((MIDI.Alias) inputCombo.getSelectedItem(), (MIDI.Alias) outputCombo.getSelectedItem());
		else if (e.getSource() == removeButton && list.getSelectedIndex() >= 0)
			MIDI.removeRoute(list.getSelectedIndex());
		else
			return;
		AppController.getInstance().setModified(true);
		reload();
	}
}
