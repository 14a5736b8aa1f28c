/*
 * Edits the selected outgoing action's delay through a type combo and an editable value combo that
 * hides while the type is NONE. populate and refresh load the combos under the loading flag. Each
 * user change is validated and written to the action. The project is then marked modified and
 * TRANSLATOR_PROPS_CHANGED_FROM_ACTION is fired, while invalid input goes to the editor's error
 * display.
 */
package unnamed;

import com.selrimex.mt.jni.DelayType;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The delay of an outgoing action: none, or a number of milliseconds given as a number or a
 * variable. Each change is stored with the action at once.
 */
final class ActionDelayPanel extends AbstractEditPanel implements ActionListener {
	private JComboBox typeCombo;
	private JComboBox valueCombo;
	private TTransAction action;
	/**
	 * True while showDelay sets the combos, so that the events setSelectedItem fires are not taken
	 * as user edits.
	 */
	private boolean loading;

	@Override
	protected void layoutComponents() {
		setLayout(new RowLayout(3, true, false));
		JPanel row = PanelUtils.createBoxPanel(3, true, false);
		typeCombo = new JComboBox(DelayType.VALUES);
		valueCombo = new JComboBox(new NameListModel());
		valueCombo.setEditable(true);
		for (JComboBox combo : new JComboBox[] { typeCombo, valueCombo }) {
			combo.setUI(new UpdatingComboboxUI());
			combo.setMaximumRowCount(20);
			ComponentUtils.setFixedHeight(combo, 21);
			combo.addActionListener(this);
			row.add(combo, "variable");
		}
		add(row);
	}

	@Override
	public void refresh() {
		// With no action held, later combo events are ignored until populate sets one.
		action = null;
		showDelay(DelayType.NONE, "");
	}

	@Override
	protected void populate(Object value) {
		action = (TTransAction) value;
		showDelay(action.getActionDelayType(), action.getActionDelay().toString());
	}

	private void showDelay(DelayType type, String delay) {
		loading = true;
		try {
			typeCombo.setSelectedItem(type);
			valueCombo.setSelectedItem(delay);
			valueCombo.setVisible(type != DelayType.NONE);
		} finally {
			loading = false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (loading || action == null)
			return;
		DelayType type = (DelayType) typeCombo.getSelectedItem();
		// The value field follows the chosen type at once, even if storing the value then fails.
		valueCombo.setVisible(type != DelayType.NONE);
		try {
			VarOrNumber delay = null;
			if (type != DelayType.NONE) {
				delay = new VarOrNumber(valueCombo.getSelectedItem(), "delay");
				// A number such as -5 is rejected, while 0 is allowed; a variable is not
				// range-checked here.
				if (delay.isNumber() && delay.getNumber() < 0)
					throw new IllegalArgumentException("delay: must be 0 or greater");
			}
			// For NONE the delay passed is null.
			action.setActionDelay(type, delay);
			AppController.getInstance().setModified(true);
			editor.finishEdit(false);
			AppController.getInstance().fireEvent(EditorEvent.TRANSLATOR_PROPS_CHANGED_FROM_ACTION);
		} catch (IllegalArgumentException ex) {
			editor.showError(ex.getMessage());
		}
	}
}
