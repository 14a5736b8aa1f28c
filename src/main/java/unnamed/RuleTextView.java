package unnamed;

import com.selrimex.mt.swing.optionsPanel.rules.RuleTextArea;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;

/**
 * Plain view of a {@link RuleTextArea} that highlights the caret line while the area is active
 * and enabled and nothing is selected.
 */
public final class RuleTextView extends PlainView {

	private int highlightedLine = -1;

	public RuleTextView(Element elem) {
		super(elem);
	}

	@Override
	protected final void drawLine(int line, Graphics2D g2, float x, float y) {
		if (line == highlightedLine) {
			FontMetrics font = g2.getFontMetrics();
			int top = (int) (y + font.getDescent() - font.getHeight());
			ButtonPainter.fillRectOrRound(g2, 0, top, getContainer().getWidth(), font.getHeight(), false,
					false, AppTheme.greenShadow);
		}
		super.drawLine(line, g2, x, y);
	}

	@Override
	public void paint(Graphics g, Shape a) {
		Container c = getContainer();
		int oldLine = highlightedLine;
		highlightedLine = -1;
		if (c instanceof RuleTextArea) {
			RuleTextArea area = (RuleTextArea) c;
			if (area.active && area.isEnabled() && area.getSelectionStart() == area.getSelectionEnd()) {
				try {
					highlightedLine = area.getLineOfOffset(area.getCaretPosition());
				} catch (BadLocationException e) {
				}
			}
			// a changed line repaints the whole area, so the old line loses its highlight
			if (highlightedLine != oldLine)
				area.repaint();
		}
		super.paint(g, a);
	}
}
