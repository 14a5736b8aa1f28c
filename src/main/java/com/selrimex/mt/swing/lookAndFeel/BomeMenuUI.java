/*
 * Gives every kind of menu entry the same background painting: the menu UI and its three nested
 * item UIs (plain, check box, radio button) each forward Swing's paintBackground call to the
 * shared paintItemBackground. The color Swing passes in is used only as the color of the rounded
 * highlight face, while the fill itself comes from the item's own background. Each createUI
 * returns a new UI object for each component.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

import unnamed.ButtonPainter;

/**
 * Menu UI, with the UIs of the menu items, that marks the armed entry with a rounded face.
 */
public class BomeMenuUI extends BasicMenuUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeMenuUI();
    }

    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        paintItemBackground(g, menuItem, bgColor);
    }

    /**
     * Fills an opaque item with its background; an armed item, or an open menu, gets the
     * selection color as a face 1 pixel inside its bounds.
     */
    static void paintItemBackground(Graphics g, JMenuItem item, Color selectionColor) {
        ButtonModel model = item.getModel();
        // The graphics color is saved and restored at the end so the item's text and icon painting
        // that follows starts from the caller's color.
        Color oldColor = g.getColor();
        int w = item.getWidth(), h = item.getHeight();
        // A transparent item gets no fill and keeps its parent's paint beneath it.
        if (item.isOpaque()) {
            g.setColor(item.getBackground());
            g.fillRect(0, 0, w, h);
        }
        // A JMenu stays highlighted while selected, that is while its submenu is open, and other
        // items only while armed.
        if (model.isArmed() || (item instanceof JMenu && model.isSelected())) {
            // The 1 pixel inset keeps the face off the edges, e.g. a 100 by 20 item gets a face at
            // (1,1) sized 98 by 18.
            ButtonPainter.fillRectOrRound(g, 1, 1, w - 2, h - 2, true, false, selectionColor);
        }
        g.setColor(oldColor);
    }

    public static class BomeMenuItemUI extends BasicMenuItemUI {
        public static ComponentUI createUI(JComponent c) {
            return new BomeMenuItemUI();
        }

        @Override
        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
            paintItemBackground(g, menuItem, bgColor);
        }
    }

    public static class BomeCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {
        public static ComponentUI createUI(JComponent c) {
            return new BomeCheckBoxMenuItemUI();
        }

        @Override
        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
            paintItemBackground(g, menuItem, bgColor);
        }
    }

    public static class BomeRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {
        public static ComponentUI createUI(JComponent c) {
            return new BomeRadioButtonMenuItemUI();
        }

        @Override
        protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
            paintItemBackground(g, menuItem, bgColor);
        }
    }
}
