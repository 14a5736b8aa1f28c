package unnamed;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * Base of the program's text areas: the log window's and the rules editor's.
 */
public class TextAreaBase extends JTextArea {

	public TextAreaBase() {
	}

	public TextAreaBase(Document doc, boolean lineWrap) {
		super(doc);
		setLineWrap(lineWrap);
	}

	/**
	 * Called after the text was filled in one go: appending left the view at the end, so the
	 * start of the text is brought back into view.
	 */
	public void finishLoading() {
		scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}
}
