/*
 * Shows one frame at a time from an image strip whose equal frames are stacked vertically, and
 * works both as a Swing component and as an Icon. The frame height is the image height divided by
 * frameCount. setFrame picks a frame and repaints the owner if one is set, otherwise itself. Sizes
 * come from fixedWidth/fixedHeight when those are positive, else from the frame size, divided by
 * scale so that high-DPI images draw at logical size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

public class LedIcon extends JComponent implements Icon {

	private Image image;

	public int frameCount;
	/**
	 * Volatile so a frame set on one thread is seen by the thread that paints.
	 */
	public volatile int frame = 0;
	int frameWidth;
	int frameHeight;

	/**
	 * When positive, these replace the frame size in getIconWidth/Height; they are in image
	 * pixels, before division by scale.
	 */
	int fixedWidth;
	int fixedHeight;

	private boolean horizontalStrip;

	public boolean animated = true;

	public JComponent owner;

	float scale = 1;

	private Insets insets;

	private LedIcon(Image image, int frameCount, boolean horizontal) {
		this.image = image;
		this.frameCount = frameCount;

		// A 100 px tall image with 5 frames gives frameHeight 20. If
		// the size is still unknown, the values are left unchanged.
		frameHeight = image.getHeight(null);
		frameWidth = image.getWidth(null);
		horizontalStrip = false;

		if ((frameWidth > 0) && (frameHeight > 0)) {
			// Integer division: a 101 px image with 5 frames still gives 20, and the last pixel
			// row is never shown.
			frameHeight = frameHeight / frameCount;
		}
	}

	public LedIcon(ScaledIcon image, int frameCount, boolean horizontal) {
		this(image.getImage(), frameCount, false);
		this.scale = image.scale;
	}

	public LedIcon(ScaledIcon image) {
		this(image.getImage(), 1, false);
		this.scale = image.scale;
	}

	private void drawFrame(Image img, int x, int y, Graphics g, int tx, int ty) {
		if ((img == null) || (g == null)) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;
		// The hint is restored afterwards so the shared Graphics keeps its earlier interpolation.
		Object originalInterpolation = g2.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// Scales the frameWidth×frameHeight source rectangle at (x, y) into the logical icon size
		// at (tx, ty).
		g2.drawImage(img, tx, ty, tx + getIconWidth(), ty + getIconHeight(), x, y, x + frameWidth, y + frameHeight, null);

		if (originalInterpolation != null) {
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, originalInterpolation);
		}
	}

	@Override
	public void paint(Graphics g) {

		insets = getInsets(insets);
		// Centres the icon inside the insets: with width 26, left and right insets of 5 and an
		// icon 16 wide, x = 5 + 8 − 8 = 5.
		paintIcon(this, g, insets.left + ((getWidth() - insets.left - insets.right) / 2) - getIconWidth() / 2, insets.top + ((getHeight() - insets.top - insets.bottom) / 2) - getIconHeight() / 2);
	}

	@Override
	public Dimension getPreferredSize() {
		insets = getInsets(insets);
		return new Dimension(getIconWidth() + insets.left + insets.right, getIconHeight() + insets.top + insets.bottom);
	}

	@Override
	public Dimension getMinimumSize() {
		// A zero minimum and an unbounded maximum let layouts shrink or stretch the component
		// freely.
		return new Dimension(0, 0);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public final void setFrame(int newFrame) {
		if (frame != newFrame) {
			// Out-of-range frames wrap to 0, and setting the current frame again does nothing, not
			// even a repaint.
			if (newFrame >= frameCount) {
				newFrame = 0;
			}
			frame = newFrame;
			if (owner != null) {
				owner.repaint();
			} else {
				repaint();
			}
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (horizontalStrip) {
			drawFrame(image, frame * frameWidth, 0, g, x, y);
		} else {
			drawFrame(image, 0, frame * frameHeight, g, x, y);
		}
	}

	@Override
	public int getIconWidth() {
		int width = fixedWidth > 0 ? fixedWidth : frameWidth;

		// The cast truncates, so 33 image pixels at scale 2 give 16.
		return (int)(width / scale);
	}

	@Override
	public int getIconHeight() {
		int height = fixedHeight > 0 ? fixedHeight : frameHeight;

		return (int)(height / scale);
	}
}
