package unnamed;

import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.lookAndFeel.HyperlinkUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Editor for a value that is a number picked from a list, a variable, or "any" with an optional
 * variable to store it in. The three radios share one ButtonGroup, so at most one mode is
 * selected.
 */
final class VarOrNumberEditor extends JPanel implements ActionListener, KeyListener {
    String label;
    private boolean hasNumericList;
    private boolean allowsVariable;
    boolean showRange;
    private JRadioButton numberRadio;
    private JRadioButton variableRadio;
    private JRadioButton anyRadio;
    JCheckBox variableCheckBox;
    JCheckBox bipolarCheckBox;
    private JLabel rangeLabel;
    private JComboBox numberCombo;
    JComboBox variableCombo;
    private JComboBox setVariableCombo;
    private JPanel numberPanel;
    private JPanel variablePanel;
    private JLabel titleLabel;
    private JButton helpButton;
    /**
     * Combo index i stands for the number rangeMin + i.
     */
    int rangeMin;
    int rangeMax;
    private ControlFactory editor;

    public VarOrNumberEditor(final ControlFactory factory) {
        super(new RowLayout(0, true, true));
        this.editor = factory;
        (this.bipolarCheckBox = factory.addCheckBox(this, "use bipolar pitchbend (negative and positive values)")).setMinimumSize(new Dimension(1, this.bipolarCheckBox.getPreferredSize().height));
        // Width 1 keeps the long checkbox text from widening the form. The natural height is kept.
        this.bipolarCheckBox.setPreferredSize(new Dimension(1, this.bipolarCheckBox.getPreferredSize().height));
        this.bipolarCheckBox.addActionListener(this);
        int n = 1;
        final JPanel boxPanel = PanelUtils.createBoxPanel(3, true, true);
        final ButtonGroup selectionGroup = new ButtonGroup();
        this.numberRadio = factory.addRadioButton(boxPanel, "", selectionGroup);
        this.numberCombo = factory.addComboBox(boxPanel, true, false, null, false);
        this.registerComboBox(this.numberCombo);
        this.helpButton = new JButton();
        this.helpButton.setUI(new HyperlinkUI());
        this.helpButton.setVisible(false);
        this.helpButton.addActionListener(this);
        boxPanel.add(this.helpButton);
        this.numberPanel = boxPanel;
        this.add(boxPanel);
        int n2 = 1;
        final JPanel boxPanel2 = PanelUtils.createBoxPanel(3, true, true);
        this.variableRadio = factory.addRadioButton(boxPanel2, "", selectionGroup);
        this.variableCombo = factory.addComboBox(boxPanel2, false, true, null, true);
        this.rangeLabel = factory.addLabel(null, "", false);
        this.rangeLabel.setMinimumSize(new Dimension(1, 21));
        boxPanel2.add(this.rangeLabel, "variable");
        this.registerComboBox(this.variableCombo);
        this.add(boxPanel2);
        this.anyRadio = factory.addRadioButton(this, "", selectionGroup);
        int n3 = 1;
        final JPanel boxPanel3 = PanelUtils.createBoxPanel(3, true, true);
        (this.variableCheckBox = factory.addCheckBox(null, "")).addKeyListener(this);
        this.variableCheckBox.addActionListener(this);
        boxPanel3.add(this.variableCheckBox, "variable");
        this.setVariableCombo = factory.addComboBox(boxPanel3, true, false, null, true);
        this.registerComboBox(this.setVariableCombo);
        this.add(this.variablePanel = boxPanel3);
    }

