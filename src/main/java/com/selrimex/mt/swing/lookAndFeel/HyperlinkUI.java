/*
 * Renders a button as a hyperlink: no border, fill or opaque background, a hand cursor and, by
 * default, an underline under the text while the pointer hovers. In animated mode it also shows an
 * expand/collapse triangle: one image strip is loaded once per class and shared, and each UI wraps
 * it in its own AnimatedScroller set as the button icon. If the strip failed to load, paintText
 * draws the triangle with lines instead. setPointingDown moves the triangle between its
 * right-pointing and down-pointing states.
 */
package com.selrimex.mt.swing.lookAndFeel;

import com.selrimex.mt.swing.Constants;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicButtonUI;

import unnamed.ButtonPainter;
import unnamed.AnimatedScroller;
import unnamed.ScaledIcon;
import unnamed.AppTheme;
import unnamed.ImageLoader;

/** Hyperlink button w/an "animated" expand/collapse triangle */
public class HyperlinkUI extends BasicButtonUI {
    private boolean animated,
        pointingDown;
    /**
     * Static, so after one failed load no later instance retries and every animated instance uses
     * the drawn triangle.
     */
    private static boolean iconLoadFailed = false;
    private static ScaledIcon sharedIconSource;
    private AnimatedScroller triangleIcon;
    public boolean showUnderline = false;
    public boolean underlineOnRollover = true;
    private Insets insetsCache;

    public HyperlinkUI() {
        animated = false;
        this.pointingDown = false;
    }

    public HyperlinkUI(boolean animated) {
        this.animated = animated;
        pointingDown = false;

        if (animated) {
            String iconPath = "/icons/triangle_animation.png";

            // Loading is tried only by the first animated instance; any Throwable is logged and
            // recorded instead of escaping the constructor.
            if (sharedIconSource == null && !iconLoadFailed) {
                try {
                    sharedIconSource = ImageLoader.loadHiDpiImage(iconPath);
                } catch(Throwable t) {
                    iconLoadFailed = true;
                    Constants.logError(HyperlinkUI.class, "Loading hyperlink icon: " + t.getLocalizedMessage(), t);
                }
            }

            if (sharedIconSource != null) {
                triangleIcon = new AnimatedScroller(sharedIconSource, 7, false, false);
            }
        }
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        b.setOpaque(false);
        b.setBorderPainted(false);
        b.setRolloverEnabled(true);
        b.setBorder(BorderFactory.createEmptyBorder());
        b.setHorizontalAlignment(SwingConstants.LEADING);
        b.setContentAreaFilled(false);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        b.setFocusPainted(true);

        // The icon is attached only when the strip loaded; owner is set here and cleared in
        // uninstallDefaults, so it points at the button only while the UI is installed.
        if (animated && triangleIcon != null) {
            b.setIcon(triangleIcon);
            triangleIcon.owner = b;
        }
    }

    @Override
    protected void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);

        if (animated && triangleIcon != null) {
            b.setIcon(null);
            triangleIcon.owner = null;
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton)c;

        if (animated) {
            ButtonModel model = b.getModel();
            // The face counts as highlighted while pressed and armed, selected, rolled over or
            // focused.
            boolean rolledOver = model.isPressed() && model.isArmed() || model.isSelected()
                    || model.isRollover() || b.isFocusOwner();

            ButtonPainter.paintComponentFace(g, b, true, false, rolledOver, false, true);

            // Without highlight and with showUnderline set, a 3x4 block at the bottom-right inside
            // the insets is filled with the background color.
            if (showUnderline && !rolledOver) {
                insetsCache = b.getInsets(insetsCache);
                g.setColor(b.getBackground());
                g.fillRect(b.getWidth() - 3 - insetsCache.right, b.getHeight() - 4 - insetsCache.bottom, 3, 4);
            }
        }
        super.paint(g, c);
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        // Drawn fallback when animated without the image strip: the text moves 20 pixels right and
        // a 7-pixel black triangle goes in the gap.
        if (animated && triangleIcon == null) {
            int iconWidth = 7,
                iconHeight = 7;
            int xOfs = 10;

            textRect.x += 20;
            int imageHeight = iconHeight;
            imageHeight = Math.max(imageHeight, 2);

            if (!pointingDown) {  // pointing right...
                // Seven vertical lines move left from x=1 to x=-5, each two pixels longer than the
                // last, so the tip lies on the right.
                int leftX = textRect.x - xOfs;
                int bottomY = textRect.y + (textRect.height - imageHeight) / 2 + 4;
                int centerX = imageHeight / 2 - 1;

                g.translate(leftX, bottomY);
                g.setColor(AppTheme.black);
                for (int i = 0; i < imageHeight; i++) {
                    g.drawLine(centerX - i - 1, i + iconWidth - 6, centerX - i - 1, -i);
                }
                g.translate(-leftX, -bottomY);
            } else {  // arrow's pointing down
                int leftX = textRect.x - xOfs - 5;
                int bottomY = textRect.y + (textRect.height - imageHeight) / 2 + 1;
                int y = 0;
                int centerX = imageHeight / 2 - 1;

                g.translate(leftX, bottomY);
                g.setColor(AppTheme.black);
                // Seven rows narrow from 13 pixels wide at y=0 to a single pixel at y=6, so the
                // tip points down.
                for (int i = imageHeight - 1; i >= 0; i--) {
                    g.drawLine(centerX + -i, y, centerX - -i, y);
                    y++;
                }
                g.translate(-leftX, -bottomY);
            }
        }
        super.paintText(g, b, textRect, text);

        // The underline sits one pixel below the baseline, found as the text bottom minus the font
        // descent, and moves with the pressed-text shift.
        if (underlineOnRollover && b.getModel().isRollover()) {
            FontMetrics fontMetrics = g.getFontMetrics();
            int underlineOfs = fontMetrics.getDescent();

            g.drawLine(textRect.x + getTextShiftOffset(),
                    textRect.y + textRect.height - underlineOfs + 1 + getTextShiftOffset(),
                    textRect.x + textRect.width + getTextShiftOffset(),
                    textRect.y + textRect.height - underlineOfs + 1 + getTextShiftOffset());
        }
    }

    /**
     * Sets the direction of the arrow.
     *
     * @param pointingDown Whether the arrow should point down (expanded) instead of right.
     *
     * @param animate Whether to scroll the icon to the target frame instead of setting the frame directly.
     */
    public final void setPointingDown(boolean pointingDown, boolean animate) {
        // The flag only steers the drawn fallback; with a strip, the target is the last frame when
        // down and frame 0 when pointing right.
        this.pointingDown = pointingDown;
        if (triangleIcon != null) {
            int frame = pointingDown ? (triangleIcon.frameCount - 1) : 0;
            if (animate) {
                triangleIcon.scrollTo(frame, false);
            } else {
                triangleIcon.setFrame(frame);
            }
        }
    }
}
