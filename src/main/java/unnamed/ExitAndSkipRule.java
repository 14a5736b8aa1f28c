/*
 * Edits a rule whose action ends rule processing and leaves the Translator unexecuted. It has
 * fixed labels and no inputs. apply writes the rule at the current line, either as a conditional
 * with operation smoDontExecuteTranslator or, without the modified flag, through
 * setRuleExitAndIgnore.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Font;

/** Layouts the rule editor panel for rules with 'exit rule processing and skip the Translator's execution'. */
public final class ExitAndSkipRule extends RuleEditorPanel {
    private CollapsibleLabel exitLabel;
    private CollapsibleLabel descriptionLabel;

    public ExitAndSkipRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        if (this.exitLabel == null) {
            this.exitLabel = new CollapsibleLabel("Exit Rules and skip this Translator");
            ComponentUtils.setFontStyle(this.exitLabel, Font.BOLD);
        }
        add(this.exitLabel);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel("Rule processing will stop and this Translator will not be executed. The next Translator in the Preset will be evaluated for this Incoming Action.");
        }
        add(this.descriptionLabel);
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            // The modified flag picks the conditional form, which needs operandA and operandB
            // resolved by the base panel.
            if (this.modified) {
                // A failed resolution aborts before anything is written or logged and leaves the
                // edit open.
                if (!resolveOperands()) {
                    return;
                }
                int operation = Rule.Operation.smoDontExecuteTranslator.ordinal();
                Constants.logInfo(getClass(), "SET Rule Conditional exit and skip StepMathIndex = " + line + ". operation=" + operation);
                // Unused expression slots are passed as false/0 and the label slot as an empty
                // string.
                MTHighLevel.setRuleConditional(sel.presetIndex, sel.translatorIndex, line, this.parent.defaultHandler.getComparator().ordinal(), operation, this.operandA.isVar(), this.operandA.getNumberOrIndex(), this.operandB.isVar(), this.operandB.getNumberOrIndex(), false, 0, false, 0, false, 0, "");
            } else {
                MTHighLevel.setRuleExitAndIgnore(sel.presetIndex, sel.translatorIndex, line);
            }
            // Redraw, finish and mark changed run only after a write.
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * No inputs to fill from the rule.
     */
    @Override
    protected final void loadRule(Rule rp) {
    }

    @Override
    public final void refresh() {
    }
}
