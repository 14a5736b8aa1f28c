package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

import unnamed.BomeComboBoxButton;
import unnamed.BomeComboPopup;

/**
 * Combo box UI whose button paints the selected item itself and whose popup has a rounded border.
 */
public class BomeComboBoxUI extends MetalComboBoxUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeComboBoxUI();
    }

    @Override
    protected JButton createArrowButton() {
        // An editable box shows only the arrow; otherwise the button also shows the selected item.
        JButton button = new BomeComboBoxButton(this, comboBox, new MetalComboBoxIcon(), comboBox.isEditable(),
                currentValuePane, listBox);
        button.setMargin(new Insets(0, 1, 1, 3));
        return button;
    }

    @Override
    protected ComboPopup createPopup() {
        return new BomeComboPopup(comboBox);
    }
}
