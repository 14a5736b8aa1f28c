package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * An action editor that makes the controls of its parts (VarOrNumberEditor and the like): each
 * control reports to the editor, which commits the change unless updateLevel is above 0 (the
 * editor sets its controls itself).
 */
public abstract class ControlFactory extends AbstractEditor implements ActionListener {
	public int updateLevel;

	protected ControlFactory(boolean incoming) {
		super(incoming);
	}

	/** parent null: the caller places the control. */
	public JCheckBox addCheckBox(JPanel parent, String text) {
		JCheckBox box = new JCheckBox(text);
		box.addActionListener(this);
		if (parent != null)
			parent.add(box);
		return box;
	}

	public JRadioButton addRadioButton(JPanel parent, String text, ButtonGroup group) {
		JRadioButton button = new JRadioButton(text);
		group.add(button);
		button.addActionListener(this);
		parent.add(button);
		return button;
	}

	/**
	 * fixed keeps the combo at its own width; without a model, variables lists the variable
	 * names.
	 */
	public JComboBox addComboBox(JPanel parent, boolean fixed, boolean editable, ComboBoxModel model, boolean variables) {
		JComboBox combo = ComboFactory.create(model != null ? model : variables ? new NameListModel() : new DefaultComboBoxModel(),
				0, this, editable);
		parent.add(combo, fixed ? null : "variable");
		return combo;
	}

	public JLabel addLabel(JPanel parent, String text, boolean bold) {
		JLabel label = new JLabel(text);
		if (bold)
			label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
		if (parent != null)
			parent.add(label);
		return label;
	}

	/** Shown on the editor's message line. */
	public void showError(String message) {
		if (editor != null)
			editor.showError(message);
	}

	public void actionPerformed(ActionEvent e) {
		if (updateLevel == 0)
			commit();
	}
}
