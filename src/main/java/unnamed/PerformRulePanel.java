/*
 * Edits a Perform rule through an editable combo of Perform names and a parameter field, and
 * writes each change straight back to the current rule line. loadRule refills the combo from the
 * project's Perform names and sets the rule's values. apply stores both values through
 * MTHighLevel.setRulePerform, then redraws the text line, updates the message panel and calls
 * finishEdit. Combo action events and parameter edits both end in apply(true).
 */
package unnamed;

import com.selrimex.mt.jni.MTAPerformJNI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for Perform rules.
 */
public final class PerformRulePanel extends RuleEditorPanel implements ActionListener {

	/**
	 * The combo is editable, so a name that no Perform action uses yet can be typed in.
	 */
	private JComboBox nameCombo;
	private JTextField paramsField;
	
	public PerformRulePanel(RulesPanel editor) {
		super(editor);
		initPanel();
	}

	@Override
	public final void layoutComponents() {

		JLabel title = new JLabel ("Perform");
		ComponentUtils.setFontStyle(title, Font.BOLD);
		add(title);
		
		JPanel temp = PanelUtils.createBoxPanel(3, true, false);
		JLabel nameLabel = new JLabel ("Name:");
		ComponentUtils.styleLabel(nameLabel);
		temp.add(nameLabel);
		nameCombo = new JComboBox();
		nameCombo.setEditable(true);
		nameCombo.setUI(new UpdatingComboboxUI());
		nameCombo.setMaximumRowCount(20);
		nameCombo.setMinimumSize(new Dimension(0,0));
		nameCombo.setMaximumSize(new Dimension(300,0));
		// Choosing or typing a name fires an action event that applies the rule at once.
		nameCombo.addActionListener(this);
		temp.add(nameCombo,"variable");
		ComponentUtils.setFixedHeight(temp, 21);
		temp.setAlignmentX(LEFT_ALIGNMENT);
		add(temp);

		temp = PanelUtils.createBoxPanel(3, true, false);
		JLabel paramsLabel = new JLabel ("Parameters:");
		ComponentUtils.styleLabel(paramsLabel);
		temp.add(paramsLabel);
		// The field carries a RuleDocumentListener, so each keystroke in the parameters calls
		// apply(true).
		paramsField = createParamField();
		temp.add(paramsField,"variable");
		ComponentUtils.setFixedHeight(paramsField, 21);
		ComponentUtils.setFixedHeight(temp, 21);
		temp.setAlignmentX(LEFT_ALIGNMENT);
		add(temp);
		
		add(new CollapsibleLabel("A Perform rule will trigger translator(s) with the given Perform name as incoming action.<br/>" +
				"Parameters are an optional, comma-separated list of numbers or variables that are passed to the incoming action(s)."));
	
	}

	@Override
	final void apply(boolean force) {
		// There is nothing to write until layoutComponents has created the controls.
		if (nameCombo == null) return;
		AppController c = AppController.getInstance();
		if (c.isReady()) {
			TranslatorSelection t = TranslatorSelection.getCurrent();
			if (t.isValid()) {
				int line = getCurrentLine();
				String name = (String) nameCombo.getSelectedItem();
				// An editable combo with nothing chosen returns null, and the rule then gets an
				// empty name.
				if (name == null) name = "";
				String params = paramsField.getText();
				MTHighLevel.setRulePerform(t.presetIndex, t.translatorIndex, line, name, params);
				// This redraws the text line from the rule just stored, so it must follow
				// setRulePerform.
				refreshLine();
				saveCurrentRule();
				editor.finishEdit(false);
				c.setModified(true);
			}
		}
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		apply(true);
	}

	@Override
	protected final void loadRule(Rule r) {
		if (nameCombo == null) return;
		// removeAllItems, addItem and setSelectedItem fire action events, so loading a rule calls
		// apply(true). Until the last line runs, that call uses the previous parameter text.
		// The choices are the names the project's Perform actions use.
		nameCombo.removeAllItems();
		for (String name : MTAPerformJNI.getPerformNames())
			nameCombo.addItem(name);
		nameCombo.setSelectedItem(r.getPerformName());
		paramsField.setText(r.getPerformParams());
	}
	
	@Override
	public final void refresh() {
		// Drops the name choices; the next loadRule rebuilds them from the current Perform names.
		if (nameCombo==null) return;
		nameCombo.removeAllItems();
	}

}
