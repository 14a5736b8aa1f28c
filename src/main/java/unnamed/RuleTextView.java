package unnamed;

import com.selrimex.mt.swing.optionsPanel.rules.RuleTextArea;

import java.awt.Container;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Plain view of a {@link RuleTextArea} that highlights the caret line while the area is active
 * and enabled and nothing is selected.
 */
public final class RuleTextView extends LineHighlightView {

	public RuleTextView(Element elem) {
		super(elem);
	}

	@Override
	protected int caretLineToHighlight(Container c) {
		if (c instanceof RuleTextArea) {
			RuleTextArea area = (RuleTextArea) c;
			if (area.active && area.isEnabled() && area.getSelectionStart() == area.getSelectionEnd()) {
				try {
					return area.getLineOfOffset(area.getCaretPosition());
				} catch (BadLocationException e) {
				}
			}
		}
		return -1;
	}
}
