/*
 * Component that fills a line of the given thickness across its width, in the theme's horizontal
 * line color, just below the border's top inset.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class HorizontalSeparator extends JComponent {

    private int thickness = 1;

    public HorizontalSeparator() {
        this(1);
    }

    public HorizontalSeparator(int t) {
        thickness = t;
        setBorder(BorderFactory.createEmptyBorder());
        setForeground(UIManager.getColor("HorizontalLine.color"));
    }

    protected final void paintComponent(Graphics g) {
        Insets insets = getInsets();
        g.setColor(getForeground());
        g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, thickness);
    }

    public final void setBorder(Border b) {
        super.setBorder(b);
        // Sizes follow the border plus the thickness: a 1 px line with 2 px top and bottom insets
        // gets height 5. Width is fixed only for the minimum and preferred sizes; the maximum
        // width is unbounded. A null border throws here.
        Insets insets = b.getBorderInsets(this);
        int height = insets.top + insets.bottom;
        int width = insets.left + insets.right;
        setMinimumSize(new Dimension(width + 1, thickness + height));
        setPreferredSize(new Dimension(width + 1, thickness + height));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, thickness + height));
    }
}
