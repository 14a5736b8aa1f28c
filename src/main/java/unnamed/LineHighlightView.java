/*
 * Draws plain text with a filled band behind one line, the line chosen by caretLineToHighlight.
 * paint recomputes that line before delegating, and drawLine fills the band in
 * AppTheme.greenShadow before the text is drawn over it.
 */
package unnamed;

import com.selrimex.mt.swing.lookAndFeel.LineHighlightTextArea;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.PlainView;

/**
 * Plain view that paints a highlighted background behind the caret line. Subclasses choose the
 * line in caretLineToHighlight.
 */
public class LineHighlightView extends PlainView {

    /**
     * -1 matches no line index, so no band is painted.
     */
    private int     highlightedLine = -1;

    public LineHighlightView(Element elem) {
        super(elem);
    }

    @Override
    protected final void drawLine(int line, Graphics2D g2, float x, float y) {
        if (line == highlightedLine) {
            FontMetrics font = g2.getFontMetrics();
            int fontHeight = font.getHeight();
            // top of the line box, computed from the baseline
            int top = (int) (y + font.getDescent() - fontHeight);
            ButtonPainter.fillRectOrRound(g2, 0, top, getContainer().getWidth(), fontHeight, false,
                    false, AppTheme.greenShadow);
        }
        super.drawLine(line, g2, x, y);
    }

    @Override
	public void paint(Graphics g, Shape a) {
        Container areaTmp = getContainer();
        int oldHL = highlightedLine;
        // The line must be known before super.paint calls drawLine. When it changes, the whole
        // container repaints so the old band is cleared even if this pass covers only part of the
        // area.
        highlightedLine = caretLineToHighlight(areaTmp);
        if (highlightedLine != oldHL) {
            areaTmp.repaint();
        }
        super.paint(g, a);
    }

    /** The line to highlight in the area, or -1 for none. */
    protected int caretLineToHighlight(Container areaTmp) {
        // Highlights only with an empty selection, an enabled area and highlighting on; once a
        // listener is added, the area must also have focus.
        if (areaTmp != null && areaTmp instanceof LineHighlightTextArea) {
            LineHighlightTextArea area = (LineHighlightTextArea) areaTmp;
            if (area.getSelectionStart() == area.getSelectionEnd() && areaTmp.isEnabled()
                    && area.highlightEnabled && (!area.listenerAdded || area.focused)) {
                return area.getCaretLine();
            }
        }
        return -1;
    }
}
