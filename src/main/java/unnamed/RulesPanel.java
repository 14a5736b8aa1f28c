package unnamed;

import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Rules row of the translator section. From top to bottom: the message line (the first line
 * the engine cannot read), the rules text editor with the description, the caret's line number
 * with that line's error, the "Rule Editor" expander over the Add Rule header, and the form for
 * the rule at the caret: the IF panel (defaultHandler) when the rule has a condition, then the
 * editor of its operation.
 */
public final class RulesPanel extends EditorPanel {

	public RuleConditionPanel defaultHandler;
	private AddRulePanel headerPanel;
	private RulesEditorPanel wizardPanel;
	private RuleErrorPanel messagePanel;
	private ExpandableHyperlink expander;
	private RulePanel listPanel;
	private final Map<Rule.Operation, RuleEditorPanel> handlers = new EnumMap<>(Rule.Operation.class);

	public RulesPanel() {
		super(new LabeledComboPanel(true, false, null), null, null);
		// the header first: the text editor attaches to its add button
		headerPanel = new AddRulePanel();
		wizardPanel = new RulesEditorPanel(this);
		messagePanel = new RuleErrorPanel(this);
		listPanel = new RulePanel(this);
		defaultHandler = new RuleConditionPanel(this);
		ExpressionRule expression = new ExpressionRule(this);
		for (Rule.Operation op : Rule.Operation.values())
			if (op.isExpression())
				handlers.put(op, expression);
		handlers.put(Rule.Operation.smoComment, new CommentRuleHandler(this));
		handlers.put(Rule.Operation.smoLabel, new LabelRule(this));
		handlers.put(Rule.Operation.smoGoto, new JumpRule(this));
		handlers.put(Rule.Operation.smoLog, new LogRule(this));
		handlers.put(Rule.Operation.smoSkipNextRule, new SkipNextRuleAction(this, false));
		handlers.put(Rule.Operation.smoSkipNext2Rules, new SkipNextRuleAction(this, true));
		handlers.put(Rule.Operation.smoExecuteTranslator, new ExitAndExecuteRule(this));
		handlers.put(Rule.Operation.smoDontExecuteTranslator, new ExitAndSkipRule(this));
		handlers.put(Rule.Operation.smoPerform, new PerformRulePanel(this));

		JLabel lineNumber = new JLabel();
		wizardPanel.setTextAreaLabel(lineNumber);
		wizardPanel.textArea.addCaretListener(e -> wizardPanel.textArea.updateLineNumber());
		JPanel lineRow = PanelUtils.createBoxPanel(3, true, false);
		lineRow.add(new JLabel("Line:"));
		lineRow.add(lineNumber);
		lineRow.add(messagePanel, "variable");

		// collapsing hides the header and empties the form; expanding shows the caret's rule again
		expander = new ExpandableHyperlink(headerPanel, "Rule Editor");
		expander.addActionListener(e -> wizardPanel.reloadCurrentRule());

		add(wizardPanel);
		add(lineRow);
		add(expander);
		add(headerPanel);
		add(listPanel);
		PanelUtils.applyPanelBackground(this);
	}

	@Override
	public void onProjectEvent(EditorEvent event) {
		super.onProjectEvent(event);
		// after a new selection or project the same indexes may name another translator
		if (event == EditorEvent.TRANSLATOR_SELECTED || event == EditorEvent.PROJECT_SELECTED)
			load(true);
		else if (event == EditorEvent.EDITPANEL_CHANGED)
			load(false);
	}

	/**
	 * Shows the selected translator's rules; again: also when they are shown already. Neither
	 * the text nor the description cleared or written while loading reaches the engine.
	 */
	private void load(boolean again) {
		AppController c = AppController.getInstance();
		c.setUpdatesEnabled(false);
		wizardPanel.updateDepth++;
		try {
			if (again)
				wizardPanel.reset();
			beginLoading();
			wizardPanel.loadTranslator();
		} finally {
			wizardPanel.updateDepth--;
			c.setUpdatesEnabled(true);
		}
	}

	/** Clears the message line, the line's error and the form of the rules shown before. */
	public void beginLoading() {
		closeEditor();
		messagePanel.setRule(null);
		listPanel.clear();
	}

	/** Clears the message line. */
	public void closeEditor() {
		resetEditor();
	}

	/** Shows the error of the rule at the caret again, after a form wrote it. */
	public void saveRule() {
		messagePanel.setRule(wizardPanel.getCurrentRule());
	}

	/** The editor of an operation, or null for none (an unreadable line). */
	public RuleEditorPanel getRuleHandler(Rule.Operation op) {
		return op == null ? null : handlers.get(op);
	}

	public AddRulePanel getHeaderPanel() {
		return headerPanel;
	}

	public RulesEditorPanel getWizardPanel() {
		return wizardPanel;
	}

	public RuleErrorPanel getMessagePanel() {
		return messagePanel;
	}

	public RulePanel getListPanel() {
		return listPanel;
	}

	public ExpandableHyperlink getExpander() {
		return expander;
	}
}
