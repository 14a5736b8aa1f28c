package com.selrimex.mt.swing.lookAndFeel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * Scroll pane UI that scrolls panels that do not set their own increments by 16 pixels a step
 * instead of one.
 */
public class BomeScrollPaneUI extends BasicScrollPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeScrollPaneUI();
    }

    @Override
    protected void installDefaults(JScrollPane scrollPane) {
        super.installDefaults(scrollPane);
        // The mouse wheel still moves lists, tables and text areas (Scrollable views) by their
        // own increments.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
    }
}
