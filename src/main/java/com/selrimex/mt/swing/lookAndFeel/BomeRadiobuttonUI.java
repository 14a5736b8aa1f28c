package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

import unnamed.ButtonPainter;

/**
 * Radio button UI that lets the panel color show through and draws a dotted focus outline; the
 * icon is the theme's RadioIcon.
 */
public class BomeRadiobuttonUI extends MetalRadioButtonUI {
    private static final BomeRadiobuttonUI defaultInstance = new BomeRadiobuttonUI();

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
