/*
 * Draws an antialiased outline with 4 px arcs in dark gray, or gray222 when disabled, using a
 * thicker stroke for the default button and fixed 3 px insets on every side.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * 为按钮绘制圆边边界；
 */
public final class RoundedButtonBorder extends AbstractBorder implements UIResource {

	/**
	 * The one-argument getBorderInsets returns this shared instance itself.
	 */
	private static Insets borderInsets = new Insets(3, 3, 3, 3);

	public RoundedButtonBorder() {
		super();
	}

	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D) g;
		int lineWidth = 4;
		Object oldHint = null;
		// lineWidth is fixed at 4, so antialiasing is always turned on and the old hint is
		// restored afterwards.
		if (lineWidth >= 4) {
			oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		//按钮是否默认
		boolean isDefaultButton = c instanceof JButton && ((JButton) c).isDefaultButton();
		//绘制颜色
		if (c.isEnabled())
			g.setColor(AppTheme.darkGray);
		else
			g2.setColor(AppTheme.gray222);
		//绘制模式
		BasicStroke s = (isDefaultButton) ? ButtonPainter.thickStroke : ButtonPainter.thinStroke;
		g2.setStroke(s);
		//绘制起始点
		double shift = s.getLineWidth();
		//绘制
		g2.draw(new RoundRectangle2D.Double(x + shift / 2, y + shift / 2, w - shift - 0.5, h - shift - 0.5, 4, 4));

		if (oldHint != null)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public final Insets getBorderInsets(Component c) {
		return borderInsets;
	}

	/**
	 * Copies the shared values into the caller's object rather than handing out the static one.
	 */
	public final Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.top = borderInsets.top;
		newInsets.left = borderInsets.left;
		newInsets.bottom = borderInsets.bottom;
		newInsets.right = borderInsets.right;
		return newInsets;
	}
}
