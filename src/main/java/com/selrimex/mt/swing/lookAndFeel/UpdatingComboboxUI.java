/*
 * Sets the combo box field and its editor before the superclass installs, so createEditor already
 * has a combo box to pass to ComboBoxEditorImpl.
 */
package com.selrimex.mt.swing.lookAndFeel;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import unnamed.ComboBoxEditorImpl;

/** Combobox UI that installs its own editor before the default setup. */
public class UpdatingComboboxUI extends BomeComboBoxUI {
    public static ComponentUI createUI(JComponent c) {
        return new UpdatingComboboxUI();
    }

    @Override
    public void installUI(JComponent c) {
        JComboBox combo = (JComboBox)c;

        // Must come first: createEditor reads comboBox, which super.installUI has not set yet.
        comboBox = combo;
        combo.setEditor(createEditor());
        super.installUI(c);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        return new ComboBoxEditorImpl(comboBox);
    }
}
