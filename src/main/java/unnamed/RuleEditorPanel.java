package unnamed;

import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Parent class for the more complex Rule Editors.<br/>
 * It defines common tasks and declares abstract methods that all {@link Rule} Editors will have in common.
 */
public abstract class RuleEditorPanel extends AbstractEditPanel {

	/**
	 * Set only by resolveOperands; after it returns false, the operand after the first null one
	 * keeps its previous value.
	 */
	protected VarOrNumber operandA, operandB;

	protected RulesPanel parent;
	
	boolean modified;
	
	/**
	 * Constructor that takes a {@link RulesPanel} as owner.
	 * @param parentPanel
	 */
	protected RuleEditorPanel (RulesPanel parentPanel) {
		super(parentPanel);
		this.parent = parentPanel;
		setLayout(new RowLayout(3, true, true));
		setAlignmentX(LEFT_ALIGNMENT);
	}

	/**
	 * Populates this editor panel with {@link Rule} information copied from the given rule object.<br/>
	 * <br/>
	 * Calls {@link #loadRule(Rule)} if (arg) is an instance of {@link Rule}.
	 * 
	 * @param arg the Rule providing the information. (arg) is ignored if not of type Rule
	 */
	@Override
	public final void populate(Object arg) {
		// Null and non-Rule arguments are ignored without clearing the editor.
		if (arg instanceof Rule)
			loadRule((Rule)arg);
	}

	/**
	 * Fills this editor with the information of the given {@link Rule}.
	 * @param rule
	 */
	protected abstract void loadRule(Rule rule);

	/**
	 * Writes the values of this editor to the current line of the edited rule set.
	 */
	abstract void apply(boolean force);

	/**
	 * @return index of the current selected line in the selected set or -1
	 */
	protected final int getCurrentLine() {
		return parent.getWizardPanel().getCurrentLine();
	}

	/**
	 * Resolves and represents user input into operands of class {@link VarOrNumber}.<br/>
	 * <br/>
	 * If an operand couldn't be parsed successfully, the according operand value is null.
	 * @return true if both operands could be resolved, false otherwise.
	 */
	protected final boolean resolveOperands() {
		// Operand A is parsed first; if it fails, B is not parsed at all.
		operandA = parent.defaultHandler.getComparand(true);
		if (operandA == null) return false;
		operandB = parent.defaultHandler.getComparand(false);
		if (operandB == null) return false;
		return true;
	}

	/**
	 * Updates the registered line in the code snippet of the currently edited {@link Rule} in the {@link RulesEditorPanel}.
	 */
	protected final void refreshLine() {
		RulesEditorPanel p = parent.getWizardPanel();
		// updateClient is false, so the caret and the shown rule stay as they are.
		p.updateLine(p.getCurrentLine(),false);
	}

	/**
	 * Shows the current {@link Rule} of the {@link RulesEditorPanel} again.
	 */
	protected final void saveCurrentRule() {
		parent.getWizardPanel().pushCurrentRule();
	}
	
	/**
	 * Returns a new JTextField component with a DocumentListener that calls apply(true) on every change.
	 * @return {@link JTextField} component
	 */
	protected final JTextField createParamField() {
		JTextField f = new JTextField();
		f.setEditable(true);
		// A zero minimum size lets the row shrink the field instead of clipping its neighbours.
		f.setMinimumSize(new Dimension(0,0));
		// Text set from code also fires this listener, so it writes the rule back as well.
		f.getDocument().addDocumentListener(new RuleDocumentListener(this));
		return f;
	}

}
