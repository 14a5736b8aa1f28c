package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;

import unnamed.ButtonPainter;
import unnamed.CollapsibleLabel;

/**
 * Label UI that tells whether a collapsible label has more to show, and highlights such a label
 * while the mouse is over it.
 */
public class BomeLabelUI extends MetalLabelUI {
    private static final BomeLabelUI labelUI = new BomeLabelUI();

    public static ComponentUI createUI(JComponent c) {
        return labelUI;
    }

    /**
     * A label is clickable when a click would change what it shows: its full text has more than
     * one line, or it is laid out narrower than its text.
     */
    public boolean isClickable(JLabel label) {
        String text = label instanceof CollapsibleLabel ? ((CollapsibleLabel) label).fullText : label.getText();
        if (text == null || text.isEmpty()) {
            return false;
        }
        if (text.indexOf('\n') >= 0 || text.toLowerCase().contains("<br")) {
            return true;
        }
        return label.getWidth() > 0 && label.getPreferredSize().width > label.getWidth();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c instanceof CollapsibleLabel) {
            CollapsibleLabel label = (CollapsibleLabel) c;
            // A hovered clickable label gets the rollover face of a button behind its text.
            if (label.hovered && label.clickable) {
                ButtonPainter.paintComponentFace(g, label, true, false, true, false, true);
            }
        }
        super.paint(g, c);
    }
}
