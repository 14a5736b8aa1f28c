/*
 * Swing icon that paints a 13 px check box with antialiasing. It takes its color from the
 * component foreground and adds a check mark when the button model is selected.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public final class CheckBoxIcon implements Serializable, Icon, UIResource {

	private static final Stroke checkStroke = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f);

	CheckBoxIcon() {
	}

	public final void paintIcon(Component c, Graphics g, int x, int y) {
		// The component must be a JCheckBox, or this cast throws.
		JCheckBox cb = (JCheckBox) c;
		ButtonModel m = cb.getModel();

		// draw check box
		Color fillColor = c.getForeground();
		// Disabled check boxes use a contrasting variant of the foreground, and disabled table
		// cell renderers skip the box outline.
		if (!c.isEnabled())
			fillColor = AppTheme.autoContrast(fillColor);
		boolean drawBox = c.isEnabled() || !(c instanceof TableCellRenderer);

		Graphics2D g2 = (Graphics2D) g;
		// The previous antialiasing hint is restored at the end, so the hint is left as it was
		// found.
		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fillColor);
		if (drawBox)
			g.drawRoundRect(x, y, 12, 12, 4, 4);

		// draw check mark
		if (m.isSelected())
			paintCheckMark(c, g2, x, y, 13);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public static void paintCheckMark(Component c, Graphics2D g2, int x, int y, int iconWidth) {
		g2.setStroke(checkStroke);
		// The tick runs down from (x+4, y+5) to (x+4, y+8), then up to (x+9, y+4); iconWidth does
		// not change it.
		int cx = x + 4, cy = y - 1 + 13 / 2;
		g2.drawLine(cx, cy, cx, y + 8);
		g2.drawLine(cx + 5, y + 4, cx, y + 8);
	}

	public final int getIconWidth() {
		return 13;
	}

	public final int getIconHeight() {
		return 13;
	}
}