    /**
     * label names the value in the radio and checkbox texts. A null model hides the number row.
     * showHelp shows a help button labelled with the middle-C name. With showRange the range comes
     * from the bipolar checkbox, and the rangeMin/rangeMax arguments are ignored.
     */
    public final void configure(final String label, final String s2, final ComboBoxModel model, final boolean allowsVariable, final boolean showRange, final boolean showHelp, final int rangeMin, final int rangeMax) {
        this.label = label;
        this.bipolarCheckBox.setVisible(showRange);
        this.bipolarCheckBox.setEnabled(showRange);
        this.hasNumericList = (model != null);
        this.allowsVariable = allowsVariable;
        this.showRange = showRange;
        if (this.hasNumericList) {
            this.numberCombo.setModel(model);
            // Clearing the preferred size first makes getPreferredSize report the width for the
            // new model rather than the old fixed size. Only the height is pinned to 21.
            this.numberCombo.setPreferredSize(null);
            this.numberCombo.setPreferredSize(new Dimension(this.numberCombo.getPreferredSize().width, 21));
            this.numberCombo.setMaximumSize(this.numberCombo.getPreferredSize());
        }
        this.helpButton.setVisible(showHelp);
        if (showHelp) {
            this.helpButton.setText(MidiNoteModel.getMiddleCName());
            // Same reset-then-measure as the number combo, so the button fits its new text.
            this.helpButton.setPreferredSize(null);
            this.helpButton.setPreferredSize(new Dimension(this.helpButton.getPreferredSize().width, 21));
            this.helpButton.setMaximumSize(this.helpButton.getPreferredSize());
        }
        this.numberRadio.setVisible(this.hasNumericList);
        this.numberRadio.setEnabled(this.hasNumericList);
        this.numberPanel.setVisible(this.hasNumericList);
        this.variableRadio.setText(label + ":");
        if (showRange) {
            this.updateRangeLabel();
        }
        else {
            this.rangeMin = rangeMin;
            this.rangeMax = rangeMax;
            // Shown as min..max, for example "0..127". Preferred width 1 lets the label shrink.
            this.rangeLabel.setText(rangeMin + ".." + rangeMax);
            this.rangeLabel.setPreferredSize(new Dimension(1, 21));
        }
        if (this.allowsVariable) {
            this.anyRadio.setText("any " + label);
            this.anyRadio.setMaximumSize(new Dimension(this.anyRadio.getPreferredSize().width, 21));
            this.variableCheckBox.setText("set variable to " + label + ":");
            // The natural width is measured for the maximum before the preferred width drops to 1.
            // The order matters, because measuring afterwards would give 1.
            this.variableCheckBox.setPreferredSize(null);
            this.variableCheckBox.setMaximumSize(new Dimension(this.variableCheckBox.getPreferredSize().width, 21));
            this.variableCheckBox.setPreferredSize(new Dimension(1, 21));
        }
        this.anyRadio.setVisible(this.allowsVariable);
        this.anyRadio.setEnabled(this.allowsVariable);
        this.variablePanel.setVisible(this.allowsVariable);
        this.variableCheckBox.setVisible(this.allowsVariable);
        this.variableCheckBox.setEnabled(this.allowsVariable);
        this.setVariableCombo.setVisible(this.allowsVariable);
    }

