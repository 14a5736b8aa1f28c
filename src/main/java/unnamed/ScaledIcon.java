package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * ImageIcon whose reported size is its image size divided by scale. With useInsets it is stretched
 * over the component's inner area instead.
 */
public final class ScaledIcon extends ImageIcon
{
	public float scale = 1;
	public boolean useInsets = false;
	private Insets insets;
	
	public ScaledIcon(Image image)
	{
		super(image);
	}
	
	/**
	 * Paints the icon
	 * @param c component managing the image
	 * @param g the graphics object to paint to
	 * @param x the left position in the graphics for painting the image
	 * @param y the top position in the graphics for painting the image
	 */
	@Override
	public final synchronized void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Scale 1 without insets paints at natural size through ImageIcon.
		if (this.scale == 1.0 && !useInsets)
		{
			super.paintIcon(c, g, x, y);
			return;
		}
		if (useInsets)
		{
			int containerWidth = 0;
			int containerHeight = 0;
			int containerX = 0;
			int containerY = 0;
			if (c instanceof JComponent)
			{
				JComponent jc = (JComponent)c;
				// The insets object is reused on every paint; the synchronized paintIcon keeps
				// calls from sharing it at the same time.
				this.insets = jc.getInsets(this.insets);
				containerX = this.insets.left;
				containerY = this.insets.top;
				containerWidth = this.insets.left + this.insets.right;
				containerHeight = this.insets.top + this.insets.bottom;
			}
			// With useInsets, x and y are ignored. A component that is not a JComponent is filled
			// entirely.
			drawScaledImage(c, g, containerX, containerY, c.getWidth() - containerWidth, c.getHeight() - containerHeight);
		}
		else
		{
			drawScaledImage(c, g, x, y, this.getIconWidth(), this.getIconHeight());
		}
	}
	
	/**
	 * Paints the image
	 * @param c component managing the image
	 * @param g the graphics object to paint to
	 * @param x the left position in the graphics for painting the image
	 * @param y the top position in the graphics for painting the image
	 * @param w the target pixel-width for the image
	 * @param h the target pixel-height for the image
	 */
	private void drawScaledImage(Component c, Graphics g, int x, int y, int w, int h)
	{
		if (w == 0 || h == 0)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D)g;
		// Bilinear interpolation smooths scaled images. The hint stays set on the caller's
		// graphics.
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(this.getImage(), x, y, w, h, c);
	}
	
	@Override
	public final int getIconWidth()
	{
		// Rounded to nearest: 33 px at scale 2 gives 16.5 + 0.5, which is 17.
		return (int)((super.getIconWidth() / this.scale) + 0.5f);
	}
	
	@Override
	public final int getIconHeight()
	{
		return (int)((super.getIconHeight() / this.scale) + 0.5f);
	}
}
