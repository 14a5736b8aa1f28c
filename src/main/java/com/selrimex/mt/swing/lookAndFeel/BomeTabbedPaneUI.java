/*
 * Supplies a tabbed-pane look that widens each tab's insets, installs a separate layout manager
 * and, only while the theme's custom-color flag is on, paints the content background and its four
 * border edges itself. The flag is static and set in createUI, so the most recent createUI call
 * decides for every pane using this UI. Two static accessors hand the protected tab pane and the
 * tab bounds to code outside the subclass hierarchy.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import unnamed.TabbedPaneLayoutManager;
import unnamed.AppTheme;

/**
 * Custom implementation of BasicTabbedPaneUI.
 */
public class BomeTabbedPaneUI extends BasicTabbedPaneUI {
    /**
     * Shared by all instances; written in createUI and read in paintContentBorder, which paints
     * nothing at all while it is false.
     */
    private static boolean paintCustomBorder = false;
    private static RuntimeException lastError = null;

    /**
     * Each call returns a new UI but also overwrites the shared flag, so panes created earlier
     * follow the current theme setting too.
     */
    public static ComponentUI createUI(JComponent c) {
        paintCustomBorder = AppTheme.customColors;
        return new BomeTabbedPaneUI();
    }
    
    @Override
    protected LayoutManager createLayoutManager() {
        return new TabbedPaneLayoutManager(this);
    }

    @Override
    protected Insets getTabInsets(int tabPlacement, int index) {
        // The superclass insets are cloned so the additions below don't alter that Insets object
        // in place; each tab gains 40 pixels on the right and 6 on top.
        Insets in = (Insets)super.getTabInsets(tabPlacement, index).clone();
        in.right += 40;
        in.top += 6;

        return in;
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        if (paintCustomBorder) {
            int width = tabPane.getWidth();
            int height = tabPane.getHeight();
            Insets insets = tabPane.getInsets();

            boolean overlap = UIManager.getBoolean("TabbedPane.tabsOverlapBorder");
            boolean opaque = UIManager.getBoolean("TabbedPane.contentOpaque");
            Color selectedColor = UIManager.getColor("TabbedPane.selected");

            // The content rectangle starts as the pane minus its own insets; e.g. a 300x200 pane
            // with insets of 2 on every side gives x=2, y=2, w=296, h=196 before the tab area is
            // taken off.
            int x = insets.left;
            int y = insets.top;
            int w = width - insets.right - insets.left;
            int h = height - insets.top - insets.bottom;

            // The content area is always placed below the tab area
            switch(tabPlacement) {
                case TOP:
                default:
                    // Every placement is treated like TOP: y moves down by the tab-area height for
                    // the current run count and tallest tab, then back up by the tab-area bottom
                    // inset when tabs overlap the border; h shrinks by the same shift, e.g. y
                    // going from 2 to 30 removes 28 from h.
                    y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                    if (overlap) {
                        y -= tabAreaInsets.bottom;
                    }
                    h -= (y - insets.top);
            }

            // Only paint a background if this tabbedpane is opaque
            if (tabPane.getTabCount() > 0 && (opaque || tabPane.isOpaque())) {
                Color bgColor = null;
                // Fill color preference: an explicit content-area color, else the selected-tab
                // color when some tab is selected, else the pane's own background.
                if ((bgColor = UIManager.getColor("TabbedPane.contentAreaColor")) != null) {
                    g.setColor(bgColor);
                } else if (selectedColor != null && selectedIndex != -1) {
                    g.setColor(selectedColor);
                } else {
                    g.setColor(tabPane.getBackground());
                }
                g.fillRect(x, y, w, h);
            }
            // The edges are painted after the fill so the fill can't cover them, all on the same
            // rectangle.
            paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x, y, w, h);
            paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y,
                    w, h);
            paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x, y,
                    w, h);
            paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y,
                    w, h);
        }
    }

    // Static accessors to the protected members:
    public static JTabbedPane getTabPane(BomeTabbedPaneUI ui) {
        // Returns the pane this UI was installed on.
        return ui.tabPane;
    }

    /**
     * Exposes the protected getTabBounds.
     */
    public static Rectangle tabBoundsOf(BomeTabbedPaneUI ui, int tabIndex, Rectangle dest) {
        // Fills dest with the bounds of the tab at tabIndex as BasicTabbedPaneUI computes them,
        // and returns it.
        return ui.getTabBounds(tabIndex, dest);
    }
}
