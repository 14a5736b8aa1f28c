/*
 * Edits a label rule, the named destination that jump rules go to. The panel listens to its own
 * name combo and writes the chosen or typed name at the current line through setRuleLabel. The
 * choices come from getGoTos, the same list the jump editor offers. refresh clears them with
 * updates disabled until the next loadRule.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** This class implements the rule editor for label rules, the destinations of jumps, in the rules list. */
public final class LabelRule extends RuleEditorPanel implements ActionListener {
    private JLabel titleLabel;
    private JLabel nameLabel;
    private CollapsibleLabel descriptionLabel;
    private JComboBox labelBox;

    public LabelRule(RulesPanel parentPanel) {
        super(parentPanel);
        initPanel();
    }

    @Override
    public final void layoutComponents() {
        if (this.titleLabel == null) {
            this.titleLabel = new JLabel("Label");
            ComponentUtils.setFontStyle(this.titleLabel, Font.BOLD);
        }
        add(this.titleLabel);
        JPanel board = PanelUtils.createBoxPanel(3, true, false);
        if (this.nameLabel == null) {
            this.nameLabel = new JLabel("Name:");
            ComponentUtils.styleLabel(this.nameLabel);
        }
        board.add(this.nameLabel);
        getLabelBox().setMinimumSize(new Dimension(0, 0));
        board.add(getLabelBox(), "variable");
        ComponentUtils.setFixedHeight(board, 21);
        getLabelBox().setMaximumSize(new Dimension(300, 0));
        // The panel handles the box's actions itself, so each selection or edited name reaches
        // apply.
        getLabelBox().addActionListener(this);
        board.setAlignmentX(0.0f);
        add(board);
        if (this.descriptionLabel == null) {
            this.descriptionLabel = new CollapsibleLabel("Labels are destinations of jumps. They are identified by the name.");
        }
        add(this.descriptionLabel);
    }

    @Override
    final void apply(boolean onCombosChange) {
        // A label has no conditional form here: when the modified flag is set, or the controller
        // is not ready, nothing is written.
        if (!AppController.getInstance().isReady() || this.modified) {
            return;
        }
        TranslatorSelection sel = TranslatorSelection.getCurrent();
        if (sel.isValid()) {
            int line = getCurrentLine();
            // A null selection, as after the box is emptied, is stored as an empty name.
            String selectedMarker = (String) getLabelBox().getSelectedItem();
            if (selectedMarker == null) {
                selectedMarker = "";
            }
            MTHighLevel.setRuleLabel(sel.presetIndex, sel.translatorIndex, line, selectedMarker);
            refreshLine();
            editor.finishEdit(false);
            AppController.getInstance().setModified(true);
        }
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent ev) {
        // Passes true, as the combo listeners of the other rule panels do.
        apply(true);
    }

    @Override
    protected final void loadRule(Rule rp) {
        TranslatorSelection sel = TranslatorSelection.getCurrent();
        String[] labels = MTHighLevel.getGoTos(sel.presetIndex, sel.translatorIndex);
        // Clearing before refilling keeps a repeated load from duplicating names.
        getLabelBox().removeAllItems();
        for (int i = 0; i < labels.length; i++) {
            getLabelBox().addItem(labels[i]);
        }
        // An editable box shows the rule's name even if it is not among the listed gotos.
        getLabelBox().setSelectedItem(rp.getLabel());
    }

    @Override
    public final void refresh() {
        // Only the choices are cleared. A later loadRule fills them again. Clearing fires the
        // listener with no selection, so updates are off meanwhile and no empty label is stored.
        AppController.getInstance().setUpdatesEnabled(false);
        // The finally block turns updates back on even if clearing throws.
        try {
            getLabelBox().removeAllItems();
        } finally {
            AppController.getInstance().setUpdatesEnabled(true);
        }
    }

    private JComboBox getLabelBox() {
        if (this.labelBox == null) {
            this.labelBox = new JComboBox();
            this.labelBox.setEditable(true);
            this.labelBox.setUI(new UpdatingComboboxUI());
            this.labelBox.setMaximumRowCount(20);
        }
        return this.labelBox;
    }
}
