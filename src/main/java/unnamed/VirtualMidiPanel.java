/*
 * Edits the virtual MIDI settings: how many ports, long or short port names, and two preference
 * checkboxes for loading projects that use virtual ports. loadSettings fills the controls from
 * MIDI and Preferences and disables the port controls when the driver is missing. Any user action
 * on the combo box or the radio buttons marks the panel modified. saveSettings stores the
 * checkboxes and, when the driver is installed, the port count and naming; it then applies the
 * count through MIDI.setVirtualMidiPortCount and reports a failure with
 * MidiTranslator.reportError.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public final class VirtualMidiPanel extends SettingsPanel implements ActionListener {

    private ButtonGroup portNameGroup;
    private JRadioButton shortNamesButton;
    private JRadioButton longNamesButton;
    private PrefCheckBox adjustOnLoadBox;
    private PrefCheckBox dontAskBox;
    private CollapsibleLabel driverWarning;
    private JComboBox portCountBox;
    /**
     * Is true while loadSettings sets the controls, so the action events they fire do not mark the
     * panel modified.
     */
    private boolean updating = false;

    public VirtualMidiPanel() {
    }

    @Override
    public void buildUi() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        driverWarning = new CollapsibleLabel("The virtual MIDI driver is not installed. To install it, run the installer again.");
        driverWarning.setForeground((Color) UIManager.get("User.error"));
        driverWarning.setVisible(false);
        add(driverWarning);

        // num ports:
        add(new JLabel("Number of virtual ports:"));
        add(Box.createVerticalStrut(3));
        int maxVirtualPorts = MIDI.getMaxVirtualMidiPortCount();
        // Item i stands for i ports. For example, a maximum of 3 gives "No virtual ports", "1
        // Port", "2 Ports", "3 Ports", and a maximum of 0 leaves only the first entry.
        String names[] = new String[maxVirtualPorts+1];
        names[0] = "No virtual ports";
        if(maxVirtualPorts > 0) {
            names[1] = "1 Port";
        }
        for(int i=2 ; i<=maxVirtualPorts ; i++) {
            names[i] = i + " Ports";
        }
        portCountBox = new JComboBox(new DefaultComboBoxModel(names));
        portCountBox.setMaximumRowCount(20);
        portCountBox.addActionListener(this);
        portCountBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The width is the combo box's preferred width and the height is fixed at 21.
        ComponentUtils.setFixedSize(portCountBox, portCountBox.getPreferredSize().width, 21);
        add(portCountBox);
        add(Box.createVerticalStrut(10));

        // port names:
        add(new JLabel("Naming of the virtual ports:"));
        add(Box.createVerticalStrut(3));
        portNameGroup = new ButtonGroup();
        // The example text is the base port name from MIDI followed by " 1".
        longNamesButton = new JRadioButton("Long port names (e.g. \"" + MIDI.getVirtualBasePortName(false) + " 1\")");
        longNamesButton.setMinimumSize(new Dimension(0, 0));
        longNamesButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
        longNamesButton.addActionListener(this);
        portNameGroup.add(longNamesButton);
        add(longNamesButton);

        shortNamesButton = new JRadioButton("Short port names (e.g. \"" + MIDI.getVirtualBasePortName(true) + " 1\")");
        shortNamesButton.setMinimumSize(new Dimension(0, 0));
        shortNamesButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
        shortNamesButton.addActionListener(this);
        portNameGroup.add(shortNamesButton);
        add(shortNamesButton);
        add(Box.createVerticalStrut(10));

        // behaviour when loading a project
        add(new JLabel("When loading a project file with virtual ports:"));
        add(Box.createVerticalStrut(3));
        // Each PrefCheckBox is tied to a preference key and handles its own load, save and change
        // tracking.
        adjustOnLoadBox = new PrefCheckBox(PreferenceKeys.keyCurrentVirtualMidiDetectUsage);
        adjustOnLoadBox.setText("Adjust the number of virtual ports");
        add(adjustOnLoadBox);
        dontAskBox = new PrefCheckBox(PreferenceKeys.keyCurrentVirtualMidiDetectUsageDontAsk);
        dontAskBox.setText("Do not prompt for adjusting the number of virtual ports");
        add(dontAskBox);
    }

    @Override
    public void loadSettings() {
        if(portCountBox == null) {
            return;
        }

        updating = true;
        try {
            int portSel = MIDI.getVirtualMidiPortCount();
            // The port count doubles as the item index; a count outside the list leaves the
            // selection unchanged.
            if(portSel >= 0 && portSel < portCountBox.getModel().getSize()) {
                portCountBox.setSelectedIndex(portSel);
            }

            boolean shortNames = Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentVirtualMidiShortNames);
            // Both buttons are set explicitly so the ButtonGroup ends up with exactly one of them
            // selected.
            longNamesButton.setSelected(!shortNames);
            shortNamesButton.setSelected(shortNames);

            boolean vmIsAvailable = MIDI.isVirtualMidiDriverInstalled();
            // Without the driver the warning is shown and the count and naming controls are
            // disabled, while the two checkboxes stay enabled.
            driverWarning.setVisible(!vmIsAvailable);
            portCountBox.setEnabled(vmIsAvailable);
            longNamesButton.setEnabled(vmIsAvailable);
            shortNamesButton.setEnabled(vmIsAvailable);

            adjustOnLoadBox.load();
            dontAskBox.load();
            ComponentUtils.setVerticalPadding(driverWarning, 5);
        }finally {
            updating = false;
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Ignores the events fired by the programmatic changes in loadSettings.
        if(updating) {
            return;
        }
        // Sets the modified flag inherited from SettingsPanel, which super.isModified reports.
        modified = true;
    }

    @Override
    public boolean isModified() {
        // The checkboxes have no listener here, so their own change state is asked for separately.
        return super.isModified() || adjustOnLoadBox.isChanged() || dontAskBox.isChanged();
    }

    @Override
    public void saveSettings() {
        if(isModified()) {
            boolean valid = true;
            adjustOnLoadBox.save();
            dontAskBox.save();
            // Without the driver only the checkboxes are stored and valid stays true, so no error
            // is reported.
            if (MIDI.isVirtualMidiDriverInstalled()) {
                int portSel = 0;
                // The port count is resolved this way: with no combo box, the current MIDI count
                // is used; a disabled box gives 0; an enabled box gives its selected index, with
                // no selection (-1) treated as 0.
                if (portCountBox == null) {
                    portSel = MIDI.getVirtualMidiPortCount();
                } else if (portCountBox.isEnabled()) {
                    portSel = portCountBox.getSelectedIndex();
                    if (portSel < 0) {
                        portSel = 0;
                    }
                }

                // When the button is missing, or the long names button is selected, short names is
                // stored as false.
                boolean shortNames = shortNamesButton != null && shortNamesButton.isSelected();

                Preferences.getInstance().put(PreferenceKeys.keyCurrentVirtualMidiPortsCount, portSel);
                Preferences.getInstance().put(PreferenceKeys.keyCurrentVirtualMidiShortNames, shortNames);

                // The preferences are saved before the native port count is changed.
                Preferences.getInstance().save();

                // A false result from MIDI makes the check below report an error.
                valid = MIDI.setVirtualMidiPortCount(portSel);
            }
            if(!valid) {
                MidiTranslator.reportError("cannot initialize virtual MIDI ports");
            }
        }
    }
}
