package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import unnamed.ButtonPainter;

/**
 * Split pane UI whose divider is a plain bar with a short rounded grip in its middle.
 */
public class BomeSplitPaneUI extends BasicSplitPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new BomeSplitPaneUI();
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        return new Divider(this);
    }

    static class Divider extends BasicSplitPaneDivider {
        Divider(BasicSplitPaneUI ui) {
            super(ui);
        }

        @Override
        public void paint(Graphics g) {
            int w = getWidth(), h = getHeight();
            g.setColor(splitPane.getBackground());
            g.fillRect(0, 0, w, h);
            // The grip is 3 by 30 pixels across the divider, e.g. x 3 to 6 on a 9 pixel divider,
            // and turns to the selected color while hovered or dragged.
            String key = (isMouseOver() || dragger != null) ? "SplitPane.thumbSelected" : "SplitPane.thumb";
            if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
                ButtonPainter.fillRectOrRound(g, (w - 3) / 2, (h - 30) / 2, 3, 30, true, false, UIManager.getColor(key));
            } else {
                ButtonPainter.fillRectOrRound(g, (w - 30) / 2, (h - 3) / 2, 30, 3, true, false, UIManager.getColor(key));
            }
            super.paint(g);
        }
    }
}
