/*
 * Gives the scroll bar its whole length as track by replacing both arrow buttons with zero-size
 * buttons. The thumb is drawn through ButtonPainter, which is given isDragging and the rollover
 * state so that it lights up.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import unnamed.AppTheme;
import unnamed.ButtonPainter;

/**
 * Thin scroll bar without arrow buttons whose thumb is a rounded face that lights up on rollover
 * and while dragged.
 */
public class BomeScrollbarUI extends BasicScrollBarUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeScrollbarUI();
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return createNoButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createNoButton();
    }

    /**
     * A fresh button for each call, because the decrease and increase buttons are separate
     * components.
     */
    private static JButton createNoButton() {
        JButton button = new JButton();
        // Zero preferred, minimum and maximum sizes leave the layout no room for the button.
        Dimension none = new Dimension(0, 0);
        button.setPreferredSize(none);
        button.setMinimumSize(none);
        button.setMaximumSize(none);
        return button;
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // An empty thumb, which means the content fits, or a disabled bar shows only the track.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // 1 pixel of track stays visible around the thumb.
        ButtonPainter.paintButtonState(g, thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2,
                thumbBounds.height - 2, thumbColor, AppTheme.tabSelected, true, isDragging, isThumbRollover());
    }
}
