/*
 * Paints toggle buttons through ButtonPainter, using the pressed and select colors while enabled
 * and one theme color for both when disabled, then lets the Metal UI draw text and icon on top.
 * All buttons share one UI instance, so pressedColor is overwritten by every installDefaults call
 * from the UIManager key built on the property prefix.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import unnamed.ButtonPainter;
import unnamed.AppTheme;

/**
 * Customized Toggle Button UI.
 */
public class BomeToggleButtonUI extends MetalToggleButtonUI {
    private static final BomeToggleButtonUI defaultInstance = new BomeToggleButtonUI();
    private Color pressedColor;

    public static ComponentUI createUI(JComponent c) {
        return defaultInstance;
    }

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        b.setContentAreaFilled(false);
        b.setOpaque(false);
        pressedColor = UIManager.getColor(getPropertyPrefix() + "pressed");
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JToggleButton button = (JToggleButton)c;

        if (button.isEnabled()) {
            ButtonPainter.paintToggleButton(g, button, pressedColor, selectColor, false);
        } else {
            ColorUIResource colour = AppTheme.whiteAlt;
            ButtonPainter.paintToggleButton(g, button, colour, colour, false);
        }
        super.paint(g, c);  // must paint text etc. afterwards
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) { }  // handled in the paint method

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);

        // Outside a toolbar buttons are at least 50 pixels wide; e.g. a preferred width of 32
        // becomes 50, with height unchanged.
        if (!ButtonPainter.isInToolBar(c) && size.width < 50) {
            size.width = 50;
        }

        return size;
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
        // The focus rectangle reaches one pixel past the view rectangle on the left and right.
        ButtonPainter.paintFocusRect(g, getFocusColor(), viewRect.x - 1, viewRect.y,
                viewRect.width + 2, viewRect.height);
    }
}
