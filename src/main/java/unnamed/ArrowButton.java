/*
 * Button that paints a small filled triangle pointing up or down over the normal button painting,
 * and caps its preferred width so it stays narrow.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class ArrowButton extends JButton implements SwingConstants {

	private int direction;
	private int arrowSize = 3;

	public ArrowButton(int d) {
		super("");
		direction = d;
	}

	public final Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// With arrowSize 3, 3/2 is 1 and shifting left gives 2, so any width above 17 px is cut to
		// 17.
		int prefSize = (arrowSize / 2 << 1) + 15;
		if (d.width > prefSize)
			d.width = prefSize;
		return d;
	}

	public final Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		int borderSize = 0;
		int w = getWidth();
		int h = getHeight();
		Insets insets = getInsets();
		int innerWidth = w - (insets.left + insets.right);
		int innerHeight = h - (insets.top + insets.bottom);
		int x = insets.left + (innerWidth - arrowSize) / 2 + 1;
		int y = insets.top + (innerHeight - arrowSize) / 2;
		int halfWidth = arrowSize / 2 - 1;
		g.translate(x, y);
		g.setColor(AppTheme.black);
		switch (direction) {
		case NORTH:
			// Row i spans 2i+1 pixels centred on halfWidth, so the rows widen going down and the
			// tip points up.
			for (int i = 0; i < arrowSize; i++)
				g.drawLine(halfWidth - i, i, halfWidth + i, i);
			break;
		case SOUTH:
			int yOff = 0;
			// Rows run from widest to narrowest going down, so the triangle points south.
			for (int i = arrowSize - 1; i >= 0; i--) {
				g.drawLine(halfWidth - i, yOff, halfWidth + i, yOff);
				yOff++;
			}
			break;
		default:
			break;
		}
		g.translate(-x, -y);
	}
}
