/*
 * Edits a rule whose action ends rule processing and runs the Translator. layoutComponents shows a
 * bold title and a description, and apply writes the rule at the editor's current line for the
 * current preset and translator. When the modified flag is set, the action goes through
 * setRuleConditional with the default handler's comparator and the two condition operands;
 * otherwise setRuleExitAndExecute stores it without a condition. After either write the line is
 * redrawn, the edit finished and the document marked changed.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Font;

/** Layouts the rule editor panel for rules with 'exit rule processing and DO execute the Translator'. */
public final class ExitAndExecuteRule extends RuleEditorPanel {
    /**
     * Built lazily in layoutComponents, so a second layout pass reuses the same labels.
     */
    private CollapsibleLabel exitLabel;
    private CollapsibleLabel descriptionLabel;

    public ExitAndExecuteRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        if (this.exitLabel == null) {
            this.exitLabel = new CollapsibleLabel("Exit Rules and execute this Translator");
            ComponentUtils.setFontStyle(this.exitLabel, Font.BOLD);
        }
        add(this.exitLabel);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel("All following rules are ignored and the Translator is executed.");
        }
        add(this.descriptionLabel);
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        // Short-circuit: the current selection is fetched only once the controller is ready, and
        // if either check fails nothing is written.
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            if (this.modified) {
                int operation = Rule.Operation.smoExecuteTranslator.ordinal();
                // If the condition operands cannot be resolved, return before any write, so the
                // line is neither redrawn nor finished.
                if (!resolveOperands()) {
                    return;
                }
                Constants.logInfo(getClass(), "SET Rule Conditional exit and execute StepMathIndex = " + line + ", operation=" + operation);
                // The three false/0 pairs and the empty string fill the slots that ExpressionRule
                // uses for its expression operands and JumpRule for its label.
                MTHighLevel.setRuleConditional(sel.presetIndex, sel.translatorIndex, line, this.parent.defaultHandler.getComparator().ordinal(), operation, this.operandA.isVar(), this.operandA.getNumberOrIndex(), this.operandB.isVar(), this.operandB.getNumberOrIndex(), false, 0, false, 0, false, 0, "");
            } else {
                MTHighLevel.setRuleExitAndExecute(sel.presetIndex, sel.translatorIndex, line);
            }
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * Nothing to load: the panel has no inputs, only fixed text.
     */
    @Override
    protected final void loadRule(Rule rp) {
    }

    @Override
    public final void refresh() {
    }
}
