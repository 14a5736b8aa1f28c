package com.selrimex.mt.swing.lookAndFeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu UI; its frame (PopupBorder) and colors come from the theme's defaults.
 */
public class BomePopupMenuUI extends BasicPopupMenuUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomePopupMenuUI();
    }
}
