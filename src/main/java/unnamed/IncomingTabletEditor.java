/*
 * Shows and edits one incoming tablet action. layoutComponents builds the rows once and hands this
 * editor to every combo, the pressed box and the parameter panel as their listener; populate fills
 * them from a TTransTabletAction under the loading flag, and refresh empties them. Any later
 * control event runs commit, which writes every field back through TabletJNI and marks the project
 * modified, while updateVisibility shows only the rows the selected type uses.
 */
package unnamed;

import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.TTransTabletAction.ActionType;
import com.selrimex.mt.jni.TTransTabletAction.PenPosition;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.jni.VarOrNumber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Editor for incoming tablet actions: the tablet event a translator reacts to. A pen event
 * (which pen and pen type, where the pen is, its pen data into variables), a pen button or express
 * key pressed or released, or a touch ring or strip moved (its value into a variable). Every
 * change is written into the action at once.
 */
public final class IncomingTabletEditor extends AbstractEditor implements ActionListener, TabletActionListener {
	private JComboBox typeCombo, tabletCombo, penCombo, penTypeCombo, positionCombo, indexCombo, variableCombo;
	private JCheckBox downCheck;
	private JPanel penRow, positionRow, indexRow, variableRow;
	private ParamPanel params;
	/**
	 * The action being edited; null after refresh or before populate, and commit then writes
	 * nothing.
	 */
	private TTransTabletAction action;
	/** True while populate fills the controls, so that nothing is written back. */
	private boolean loading;

	public IncomingTabletEditor() {
		super(true);
	}

	@Override
	public TTransType getTransType() {
		return TTransType.ttTablet;
	}

	@Override
	protected void layoutComponents() {
		setLayout(new RowLayout(3, true, false));
		DefaultComboBoxModel types = new DefaultComboBoxModel();
		// Only types whose hidden flag is set are offered; populate shows any other type as PEN.
		for (ActionType t : ActionType.values())
			if (t.hidden)
				types.addElement(t);
		typeCombo = combo(types);
		tabletCombo = combo(new TabletComboModel());
		// Tablet and pen items are the engine index plus one, so item 0 is written as -1 (see
		// commit).
		tabletCombo.setSelectedIndex(0);
		penCombo = combo(new PenComboModel(true, tabletCombo));
		penTypeCombo = combo(new DefaultComboBoxModel(PenType.values()));
		positionCombo = combo(new DefaultComboBoxModel(PenPosition.values()));
		DefaultComboBoxModel numbers = new DefaultComboBoxModel();
		// Items show 1 to 16 but commit stores the item position, so item 1 is stored as 0.
		for (int i = 1; i <= 16; i++)
			numbers.addElement(Integer.valueOf(i));
		indexCombo = combo(numbers);
		downCheck = new JCheckBox("pressed");
		downCheck.addActionListener(this);
		variableCombo = combo(new NameListModel());
		add(row("Type:", typeCombo));
		add(row("Tablet:", tabletCombo));
		add(penRow = row("Pen:", penCombo, penTypeCombo));
		add(positionRow = row("Pen position:", positionCombo));
		add(indexRow = row("Number:", indexCombo, downCheck));
		add(variableRow = row("Value into variable:", variableCombo));
		params = new ParamPanel();
		params.listener = this;
		add(params);
		updateVisibility();
	}

	private JComboBox combo(ComboBoxModel model) {
		return ComboFactory.create(model, 0, this, false);
	}

	/** A label and the parts; the first part takes the width left. */
	private JPanel row(String label, java.awt.Component... parts) {
		JPanel row = PanelUtils.createBoxPanel(3, true, true);
		row.add(new CollapsibleLabel(label));
		for (java.awt.Component c : parts)
			row.add(c, c == parts[0] ? "variable" : null);
		return row;
	}

	private void updateVisibility() {
		ActionType type = (ActionType) typeCombo.getSelectedItem();
		// PEN_BUTTON shows the pen and index rows; ring and strip swap the pressed box for the
		// variable row.
		boolean ring = type == ActionType.TOUCH_RING || type == ActionType.TOUCH_STRIP;
		penRow.setVisible(type == ActionType.PEN || type == ActionType.PEN_BUTTON);
		positionRow.setVisible(type == ActionType.PEN);
		params.setVisible(type == ActionType.PEN);
		indexRow.setVisible(type != ActionType.PEN);
		downCheck.setVisible(!ring);
		variableRow.setVisible(ring);
		revalidate();
	}

