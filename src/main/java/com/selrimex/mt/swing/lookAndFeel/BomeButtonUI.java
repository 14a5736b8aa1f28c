package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

import unnamed.AppTheme;
import unnamed.ButtonPainter;

/**
 * Button UI with a flat rounded face that follows the press and rollover state.
 */
public class BomeButtonUI extends MetalButtonUI {
    private static final BomeButtonUI defaultInstance = new BomeButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return defaultInstance;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        AbstractButton button = (AbstractButton)c;

        // Buttons that do not fill their content area, like links and bare icons, get no face;
        // disabled buttons use whiteAlt as the pressed color.
        if (button.isContentAreaFilled()) {
            ButtonPainter.paintButtonStates(g, button, button.isEnabled() ? getSelectColor() : AppTheme.whiteAlt,
                    false, true);
        }
        paint(g, c);
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) { }  // handled in the update method

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
        ButtonPainter.paintFocusRect(g, getFocusColor(), viewRect.x - 1, viewRect.y,
                viewRect.width + 2, viewRect.height);
    }
}