    /**
     * any asks for any mode, store for storing into variable storeVariable, and bipolar sets the
     * pitchbend checkbox.
     */
    public final void setValue(final VarOrNumber varOrNumber, final boolean any, final boolean store, final boolean bipolar, final String storeVariable) {
        final ControlFactory editor = this.editor;
        // A nonzero updateLevel marks selection changes as programmatic, and actionPerformed
        // checks for 0. The finally block keeps the counter balanced even when a step throws.
        ++editor.updateLevel;
        try {
            // The checkbox is set before the number is mapped, so rangeMin/rangeMax match the new
            // bipolar state.
            if (this.showRange) {
                this.bipolarCheckBox.setSelected(bipolar);
                this.updateRangeLabel();
            }
            // Any mode is honoured only when variables are allowed.
            final boolean showAny = this.allowsVariable && any;
            if (this.hasNumericList && varOrNumber.isNumber() && !showAny) {
                this.numberRadio.setSelected(true);
                int number = varOrNumber.getNumber();
                // Out-of-range numbers fall back to 0 if the range contains it, else to rangeMin.
                // Example: 20 in 1..16 becomes 1, index 0, and 9000 in -8192..8191 becomes 0,
                // index 8192.
                if (number < this.rangeMin || number > this.rangeMax) {
                    number = ((this.rangeMin <= 0 && this.rangeMax >= 0) ? 0 : this.rangeMin);
                }
                this.numberCombo.setSelectedIndex(number - this.rangeMin);
                this.numberCombo.repaint();
            }
            else if (showAny) {
                this.anyRadio.setSelected(true);
            }
            else {
                this.variableRadio.setSelected(true);
                this.variableCombo.setSelectedItem(varOrNumber.getStringRep());
            }
            if (this.allowsVariable) {
                this.variableCheckBox.setSelected(store);
                // The variable combo is written only when store is set, so otherwise it keeps its
                // previous item.
                if (store) {
                    this.setVariableCombo.setSelectedItem(storeVariable);
                }
            }
            this.updateEnablement();
        }
        finally {
            --editor.updateLevel;
        }
    }

    /**
     * 14-bit pitchbend range: bipolar gives -8192..8191, otherwise 0..16383, both 16384 values. It
     * does nothing unless showRange.
     */
    private void updateRangeLabel() {
        if (this.showRange) {
            if (this.bipolarCheckBox.isSelected()) {
                this.rangeMin = -8192;
                this.rangeMax = 8191;
            }
            else {
                this.rangeMin = 0;
                this.rangeMax = 16383;
            }
            this.rangeLabel.setText(this.rangeMin + ".." + this.rangeMax);
            this.rangeLabel.setPreferredSize(null);
            this.rangeLabel.setMaximumSize(new Dimension(this.rangeLabel.getPreferredSize().width, 21));
            this.rangeLabel.setPreferredSize(new Dimension(1, 21));
        }
    }

    /**
     * Each combo is editable only while its own radio or checkbox is selected.
     */
    public final void updateEnablement() {
        this.numberCombo.setEnabled(this.numberRadio.isSelected());
        this.variableCombo.setEnabled(this.variableRadio.isSelected());
        this.rangeLabel.setEnabled(this.variableRadio.isSelected());
        this.setVariableCombo.setEnabled(this.variableCheckBox.isSelected());
    }

    /**
     * null means an error was shown, no mode is selected, or any mode is on without a variable.
     * isAnyMode tells the last case apart.
     */
    public final VarOrNumber getValue() {
        try {
            if (this.hasNumericList && this.numberRadio.isSelected()) {
                if (this.numberCombo.getSelectedIndex() < 0) {
                    this.editor.showError("Select a specific " + this.label);
                    return null;
                }
                // This is the inverse of setValue: index 0 with rangeMin -8192 yields -8192.
                return new VarOrNumber(VarOrNumber.Type.vonNumber, this.numberCombo.getSelectedIndex() + this.rangeMin);
            }
            else if (this.allowsVariable && this.anyRadio.isSelected()) {
                if (this.variableCheckBox.isSelected()) {
                    return new VarOrNumber(this.setVariableCombo.getSelectedItem(), true, this.label);
                }
                return null;
            }
            else {
                if (!this.variableRadio.isSelected()) {
                    return null;
                }
                return new VarOrNumber(this.variableCombo.getSelectedItem(), false, this.label);
            }
        }
        catch (IllegalArgumentException ex) {
            this.editor.showError(ex.getLocalizedMessage());
            return null;
        }
    }

    public final boolean isAnyMode() {
        return this.allowsVariable && this.anyRadio.isSelected();
    }

    /**
     * null when the checkbox is off or no item is selected.
     */
    public final String getVariableName() {
        if (!this.variableCheckBox.isSelected()) {
            return null;
        }
        final Object selectedItem = this.setVariableCombo.getSelectedItem();
        return (selectedItem == null) ? null : selectedItem.toString();
    }

