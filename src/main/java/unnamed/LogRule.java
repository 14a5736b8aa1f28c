/*
 * Edits a rule that prints text to the log window, with %name% placeholders for variables. The
 * text lives in a single parameter field. apply writes it without a condition at the current line
 * through setRuleLog, and loadRule reads it back from the rule's label property.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** This class implements the rule editor for 'log text' rules in the rules list. */
public final class LogRule extends RuleEditorPanel implements ActionListener {
    private JTextField logField;

    public LogRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        // Without null checks, each layout pass builds a new title and a new field and replaces
        // logField, which apply, loadRule and refresh all read.
        JLabel titleLabel = new JLabel("Log");
        ComponentUtils.setFontStyle(titleLabel, Font.BOLD);
        add(titleLabel);
        this.logField = createParamField();
        add(this.logField, "variable");
        ComponentUtils.setFixedHeight(this.logField, 21);
        add(new CollapsibleLabel("The log rule will print the text to the log window. You can embed variables with % notation, e.g. %ga% to print the value of the variable ga."));
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            int line = getCurrentLine();
            String text = this.logField.getText();
            // A null text is stored as an empty string.
            if (text == null) {
                text = "";
            }
            MTHighLevel.setRuleLog(sel.presetIndex, sel.translatorIndex, line, text);
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent ev) {
        apply(true);
    }

    @Override
    protected final void loadRule(Rule rp) {
        // The log text is kept in the rule's label property.
        this.logField.setText(rp.getLabel());
    }

    @Override
    public final void refresh() {
        this.logField.setText("");
    }
}
