/*
 * Edits one comment rule in the rules list: a bold title, one stretchable text field and a
 * collapsible note. A TextChangeListener is attached to the field's document. Each
 * markChanged(true) stores the text at once through apply. apply writes it as the comment of the
 * current rule line via MTHighLevel, refreshes that line and marks the project modified. loadRule
 * fills the field from the rule's label, and refresh empties it.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** This class implements the rule editor for comment rules ("// text") in the rules list. */
public final class CommentRuleHandler extends RuleEditorPanel {
    private JTextField commentField;

    public CommentRuleHandler(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        JLabel titleLabel = new JLabel("Comment");
        ComponentUtils.setFontStyle(titleLabel, Font.BOLD);
        add(titleLabel);
        this.commentField = new JTextField();
        // A zero minimum size lets the field shrink with a narrow panel instead of forcing the row
        // wider.
        this.commentField.setMinimumSize(new Dimension(0, 0));
        this.commentField.getDocument().addDocumentListener(new TextChangeListener(this));
        add(this.commentField, "variable");
        ComponentUtils.setFixedHeight(this.commentField, 21);
        add(new CollapsibleLabel("A comment does nothing when the rules run. It describes the rules around it."));
    }

    /** Each change of the text stores the comment. */
    final void markChanged(boolean changed) {
        if (changed) {
            apply(true);
        }
    }

    @Override
    final void apply(boolean onCombosChange) {
        TranslatorSelection sel;
        // The current selection is read only when the controller is ready. If it is not ready, or
        // the selection is invalid, the edit is not stored and the project is not marked modified.
        if (AppController.getInstance().isReady() && (sel = TranslatorSelection.getCurrent()).isValid()) {
            MTHighLevel.setRuleComment(sel.presetIndex, sel.translatorIndex, getCurrentLine(), this.commentField.getText());
            refreshLine();
            AppController.getInstance().setModified(true);
        }
    }

    @Override
    protected final void loadRule(Rule rp) {
        // The comment text is the rule's label.
        this.commentField.setText(rp.getLabel());
    }

    @Override
    public final void refresh() {
        this.commentField.setText("");
    }
}
