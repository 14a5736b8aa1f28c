/*
 * Builds a single row fixed at 23 pixels high: an "Add Rule:" label, a combo holding the
 * Rule.Operation.menuItems entries plus a conditional entry, and an italic "+" button. The combo
 * and the button are package-visible fields, and no listener is attached to them here.
 */
package unnamed;

import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class AddRulePanel extends JPanel {
    JButton addButton;
    JComboBox ruleCombo;

    public AddRulePanel() {
        this.setLayout(new ColumnLayout(3));
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        this.setAlignmentX(0.0F);
        JLabel label = new JLabel("Add Rule:");
        this.add(label, "variable");
        PanelUtils.setFixedHeight(label);
        DefaultComboBoxModel model = new DefaultComboBoxModel(Rule.Operation.menuItems);
        this.ruleCombo = new JComboBox(model);
        // Up to 20 entries show before the drop-down list scrolls.
        this.ruleCombo.setMaximumRowCount(20);
        // At construction the conditional entry comes last, after Rule.Operation.menuItems.
        this.ruleCombo.addItem("Conditional (IF pp=10 THEN ...)");
        this.add(this.ruleCombo, "variable");
        PanelUtils.setFixedHeight(this.ruleCombo);
        this.addButton = new JButton("+");
        this.add(this.addButton);
        ComponentUtils.setFontStyle(this.addButton, Font.ITALIC);
        ComponentUtils.setFixedHeight(this, 23);
        PanelUtils.applyPanelBackground(this);
    }

}
