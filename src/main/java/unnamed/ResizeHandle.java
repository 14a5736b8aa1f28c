/*
 * A 7-by-7 opaque component that shows its HandlePosition's cursor while the pointer is over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

final class ResizeHandle extends JComponent
{
    HandlePosition position;

    public ResizeHandle(HandlePosition pos)
    {
        position = pos;
        setOpaque(true);
        setSize(7, 7);
        setCursor(pos.cursor);
        setForeground(Color.black);
    }

    /**
     * When the parent is missing or does not hold focus, only an outline is drawn, using the
     * canvas's shared stroke and inset by the stroke width. For a 1-pixel stroke this is
     * drawRect(0, 0, 6, 6), covering all 7 pixels. When the parent is focused, the whole square is
     * filled.
     */
    public final void paint(Graphics g)
    {
        if(getParent() == null || !getParent().isFocusOwner())
        {
            g.setColor(getForeground());
            ((Graphics2D)g).setStroke(ScreenCanvas.outlineStroke);
            int sw = (int)ScreenCanvas.outlineStroke.getLineWidth();
            g.drawRect(sw - 1, sw - 1, getWidth() - sw, getHeight() - sw);
        } else
        {
            g.setColor(getForeground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
