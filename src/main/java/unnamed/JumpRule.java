/*
 * Edits a rule that continues processing at a named label. The target combo lists the names
 * returned by getGoTos for the current preset and translator and also accepts typed names.
 * JumpRuleListener sends every change to apply(true). apply writes the chosen name at the current
 * line, as a conditional with operation smoGoto when the modified flag is set and through
 * setRuleJump otherwise.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** This class implements the rule editor panel for jump/goto rules. */
public final class JumpRule extends RuleEditorPanel {
    private JLabel jumpLabel;
    private JLabel goToLabel;
    private CollapsibleLabel descriptionLabel;
    private JComboBox targetBox;

    public JumpRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        if (this.jumpLabel == null) {
            this.jumpLabel = new JLabel("Jump");
            ComponentUtils.setFontStyle(this.jumpLabel, Font.BOLD);
        }
        add(this.jumpLabel);
        JPanel pane = PanelUtils.createBoxPanel(3, true, false);
        if (this.goToLabel == null) {
            this.goToLabel = new JLabel("Go to:");
            ComponentUtils.styleLabel(this.goToLabel);
        }
        pane.add(this.goToLabel);
        // A zero minimum width lets the row shrink; the row height is fixed at 21 pixels and the
        // combo is capped at 300 pixels wide.
        getTargetBox().setMinimumSize(new Dimension(0, 0));
        pane.add(getTargetBox(), "variable");
        ComponentUtils.setFixedHeight(pane, 21);
        getTargetBox().setMaximumSize(new Dimension(300, 0));
        pane.setAlignmentX(0.0f);
        add(pane);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel("Rule processing continues with the rule after the Label of this name.");
        }
        add(this.descriptionLabel);
        getTargetBox().addActionListener(new JumpRuleListener(this));
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            // An empty selection becomes an empty string, so the native setters never receive
            // null.
            String label = (String) getTargetBox().getSelectedItem();
            if (label == null) {
                label = "";
            }
            if (this.modified) {
                if (!resolveOperands()) {
                    return;
                }
                int operation = Rule.Operation.smoGoto.ordinal();
                Constants.logInfo(getClass(), "SET Rule Conditional Jump/Goto StepMathIndex = " + line + ". operation=" + operation);
                // The label goes in the final argument, the slot the other conditional rules fill
                // with an empty string.
                MTHighLevel.setRuleConditional(sel.presetIndex, sel.translatorIndex, line, this.parent.defaultHandler.getComparator().ordinal(), operation, this.operandA.isVar(), this.operandA.getNumberOrIndex(), this.operandB.isVar(), this.operandB.getNumberOrIndex(), false, 0, false, 0, false, 0, label);
            } else {
                MTHighLevel.setRuleJump(sel.presetIndex, sel.translatorIndex, line, label);
            }
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    @Override
    protected final void loadRule(Rule rp) {
        TranslatorSelection sel = TranslatorSelection.getCurrent();
        // The choices are rebuilt on every load and cleared first, so repeated loads do not stack
        // duplicate names.
        String[] labels = MTHighLevel.getGoTos(sel.presetIndex, sel.translatorIndex);
        getTargetBox().removeAllItems();
        for (int i = 0; i < labels.length; i++) {
            getTargetBox().addItem(labels[i]);
        }
        // Because the box is editable, the stored name is shown even when it is not among the
        // returned labels.
        getTargetBox().setSelectedItem(rp.getLabel());
    }

    @Override
    public final void refresh() {
        // Only the choices are cleared; loadRule fills them again.
        getTargetBox().removeAllItems();
    }

    private JComboBox getTargetBox() {
        if (this.targetBox == null) {
            this.targetBox = new JComboBox();
            this.targetBox.setEditable(true);
            this.targetBox.setUI(new UpdatingComboboxUI());
            this.targetBox.setMaximumRowCount(20);
        }
        return this.targetBox;
    }
}
