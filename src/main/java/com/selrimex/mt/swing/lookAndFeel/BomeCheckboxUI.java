package com.selrimex.mt.swing.lookAndFeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Check box UI: the radio button UI read with the check box's properties, so the icon is the
 * theme's CheckBoxIcon.
 */
public class BomeCheckboxUI extends BomeRadiobuttonUI {
    private static final BomeCheckboxUI defaultInstance = new BomeCheckboxUI();

    public static ComponentUI createUI(JComponent c) {
        return defaultInstance;
    }

    @Override
    public String getPropertyPrefix() {
        return "CheckBox.";
    }
}