    @Override
    public final void keyTyped(final KeyEvent keyEvent) {
        if (keyEvent.isAltDown() || keyEvent.isControlDown() || keyEvent.isAltGraphDown()) {}
        if ((keyEvent.getKeyChar() < '0' || keyEvent.getKeyChar() > '9') && (keyEvent.getKeyChar() < 'A' || keyEvent.getKeyChar() > 'Z') && (keyEvent.getKeyChar() < 'a' || keyEvent.getKeyChar() > 'z')) {}
    }

    @Override
    public final void keyPressed(final KeyEvent keyEvent) {
        if (keyEvent.isAltDown() || keyEvent.isControlDown() || keyEvent.isAltGraphDown()) {}
        if (keyEvent.getKeyCode() == 10) {}
    }

    @Override
    public final void keyReleased(final KeyEvent keyEvent) {
    }

    /**
     * Editable combos deliver keys to their editor component, so the listener is attached there
     * too.
     */
    private void registerComboBox(final JComboBox comboBox) {
        comboBox.addKeyListener(this);
        comboBox.addActionListener(this);
        if (comboBox.isEditable()) {
            comboBox.getEditor().getEditorComponent().addKeyListener(this);
        }
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // Toggling bipolar switches the range between 0..16383 and -8192..8191.
        if (actionEvent.getSource() == this.bipolarCheckBox) {
            this.updateRangeLabel();
        }
        else if (actionEvent.getSource() == this.helpButton) {
            // The help button only opens the Options page.
            ActionDispatcher.showSettings("Options");
            return;
        }
    }

    /**
     * One-line summary, e.g. "trigger on any note, set 'x' to note".
     */
    @Override
    public final String toString() {
        String string = "";
        if (this.isAnyMode()) {
            string = "trigger on any " + this.label;
        }
        else if (this.hasNumericList && this.numberRadio.isSelected()) {
            final int selectedIndex = this.numberCombo.getSelectedIndex();
            Object selectedItem = this.numberCombo.getSelectedItem();
            if (selectedItem == null || selectedItem.toString().length() == 0) {
                selectedItem = "(invalid)";
            }
            // The hex part is the combo index. Index 60 of a note list gives "60 - C4 (0x3C)".
            if (selectedIndex >= 0 && this.rangeMax >= 31) {
                string = String.format("%s (0x%02X)", selectedItem.toString(), selectedIndex);
            }
            else {
                string = selectedItem.toString();
            }
        }
        else {
            final VarOrNumber value;
            // getValue can show an error dialog as a side effect of building this text.
            if ((value = this.getValue()) == null) {
                string = "(invalid)";
            }
            else if (value.isVar()) {
                string = "value of variable '" + value.getStringRep() + "'";
            }
            else if (this.hasNumericList) {
                final int number;
                final int n;
                // Maps the number back to its list entry. Numbers outside the list read
                // "(invalid)".
                if ((n = (number = value.getNumber()) - this.rangeMin) >= 0 && n < this.numberCombo.getItemCount()) {
                    string = (String)this.numberCombo.getItemAt(n);
                }
                else {
                    string = "(invalid)";
                }
            }
            else if (this.rangeMax < 31) {
                string = value.getStringRep();
            }
            else if (this.rangeMax > 255) {
                string = String.format("%d (0x%04X)", value.getNumber(), value.getNumber());
            }
            else {
                string = String.format("%d (0x%02X)", value.getNumber(), value.getNumber());
            }
        }
        // The suffix is added in every mode when a variable is to be set.
        if (this.variableCheckBox.isSelected()) {
            Object selectedItem = this.setVariableCombo.getSelectedItem();
            if (selectedItem == null || selectedItem.toString().length() == 0) {
                selectedItem = "(variable)";
            }
            string = string + ", set '" + selectedItem + "' to " + this.label;
        }
        return string;
    }
}
