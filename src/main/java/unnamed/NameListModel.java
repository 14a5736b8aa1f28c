package unnamed;

import javax.swing.DefaultComboBoxModel;

/**
 * The global variable names (ga to gz, g0 to g9) for an editable combo that takes a number or a
 * variable; any other value can be typed.
 */
final class NameListModel extends DefaultComboBoxModel<String> {
	NameListModel() {
		for (char c : "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray())
			addElement("g" + c);
		setSelectedItem(null);
	}
}
