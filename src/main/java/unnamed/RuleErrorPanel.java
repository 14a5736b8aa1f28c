/*
 * Shows a rule's error text in red, with an optional suffix joined to it. It writes nothing, so
 * apply is empty. loadRule normalizes the text into errorText, setSuffix sets the suffix, and both
 * rebuild the label through updateDisplay.
 */
package unnamed;

import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Color;
import java.awt.Dimension;

public final class RuleErrorPanel extends RuleEditorPanel {
    private CollapsibleLabel errorLabel;
    private String errorText = "";
    private String suffix = "";

    public RuleErrorPanel(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        getErrorLabel().setMinimumSize(new Dimension(0, 0));
        add(getErrorLabel());
    }

    @Override
    final void apply(boolean onCombosChange) {
    }

    @Override
    protected final void loadRule(Rule rp) {
        String errorText = "";
        if (rp != null) {
            errorText = rp.getErrorText();
        }
        if (errorText == null) {
            errorText = "";
        }
        // Text that lacks the word error in any case gets a prefix: 'bad value' becomes 'ERROR:
        // bad value', while 'Syntax error' is kept as it is.
        if (!errorText.isEmpty() && errorText.toLowerCase().indexOf("error") < 0) {
            errorText = "ERROR: " + errorText;
        }
        this.errorText = errorText;
        updateDisplay();
    }

    private void updateDisplay() {
        String shown;
        // If either part is empty the two are simply joined; otherwise a period and a space
        // separate them, so 'ERROR: x' with 'retry' gives 'ERROR: x. retry'.
        if (this.errorText.isEmpty() || this.suffix.isEmpty()) {
            shown = this.errorText + this.suffix;
        } else {
            String error1 = this.errorText;
            if (!error1.endsWith(".")) {
                error1 = error1 + ".";
            }
            shown = error1 + " " + this.suffix;
        }
        Constants.logDebug(getClass(), "display error: " + shown);
        getErrorLabel().setText(shown);
    }

    /**
     * Shows the error of the given rule, or nothing for null or a rule without error.
     */
    public final void setRule(Rule rule) {
        loadRule(rule);
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
        updateDisplay();
    }

    @Override
    public final void refresh() {
        // Clears only the label; errorText and suffix stay and reappear on the next updateDisplay.
        getErrorLabel().setText("");
    }

    private CollapsibleLabel getErrorLabel() {
        if (this.errorLabel == null) {
            this.errorLabel = new CollapsibleLabel();
            this.errorLabel.setForeground(Color.red);
        }
        return this.errorLabel;
    }
}
