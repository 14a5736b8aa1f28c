/*
 * One shared UI makes each panel non-opaque and draws its face through
 * ButtonPainter.paintComponentFace; installUI doesn't call the superclass, so no panel defaults
 * are installed.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

import unnamed.ButtonPainter;

public class RoundedBackgroundPanelUI extends BasicPanelUI {
    private static RoundedBackgroundPanelUI instance;

    public static ComponentUI createUI(JComponent c) {
        if (instance == null) {
            instance = new RoundedBackgroundPanelUI();
        }
        return instance;
    }

    public void installUI(JComponent c) {
        c.setOpaque(false);
    }

    public void paint(Graphics g, JComponent c) {
        ButtonPainter.paintComponentFace(g, c, true, false, false, false, true);
    }
}
