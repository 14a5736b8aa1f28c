package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

import unnamed.ButtonPainter;

/**
 * Check box UI that lets the panel color show through and draws a dotted focus outline; the icon
 * is the theme's CheckBoxIcon.
 */
public class BomeCheckboxUI extends MetalCheckBoxUI {
    private static final BomeCheckboxUI defaultInstance = new BomeCheckboxUI();

    public static ComponentUI createUI(JComponent c) {
        return defaultInstance;
    }

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        LookAndFeel.installProperty(b, "opaque", Boolean.FALSE);
    }

    @Override
    protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
        ButtonPainter.paintFocusRect(g, getFocusColor(), t.x - 1, t.y, t.width + 2, t.height);
    }
}
