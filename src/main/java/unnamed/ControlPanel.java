package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Shows one screen control on a canvas, in the control's colour with its caption: a button or
 * image as a rounded box, a region as a see-through area, a knob as a dial, an XY area with its
 * cross, a label as text. Sliders and text fields have their own panels (SliderPanel,
 * TextFieldPanel). While enabled (in a screen window, not in the editor) it shows the mouse
 * hovering and pressing it.
 */
public class ControlPanel extends JComponent {
	protected final ScreenControl control;
	/** The size of the canvas in pixels; control bounds are fractions of it. */
	protected final Dimension cellSize = new Dimension();
	protected Color backgroundColor;
	protected Color foregroundColor;
	protected Color fillColor;
	protected Color borderColor;
	protected boolean pressed;
	protected boolean enabled;
	public boolean selected;
	protected int value;
	private boolean hovered;

	public ControlPanel(ScreenControl control) {
		this.control = control;
		setLayout(null);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setHovered(true, pressed);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setHovered(false, pressed);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				setHovered(hovered, true);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				setHovered(hovered, false);
			}
		});
		reload();
	}

	private void setHovered(boolean hovered, boolean pressed) {
		if (enabled) {
			this.hovered = hovered;
			this.pressed = pressed;
			repaint();
		}
	}

	public ScreenControl getControl() {
		return control;
	}

	public ControlBounds getControlBounds() {
		ControlBounds b = new ControlBounds();
		readBounds(b);
		return b;
	}

	public void readBounds(ControlBounds b) {
		b.setRect(control.getX(), control.getY(), control.getWidth(), control.getHeight());
	}

	/** Whether the point lies on the control; the right and bottom edges are outside. */
	public boolean contains(ScreenPoint p) {
		return p.x >= control.getX() && p.x < control.getX() + control.getWidth() && p.y >= control.getY()
				&& p.y < control.getY() + control.getHeight();
	}

	public boolean isHovered() {
		return hovered;
	}

	public static int clampValue(int value, int min, int max) {
		return Math.max(Math.min(min, max), Math.min(Math.max(min, max), value));
	}

	/** Reads the control's parameters again and shows them. */
	public void reload() {
		value = control.getIntValue(ScreenControl.Param.VALUE);
		loadParameters();
		onBackgroundChanged(false);
		onForegroundChanged(false);
		onFontChanged(false);
		repaint();
	}

	/** Reads the parameters only this kind of panel shows. */
	protected void loadParameters() {
	}

	/** The control's colour fills it; thumbs and pressed buttons take the contrasting colour. */
	protected void onBackgroundChanged(boolean repaint) {
		backgroundColor = control.getColorValue(ScreenControl.Param.COLOR);
		fillColor = contrast(backgroundColor);
		borderColor = backgroundColor.darker();
		if (repaint) {
			repaint();
		}
	}

	protected void onForegroundChanged(boolean repaint) {
		foregroundColor = contrast(backgroundColor);
		if (repaint) {
			repaint();
		}
	}

	/** The caption's size follows the control's height on the canvas. */
	protected void onFontChanged(boolean repaint) {
		float size = (float) Math.max(6.0, Math.min(24.0, cellSize.height * control.getHeight() / 3.0));
		setFont(UIManager.getFont("Label.font").deriveFont(size));
		if (repaint) {
			repaint();
		}
	}

	private static Color contrast(Color c) {
		return c.getRed() + c.getGreen() + c.getBlue() < 384 ? Color.white : Color.black;
	}

	/** Enabled panels show the mouse; a canvas in the editor keeps its panels disabled. */
	public void applyEnabled(boolean enabled) {
		this.enabled = enabled;
		hovered = false;
		pressed = false;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		if (w <= 0 || h <= 0) {
			return;
		}
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color fill = pressed ? fillColor : backgroundColor;
		switch (control.getType()) {
		case LABEL:
			break;
		case REGION:
			g.setColor(new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), 80));
			g.fillRect(0, 0, w, h);
			g.setColor(backgroundColor);
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 4f }, 0f));
			g.drawRect(0, 0, w, h);
			break;
		case KNOB:
			int d = Math.min(w, h);
			g.setColor(fill);
			g.fillOval((w - d) / 2, (h - d) / 2, d, d);
			g.setColor(borderColor);
			g.drawOval((w - d) / 2, (h - d) / 2, d, d);
			// the pointer turns through 270 degrees from the minimum (bottom left) to the maximum
			int min = control.getIntValue(ScreenControl.Param.MIN_VALUE);
			int max = control.getIntValue(ScreenControl.Param.MAX_VALUE);
			double angle = Math.toRadians(225 - (max == min ? 0 : 270.0 * (clampValue(value, min, max) - min) / (max - min)));
			g.setColor(foregroundColor);
			g.drawLine(w / 2, h / 2, (int) (w / 2 + Math.cos(angle) * d / 2), (int) (h / 2 - Math.sin(angle) * d / 2));
			return;
		case XY_AREA:
			g.setColor(fill);
			g.fillRect(0, 0, w, h);
			g.setColor(foregroundColor);
			g.drawLine(w / 2, 0, w / 2, h);
			g.drawLine(0, h / 2, w, h / 2);
			g.setColor(borderColor);
			g.drawRect(0, 0, w, h);
			break;
		default:
			g.setColor(fill);
			g.fillRoundRect(0, 0, w, h, 8, 8);
			g.setColor(hovered ? foregroundColor : borderColor);
			g.drawRoundRect(0, 0, w, h, 8, 8);
		}
		String caption = control.getStringValue(ScreenControl.Param.CAPTION);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(control.getType() == ScreenControl.Type.LABEL ? backgroundColor : pressed ? backgroundColor
				: foregroundColor);
		g.drawString(caption, (w - fm.stringWidth(caption)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
	}
}
