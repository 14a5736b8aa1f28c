/*
 * Static helpers that paint button faces, focus outlines and close crosses in theme colors. Most
 * entry points read state from a component or its ButtonModel and funnel into paintButtonFace,
 * which picks a fill color from the pressed, rollover and extra-highlight flags and passes it to
 * fillRectOrRound. paintComponentFace writes into one static Insets buffer, so its calls must not
 * overlap.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * 所有按钮图形相关绘制的工具类；
 */
public final class ButtonPainter {

	/**
	 * Buffer that paintComponentFace hands to getInsets, so one Insets object is reused on every
	 * paint.
	 */
	private static Insets tmpInsets = new Insets(0, 0, 0, 0);
	/**
	 * 1 px round-capped stroke with 1.5-unit dashes and gaps, used for focus outlines.
	 */
	private static final Stroke dashedFocusStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 1.5f }, 0);

	/**
	 * 根据给出的坐标，颜色和状态填充按钮；
	 *
	 * @param g
	 *            底图；
	 * @param fillX
	 *            x坐标；
	 * @param fillY
	 *            y坐标；
	 * @param fillW
	 *            width；
	 * @param fillH
	 *            height；
	 * @param buttonColor
	 *            颜色；
	 * @param pressedColor
	 *            按钮被按下；
	 * @param highlightColor
	 *            按钮高亮；
	 * @param rounded
	 *            是否为圆角；
	 * @param isPressed
	 *            是否按下；
	 * @param isRollover
	 *            是否鼠标划过；
	 * @param isExtraHighlighted
	 *            是否加亮；
	 */
	public static final void paintButtonFace(Graphics g, int fillX, int fillY, int fillW, int fillH, Color buttonColor, Color pressedColor,
	        Color highlightColor, boolean rounded, boolean isPressed, boolean isRollover, boolean isExtraHighlighted) {
		//填充颜色
		Color fillColor = buttonColor;
		// Pressed and rollover override the highlight. Pressed with rollover uses the tab colors,
		// pressed alone uses pressedColor, and rollover alone uses the selection colors.
		// buttonColor or highlightColor survive only when neither flag is set.
		if (isExtraHighlighted)
			fillColor = highlightColor;
		if (isPressed)
			if (isRollover)
				if (isExtraHighlighted)
					fillColor = AppTheme.tabHighlight;
				else
					fillColor = AppTheme.tabSelected;
			else
				fillColor = pressedColor;
		else if (isRollover)
			if (isExtraHighlighted)
				fillColor = AppTheme.focusSelection;
			else
				fillColor = AppTheme.listSelection;

		fillRectOrRound(g, fillX, fillY, fillW, fillH, rounded, isRollover, fillColor);

	}

	public static final void paintButtonState(Graphics g, int fillX, int fillY, int fillW, int fillH, Color buttonColor, Color pressedColor,
	        boolean rounded, boolean isPressed, boolean isRollover) {
		paintButtonFace(g, fillX, fillY, fillW, fillH, buttonColor, pressedColor, buttonColor, rounded, isPressed, isRollover, false);
	}

	/**
	 * 以给出的坐标和颜色填充边界；
	 *
	 * @param g
	 * @param fillX
	 * @param fillY
	 * @param fillW
	 * @param fillH
	 * @param rounded
	 * @param isRollover
	 * @param fillColor
	 */
	public static final void fillRectOrRound(Graphics g, int fillX, int fillY, int fillW, int fillH, boolean rounded, boolean isRollover,
	        Color fillColor) {
		g.setColor(fillColor);
		if (rounded)	// 是否为圆角；
			g.fillRoundRect(fillX, fillY, fillW, fillH, 5, 5);
		else
			g.fillRect(fillX, fillY, fillW, fillH);
	}

	public static final boolean isInToolBar(JComponent c) {
		return c.getParent() instanceof JToolBar;
	}

	public static final void paintButtonBackground(Graphics g, int backgroundX, int backgroundY, int backgroundW, int backgroundH,
	        boolean rounded, boolean isRollover) {
		// Passes isRollover as the pressed flag and sets rollover to true. The fill is therefore
		// tabSelected when isRollover is true and listSelection otherwise, and the null colors are
		// replaced before use.
		paintButtonFace(g, backgroundX, backgroundY, backgroundW, backgroundH, null, null, null, rounded, isRollover, true, false);
	}

	public static final void paintComponentBackground(Graphics g, Component c, boolean rounded, boolean isRollover, boolean isHighlighted,
	        boolean isExtraHighlighted) {
		// Paints a square fill with rollover forced on; isRollover acts as the pressed flag and
		// isHighlighted as the extra highlight. For example, isRollover false with isHighlighted
		// true gives focusSelection.
		paintComponentFace(g, c, false, isRollover, true, isHighlighted, true);
	}

	public static final void paintComponentFace(Graphics g, Component fillC, boolean rounded, boolean isPressed, boolean isRollover,
	        boolean isExtraHighlighted, boolean isBackground) {
		// Components that are not Swing components have no insets, so the buffer is zeroed and the
		// fill covers the whole bounds.
		if (fillC instanceof JComponent)
			tmpInsets = ((JComponent) fillC).getInsets(tmpInsets);
		else
			tmpInsets.set(0, 0, 0, 0);
		// The fill covers the area inside the insets, e.g. 100 px wide with 3 px left and right
		// insets fills 94 px from x 3.
		paintButtonFace(g, tmpInsets.left, tmpInsets.top, fillC.getWidth() - tmpInsets.left - tmpInsets.right, fillC.getHeight() - tmpInsets.top
		        - tmpInsets.bottom, fillC.getBackground(), null, null, rounded, isPressed, isRollover, isExtraHighlighted);
	}

	public static final void paintButtonStates(Graphics g, AbstractButton abb, Color pressedColor, boolean isRollover, boolean rounded) {
		ButtonModel bm = abb.getModel();
		// Selected buttons paint as pressed, and a press counts only while the model is also
		// armed.
		boolean isPressed = (bm.isPressed() && bm.isArmed()) || bm.isSelected();
		isRollover = bm.isRollover();
		paintButtonState(g, 0, 0, abb.getWidth(), abb.getHeight(), abb.getBackground(), pressedColor, rounded, isPressed, isRollover);
	}

	public static final void paintToggleButton(Graphics g, AbstractButton aButton, Color pressedColor, Color highlightColor,
	        boolean isRollover) {
		ButtonModel bm = aButton.getModel();
		// Unlike paintButtonStates, selection is passed as the extra highlight rather than as
		// pressed. A selected toggle therefore shows highlightColor, with rounded corners in every
		// case.
		boolean isPressed = (bm.isPressed() && bm.isArmed());
		boolean isSelected = bm.isSelected();
		isRollover = bm.isRollover();
		paintButtonFace(g, 0, 0, aButton.getWidth(), aButton.getHeight(), aButton.getBackground(), pressedColor, highlightColor, true, isPressed,
		        isRollover, isSelected);
	}

	/**
	 * 组件外四周绘制虚边框，常用于焦点；
	 * 
	 * @param g
	 *            painter；
	 * @param color
	 *            颜色；
	 * @param x
	 *            x坐标；
	 * @param y
	 *            y坐标；
	 * @param width
	 *            width；
	 * @param height
	 *            height；
	 */
	public static void paintFocusRect(Graphics g, Color color, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 120));
		// The dashed stroke stays set on g afterwards; callers that need another stroke must set
		// it again.
		g2.setStroke(dashedFocusStroke);
		g2.drawRect(x, y, width, height);
	}

	/**
	 * 1 px stroke that RoundedButtonBorder uses for buttons that are not the default button.
	 */
	public static final BasicStroke thinStroke = new BasicStroke(1f);
	private static BasicStroke crossStroke = new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
	public static void paintCloseCross(Graphics g, CloseButton btn, int iconWidth, boolean moveOnPress) {
		ButtonModel bm = btn.getModel();
		boolean
				isPressed = (bm.isPressed() && bm.isArmed()),
				isRollover = bm.isRollover();
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(crossStroke);

		Color c = btn.getForeground();
		// On rollover or press the color darkens. If darker() returns the same color, as it does
		// for black, the color brightens instead so the change stays visible.
		if (isRollover || isPressed) {
			c = c.darker();
			if (c.equals(btn.getForeground()))
				c = btn.getForeground().brighter();
		}
		g2.setColor(c);

		// Centres an iconWidth square: a 20 px button with a 10 px icon starts at 5, and with
		// moveOnPress a press shifts it 1 px right and down.
		double y = (btn.getHeight() - iconWidth) / 2.0;
		double x = (btn.getWidth() - iconWidth) / 2.0;
		if (isPressed && moveOnPress) {
			y++;
			x++;
		}
		Line2D line = new Line2D.Double(x, y, x + iconWidth, y + iconWidth);
		g2.draw(line);
		line = new Line2D.Double(x, y + iconWidth, x + iconWidth, y);
		g2.draw(line);
	}

	/**
	 * 1.8 px stroke that RoundedButtonBorder uses for the default button.
	 */
	public static final BasicStroke thickStroke = new BasicStroke(1.8f);
}
