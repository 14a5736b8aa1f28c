/*
 * Edits an assignment rule of the form variable = operand operator operand. Four combo boxes,
 * built lazily by their getters, hold the target, the two arguments and the operator, and each
 * gets an ExpressionComboListener during layout, so any selection calls apply(true). apply parses
 * the three operands through getOperand and stops at the first failure. It then writes the rule at
 * the current line, either as a conditional that also carries the condition operands or as a plain
 * expression through setRuleExpression.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** This class implements a rule panel for a calculation/expression rule. */
public final class ExpressionRule extends RuleEditorPanel {
    private JLabel equalsLabel;
    private CollapsibleLabel expressionLabel;
    private CollapsibleLabel descriptionLabel;
    private JComboBox operand1Box;
    private JComboBox operand2Box;
    private JComboBox operatorBox;
    private JComboBox operand3Box;

    public ExpressionRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        // These defaults are set before any listener is attached at the end of this method, so
        // they do not trigger apply.
        getOperand1Box().setSelectedIndex(1);
        getOperand2Box().setSelectedIndex(1);
        getOperatorBox().setSelectedIndex(0);
        getOperand3Box().setSelectedItem("1");
        // A zero minimum size lets the box panel shrink the combos instead of overflowing.
        getOperand1Box().setMinimumSize(new Dimension(0, 0));
        getOperand2Box().setMinimumSize(new Dimension(0, 0));
        getOperand3Box().setMinimumSize(new Dimension(0, 0));
        if (this.expressionLabel == null) {
            this.expressionLabel = new CollapsibleLabel("Expression");
            ComponentUtils.setFontStyle(this.expressionLabel, Font.BOLD);
        }
        add(this.expressionLabel);
        JPanel panel = PanelUtils.createBoxPanel(3, true, false);
        panel.add(getOperand1Box(), "variable");
        if (this.equalsLabel == null) {
            this.equalsLabel = new JLabel("=");
            ComponentUtils.setFontStyle(this.equalsLabel, Font.ITALIC);
        }
        panel.add(this.equalsLabel);
        panel.add(getOperand2Box(), "variable");
        panel.add(getOperatorBox());
        panel.add(getOperand3Box(), "variable");
        panel.setAlignmentX(0.0f);
        PanelUtils.applyPanelBackground(panel);
        add(panel);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel("First, the expression will be evaluated, i.e. the mathematical statement will be calculated. You can use either fixed values or variables in either of the 2 arguments. Then the variable you choose on the left side will be set to the resulting value");
        }
        add(this.descriptionLabel);
        // Each box gets its own listener instance, and each one calls apply(true).
        getOperand1Box().addActionListener(new ExpressionComboListener(this));
        getOperand2Box().addActionListener(new ExpressionComboListener(this));
        getOperatorBox().addActionListener(new ExpressionComboListener(this));
        getOperand3Box().addActionListener(new ExpressionComboListener(this));
    }

    @Override
    protected final void loadRule(Rule rp) {
        // JComboBox fires an action event on every setSelectedItem, so each of these lines can
        // reach apply through the listeners; apply writes only when the controller reports ready.
        getOperand1Box().setSelectedItem(rp.getOperand1());
        getOperand2Box().setSelectedItem(rp.getOperand2());
        getOperatorBox().setSelectedItem(rp.getOperator());
        getOperand3Box().setSelectedItem(rp.getOperand3());
    }

    @Override
    public final void refresh() {
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            // All three operands are parsed before the branch because both write paths need them;
            // a null means getOperand has already shown the error.
            VarOrNumber operA = getOperand(0);
            if (operA == null) {
                return;
            }
            VarOrNumber operandB = getOperand(1);
            if (operandB == null) {
                return;
            }
            VarOrNumber operandC = getOperand(2);
            if (operandC == null) {
                return;
            }
            // The cast holds because the operator box is filled from Rule.Operator.items.
            Rule.Operator selectedOperator = (Rule.Operator) getOperatorBox().getSelectedItem();
            int operation = selectedOperator.operation.ordinal();
            // With the modified flag the comparator and condition operands travel together with
            // the three expression operands in one call.
            if (this.modified) {
                if (!resolveOperands()) {
                    return;
                }
                Constants.logInfo(getClass(), "SET Rule Conditional assignment StepMathIndex = " + line + ". operation=" + operation);
                MTHighLevel.setRuleConditional(sel.presetIndex, sel.translatorIndex, line, this.parent.defaultHandler.getComparator().ordinal(), operation, this.operandA.isVar(), this.operandA.getNumberOrIndex(), this.operandB.isVar(), this.operandB.getNumberOrIndex(), operA.isVar(), operA.getNumberOrIndex(), operandB.isVar(), operandB.getNumberOrIndex(), operandC.isVar(), operandC.getNumberOrIndex(), "");
            } else {
                // The plain setter takes the operation last, after the three operands.
                MTHighLevel.setRuleExpression(sel.presetIndex, sel.translatorIndex, line, operA.isVar(), operA.getNumberOrIndex(), operandB.isVar(), operandB.getNumberOrIndex(), operandC.isVar(), operandC.getNumberOrIndex(), operation);
            }
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * Parses the selected item or typed text of one box: index 0 is the target on the left of '=',
     * and 1 and 2 are the two arguments. A parse failure raises IllegalArgumentException, whose
     * message the editor shows, and null is returned; any other index also returns null.
     */
    private VarOrNumber getOperand(int index) {
        VarOrNumber out = null;
        try {
            if (index == 0) {
                out = new VarOrNumber(getOperand1Box().getSelectedItem(), true, "left operand");
            } else if (index == 1) {
                out = new VarOrNumber(getOperand2Box().getSelectedItem(), "first operand");
            } else if (index == 2) {
                out = new VarOrNumber(getOperand3Box().getSelectedItem(), "second operand");
            }
        } catch (IllegalArgumentException e) {
            editor.showError(e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Editable so a number or name not in the list can be typed; each operand box has its own
     * NameListModel instance, and up to 20 rows show before scrolling.
     */
    private JComboBox getOperand1Box() {
        if (this.operand1Box == null) {
            this.operand1Box = new JComboBox(new NameListModel());
            this.operand1Box.setEditable(true);
            this.operand1Box.setUI(new UpdatingComboboxUI());
            this.operand1Box.setMaximumRowCount(20);
        }
        return this.operand1Box;
    }

    private JComboBox getOperand2Box() {
        if (this.operand2Box == null) {
            this.operand2Box = new JComboBox(new NameListModel());
            this.operand2Box.setEditable(true);
            this.operand2Box.setUI(new UpdatingComboboxUI());
            this.operand2Box.setMaximumRowCount(20);
        }
        return this.operand2Box;
    }

    /**
     * Not editable, so only entries of Rule.Operator.items can be selected.
     */
    private JComboBox getOperatorBox() {
        if (this.operatorBox == null) {
            this.operatorBox = new JComboBox(Rule.Operator.items);
            this.operatorBox.setUI(new UpdatingComboboxUI());
            this.operatorBox.setMaximumRowCount(20);
            ComponentUtils.setFontStyle(this.operatorBox, Font.ITALIC);
        }
        return this.operatorBox;
    }

    private JComboBox getOperand3Box() {
        if (this.operand3Box == null) {
            this.operand3Box = new JComboBox(new NameListModel());
            this.operand3Box.setEditable(true);
            this.operand3Box.setUI(new UpdatingComboboxUI());
            this.operand3Box.setMaximumRowCount(20);
        }
        return this.operand3Box;
    }
}
