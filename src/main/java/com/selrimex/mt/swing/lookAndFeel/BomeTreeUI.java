/*
 * Gives each tree a new UI whose default cell renderer is a TreeNodeRenderer.
 */
package com.selrimex.mt.swing.lookAndFeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;

import unnamed.TreeNodeRenderer;

/**
 * Customized tree UI.
 */
public class BomeTreeUI extends BasicTreeUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeTreeUI();
    }

    @Override
    protected TreeCellRenderer createDefaultCellRenderer() {
        return new TreeNodeRenderer();
    }
}
