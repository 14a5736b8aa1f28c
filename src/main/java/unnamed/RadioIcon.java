/*
 * Paints a 13 by 13 antialiased radio icon: a circle outline in the component's foreground color,
 * which goes through AppTheme.autoContrast when the component is disabled, plus a dot while
 * selected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * Radio button icon in the style of CheckBoxIcon: a circle in the foreground color with a dot
 * while selected.
 */
public final class RadioIcon implements Serializable, Icon, UIResource {

	public final void paintIcon(Component c, Graphics g, int x, int y) {
		Color fillColor = c.getForeground();
		if (!c.isEnabled())
			fillColor = AppTheme.autoContrast(fillColor);

		Graphics2D g2 = (Graphics2D) g;
		// The earlier antialiasing hint is restored at the end, so later painting on this Graphics
		// is unchanged.
		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(fillColor);
		// A 12-pixel oval outline covers 13 pixels; the 7-pixel dot at offset 3 spans pixels 3 to
		// 9 and is centred on pixel 6.
		g.drawOval(x, y, 12, 12);
		if (((AbstractButton) c).isSelected())
			g.fillOval(x + 3, y + 3, 7, 7);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public final int getIconWidth() {
		return 13;
	}

	public final int getIconHeight() {
		return 13;
	}
}
