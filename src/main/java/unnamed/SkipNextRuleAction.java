/*
 * Edits a rule that skips the next one or two rules, a choice fixed by the constructor flag.
 * Layout picks the title and description for that mode. apply writes only the conditional form,
 * with smoSkipNextRule or smoSkipNext2Rules; without the modified flag it returns and nothing is
 * written. loadRule and refresh are empty because the panel has no inputs.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Font;

/** Layouts the rule editor panel for rules that skip the next rule or the next 2 rules. */
public final class SkipNextRuleAction extends RuleEditorPanel {
    private CollapsibleLabel skipLabel;
    private CollapsibleLabel descriptionLabel;
    /**
     * Fixed for the panel's lifetime; no code here switches one panel between skipping one and two
     * rules.
     */
    private boolean skipTwoRules;

    public SkipNextRuleAction(RulesPanel parentPanel, boolean skipTwoRules) {
        super(parentPanel);
        // Assigned before initPanel() so any layout done there already sees the mode.
        this.skipTwoRules = skipTwoRules;
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        if (this.skipLabel == null) {
            if (this.skipTwoRules) {
                this.skipLabel = new CollapsibleLabel("Skip next 2 Rules");
            } else {
                this.skipLabel = new CollapsibleLabel("Skip next Rule");
            }
            ComponentUtils.setFontStyle(this.skipLabel, Font.BOLD);
        }
        add(this.skipLabel);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel();
            if (this.skipTwoRules) {
                this.descriptionLabel.setText("Use this rule action to skip the next 2 rules in the list of rules, i.e. the next overnext rule will be ignored and the rule processing will continue with the 3rd rule from the current rule. If there are no rule left to execute, the Translator's Outgoing action will be executed.");
            } else {
                this.descriptionLabel.setText("The next rule in the list will be ignored and Rule processing will continue with the rule after the current one. If there are no rules left to execute, this Translator will be executed normally.");
            }
        }
        add(this.descriptionLabel);
    }

    @Override
    final void apply(boolean onCombosChange) {
        // No unconditional skip setter is called here, so an unmodified rule is left unwritten and
        // the edit is not finished.
        if (!this.modified) {
            return;
        }
        TranslatorSelection sel;
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            // Operands are resolved before the operation is picked, and on failure nothing is
            // written or logged.
            if (!resolveOperands()) {
                return;
            }
            // Overwritten in both branches, so 0 is never passed.
            int operation = 0;
            if (this.skipTwoRules) {
                operation = Rule.Operation.smoSkipNext2Rules.ordinal();
                Constants.logInfo(getClass(), "SET Rule Conditional skip next 2 rules StepMathIndex = " + line + ". operation=" + operation);
            } else {
                operation = Rule.Operation.smoSkipNextRule.ordinal();
                Constants.logInfo(getClass(), "SET Rule Conditional skip next rule StepMathIndex = " + line + ". operation=" + operation);
            }
            // Unused expression slots get false/0 and the label slot an empty string.
            MTHighLevel.setRuleConditional(sel.presetIndex, sel.translatorIndex, line, this.parent.defaultHandler.getComparator().ordinal(), operation, this.operandA.isVar(), this.operandA.getNumberOrIndex(), this.operandB.isVar(), this.operandB.getNumberOrIndex(), false, 0, false, 0, false, 0, "");
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    @Override
    protected final void loadRule(Rule rp) {
    }

    @Override
    public final void refresh() {
    }
}