	@Override
	protected void populate(Object value) {
		if (!(value instanceof TTransTabletAction)) {
			refresh();
			return;
		}
		action = (TTransTabletAction) value;
		loading = true;
		try {
			ActionType type = action.getTabletType();
			typeCombo.setSelectedItem(type.hidden ? type : ActionType.PEN);
			// Read back the shown type so the index and flag below follow the rows that will be
			// visible.
			type = (ActionType) typeCombo.getSelectedItem();
			// Engine index plus one, clamped to items 0 to 5: tablet 2 selects item 3, -1 selects
			// item 0, 9 selects item 5.
			tabletCombo.setSelectedIndex(Math.max(0, Math.min(5, action.getMappedTabletIndex() + 1)));
			// Pen models are refreshed before the pen index is chosen from them.
			PenModelNotifier.getInstance().refresh();
			penCombo.setSelectedIndex(Math.max(0, Math.min(5, action.getPenIndex() + 1)));
			penTypeCombo.setSelectedItem(action.getPenType());
			positionCombo.setSelectedItem(action.getPenPosition());
			// PEN falls to the last branch and reads the touch strip index; its index row is
			// hidden.
			int index = type == ActionType.PEN_BUTTON ? action.getButtonIndex()
					: type == ActionType.EXPRESS_BUTTON ? action.getExpressButtonIndex()
					: type == ActionType.TOUCH_RING ? action.getTouchRingIndex() : action.getTouchStripIndex();
			// Clamped to the 16 items: 20 selects item 15, a negative index item 0.
			indexCombo.setSelectedIndex(Math.max(0, Math.min(15, index)));
			downCheck.setSelected(type == ActionType.EXPRESS_BUTTON ? action.isExpressButtonDown() : action.isButtonDown());
			int var = type == ActionType.TOUCH_STRIP ? action.getTouchStripVarIndex() : action.getTouchRingVarIndex();
			variableCombo.setSelectedItem(new VarOrNumber(true, var).getStringRep());
			params.show(action);
		} finally {
			loading = false;
		}
		updateVisibility();
	}

	@Override
	public void refresh() {
		// Dropping the action first keeps commit from writing while the controls are reset; the
		// combos exist only after layoutComponents.
		action = null;
		if (typeCombo != null) {
			loading = true;
			try {
				typeCombo.setSelectedIndex(0);
				params.reset();
			} finally {
				loading = false;
			}
			updateVisibility();
		}
	}

	/** Writes every control into the action. */
	@Override
	public void commit() {
		// Events fired while populate or refresh sets controls land here and are ignored.
		if (loading || action == null)
			return;
		ActionType type = (ActionType) typeCombo.getSelectedItem();
		// Every field is written each time, including ones whose rows are hidden; the index, down
		// flag and variable go to the field the type names, with PEN and PEN_BUTTON using button.
		int index = indexCombo.getSelectedIndex();
		// A null variable selection is read as the name "ga".
		int var = new VarOrNumber(variableCombo.getSelectedItem() == null ? "ga" : variableCombo.getSelectedItem(), true, "variable").getNumberOrIndex();
		set("tabletType", type.ordinal());
		set("tablet", tabletCombo.getSelectedIndex() - 1);
		set("pen", penCombo.getSelectedIndex() - 1);
		set("penType", ((PenType) penTypeCombo.getSelectedItem()).code);
		set("penPosition", positionCombo.getSelectedIndex());
		set(type == ActionType.EXPRESS_BUTTON ? "expressButton" : type == ActionType.TOUCH_RING ? "touchRing"
				: type == ActionType.TOUCH_STRIP ? "touchStrip" : "button", index);
		set(type == ActionType.EXPRESS_BUTTON ? "expressButtonDown" : "buttonDown", downCheck.isSelected() ? 1 : 0);
		set(type == ActionType.TOUCH_STRIP ? "touchStripVar" : "touchRingVar", var);
		params.applyAction(action);
		AppController.getInstance().setModified(true);
	}

	private void set(String field, Object value) {
		TabletJNI.setIncomingField(action, field, value);
	}

	/**
	 * A type change first shows the matching rows, then every change is committed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == typeCombo)
			updateVisibility();
		commit();
	}

	/**
	 * Edits in the parameter panel are committed the same way.
	 */
	public void onPanelChanged(TabletActionPanel panel) {
		commit();
	}

	public void onPanelChangedWithText(TabletActionPanel panel, String text) {
		commit();
	}
}
