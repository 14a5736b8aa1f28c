package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Frame of popup menus: a 1 px line in the theme's dark gray with 1 px of space inside.
 */
public final class PopupBorder extends AbstractBorder implements UIResource {

	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Read at paint time, so the line follows the theme that was set before the popup showed.
		g.setColor(AppTheme.darkGray);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public final Insets getBorderInsets(Component c, Insets insets) {
		insets.set(2, 2, 2, 2);
		return insets;
	}
}
