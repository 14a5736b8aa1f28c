/*
 * Paints a 13-by-13 check mark through CheckBoxIcon.paintCheckMark with antialiasing on, and
 * nothing at all while the menu item is unselected.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * Check icon of check box menu items: the check box's check mark, without a box, while selected.
 */
public final class CheckBoxMenuIcon implements Serializable, Icon, UIResource {

	public final void paintIcon(Component c, Graphics g, int x, int y) {
		if (!((AbstractButton) c).isSelected())
			return;
		Graphics2D g2 = (Graphics2D) g;
		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A disabled item draws the mark in AppTheme.autoContrast of its foreground rather than in
		// the foreground itself.
		g2.setColor(c.isEnabled() ? c.getForeground() : AppTheme.autoContrast(c.getForeground()));
		CheckBoxIcon.paintCheckMark(c, g2, x, y, 13);
		// Putting the saved hint back keeps the antialiasing change from carrying over to later
		// painting on the same Graphics.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public final int getIconWidth() {
		return 13;
	}

	public final int getIconHeight() {
		return 13;
	}
}
