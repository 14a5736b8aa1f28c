/*
 * Paints a screen control as a slider: a rounded background, a thumb placed along the track in
 * proportion to the value between the configured minimum and maximum, and a rounded border.
 * loadParameters reads the orientation and range from the ScreenControl. paint uses them together
 * with the inherited colours, value and pressed, enabled and hover state. The computed thumb
 * rectangle and length are kept in fields after each paint.
 */
package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

final class SliderPanel extends ControlPanel {
    private static final BasicStroke THIN_STROKE = new BasicStroke(1f);
    private static final BasicStroke THICK_STROKE = new BasicStroke(3f);
    private boolean horizontal;
    private int minValue;
    private int maxValue;
    private Rectangle thumbBounds = new Rectangle();
    private int thumbLength;

    public SliderPanel(ScreenControl control) {
        super(control);
    }

    @Override
    protected final void loadParameters() {
        this.horizontal = this.control.getBooleanValue(ScreenControl.Param.HORIZONTAL);
        this.minValue = this.control.getIntValue(ScreenControl.Param.MIN_VALUE);
        this.maxValue = this.control.getIntValue(ScreenControl.Param.MAX_VALUE);
    }

    @Override
    protected final void onBackgroundChanged(boolean repaint) {
        super.onBackgroundChanged(repaint);
    }

    @Override
    public final void paint(Graphics graphics) {
        int x = 0;
        int y = 0;
        Graphics2D g2 = (Graphics2D) graphics;
        Object previousHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int width = this.getWidth();
        int height = this.getHeight();
        if (width != 0 && height != 0 && this.isVisible() && this.fillColor != null) {
            boolean pressed = this.pressed;

            // The alpha is 100 when disabled, 150 when hovered but not pressed, and 255 otherwise.
            // Below 255, the background colour is rebuilt with that alpha.
            int alpha;
            if (!this.enabled) {
                alpha = 100;
            } else if (this.isHovered()) {
                if (!this.pressed) {
                    alpha = 150;
                } else {
                    alpha = 255;
                }
            } else {
                alpha = 255;
            }

            if (alpha < 255) {
                g2.setColor(new Color(this.backgroundColor.getRed(), this.backgroundColor.getGreen(), this.backgroundColor.getBlue(), alpha));
            } else {
                g2.setColor(this.backgroundColor);
            }

            // A pressed slider is inset by one pixel on every side. So a 40 by 20 panel draws its
            // background and border at 1,1 with size 37 by 17, after the -1.
            int pressedOffset = pressed ? 1 : 0;
            int drawX = x + pressedOffset;
            int drawY = y + pressedOffset;
            int drawWidth = width - (pressedOffset << 1);
            int drawHeight = height - (pressedOffset << 1);
            g2.fillRoundRect(drawX, drawY, drawWidth - 1, drawHeight - 1, 5, 5);

            double thumbFraction = 0.015;
            int trackLength = this.horizontal ? this.getWidth() : this.getHeight();
            int trackCross = this.horizontal ? this.getHeight() : this.getWidth();

            // thumb size follows the cell height, limited to the track dimensions
            int thumbLength = (int) (thumbFraction * (double) this.cellSize.height);
            if (thumbLength < 5) {
                thumbLength = 5;
            }
            if (thumbLength > trackLength) {
                thumbLength = trackLength;
            }
            if (thumbLength > trackCross) {
                thumbLength = trackCross;
            }

            int trackRange = this.maxValue - this.minValue;
            int clampedValue = clampValue(this.value, this.minValue, this.maxValue);
            int thumbOffset = clampedValue - this.minValue;
            // vertical bars grow from the bottom
            if (!this.horizontal) {
                // Example: with range 0 to 100 and value 25, the offset is 25 horizontally but 75
                // vertically, so a vertical thumb sits nearer the bottom for low values.
                thumbOffset = trackRange - thumbOffset;
            }

            // The thumb moves within the track length minus its own length and a one-pixel margin
            // at each end. With track 100, thumb 6 and offset 25 of range 100, available is 92 and
            // the position is 25 × 92 / 100 = 23, giving a thumb x of 24. A non-positive available
            // or a zero range places the thumb at available.
            int available = trackLength - thumbLength - 2;
            int thumbPosition = available;
            if (available > 0 && trackRange != 0) {
                thumbPosition = thumbOffset * available / trackRange;
            }

            if (this.horizontal) {
                this.thumbBounds.setBounds(thumbPosition + 1, 1, thumbLength, this.getHeight() - 2);
            } else {
                this.thumbBounds.setBounds(1, thumbPosition + 1, this.getWidth() - 2, thumbLength);
            }

            this.thumbLength = thumbLength;
            g2.setColor(this.borderColor);
            // The thumb is narrowed by one pixel on each side across the track. It is then drawn
            // in the border colour, with the fill colour inset one pixel inside it.
            if (this.horizontal) {
                this.thumbBounds.y++;
                this.thumbBounds.height -= 2;
            } else {
                this.thumbBounds.x++;
                this.thumbBounds.width -= 2;
            }

            g2.fillRoundRect(this.thumbBounds.x, this.thumbBounds.y, this.thumbBounds.width, this.thumbBounds.height, 5, 5);
            g2.setColor(this.fillColor);
            g2.fillRoundRect(this.thumbBounds.x + 1, this.thumbBounds.y + 1, this.thumbBounds.width - 2, this.thumbBounds.height - 2, 5, 5);
            // The outer border is three pixels thick while pressed and one pixel otherwise.
            if (pressed) {
                g2.setStroke(THICK_STROKE);
            } else {
                g2.setStroke(THIN_STROKE);
            }

            g2.setColor(this.borderColor);
            g2.drawRoundRect(drawX, drawY, drawWidth - 1, drawHeight - 1, 5, 5);
            // Puts back the antialiasing hint that was read at the start.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousHint);
        }
    }
}
