package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialogs that make and edit a device alias: its name and the port it is assigned to. A
 * refused name shows why and the dialog opens again with the values entered.
 */
public final class DeviceDialogs {
	private static final String NO_PORT = "(none)";

	private DeviceDialogs() {
	}

	/** Makes a new alias, assigned to the port named (if any); null when cancelled. */
	public static Device chooseAlias(DeviceManager dm, String name, String assignedName) {
		JTextField nameField = new JTextField(name, 20);
		JComboBox<String> ports = portCombo(dm, assignedName);
		while (ask(dm, "Create " + dm.getName() + " Alias", nameField, ports)) {
			Device d = dm.createAlias(nameField.getText(), port(ports));
			if (d != null)
				return d;
			ConfirmDialogs.showError("Please enter a name that is not empty and not used yet.");
		}
		return null;
	}

	/** Renames the alias and assigns its port; false when cancelled. */
	public static boolean confirmEdit(DeviceManager dm, Device alias) {
		JTextField nameField = new JTextField(alias.getName(), 20);
		JComboBox<String> ports = portCombo(dm, alias.getAssignedDeviceName());
		while (ask(dm, "Edit " + dm.getName() + " Alias", nameField, ports)) {
			String name = nameField.getText().trim();
			boolean taken = false;
			for (Device d : dm.getDevices())
				taken |= d != alias && d.getName().equals(name);
			if (name.isEmpty() || taken) {
				ConfirmDialogs.showError("Please enter a name that is not empty and not used yet.");
				continue;
			}
			if (!name.equals(alias.getName()))
				alias.rename(name);
			alias.assign(port(ports));
			return true;
		}
		return false;
	}

	private static JComboBox<String> portCombo(DeviceManager dm, String selected) {
		JComboBox<String> ports = new JComboBox<>();
		ports.addItem(NO_PORT);
		for (Device d : dm.getDevices())
			if (!d.isAlias())
				ports.addItem(d.getName());
		if (selected != null && !selected.isEmpty()) {
			// a port that is not plugged in stays choosable
			if (((javax.swing.DefaultComboBoxModel<String>) ports.getModel()).getIndexOf(selected) < 0)
				ports.addItem(selected);
			ports.setSelectedItem(selected);
		}
		return ports;
	}

	private static String port(JComboBox<String> ports) {
		return NO_PORT.equals(ports.getSelectedItem()) ? "" : (String) ports.getSelectedItem();
	}

	private static boolean ask(DeviceManager dm, String title, JTextField name, JComboBox<String> ports) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.add(new JLabel("Alias name:"));
		panel.add(name);
		panel.add(new JLabel(dm.getName() + ":"));
		panel.add(ports);
		return JOptionPane.showConfirmDialog(ConfirmDialogs.getActiveWindow(), panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}
}
