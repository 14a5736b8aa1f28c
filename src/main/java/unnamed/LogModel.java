package unnamed;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.swing.lookAndFeel.LineHighlightTextArea;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.Element;

/**
 * The log window's text. The whole log is in document; while the quick filter is active, the
 * matching lines are also in a second document, which the text area then shows. After each change
 * the text area goes to the newest line, unless scroll lock is on or a mouse button is held in it.
 */
public final class LogModel implements ConsoleDocumentListener {
	public final ConsoleDocument document = new ConsoleDocument();
	private final ConsoleDocument filtered = new ConsoleDocument();
	public final Filter filter = new Filter();
	public DefaultComboBoxModel<String> filterHistory;
	/** Where the filter history is kept in the settings; null keeps it in memory only. */
	public PreferenceKeys historyKey;
	public long lastFilterChange;
	public boolean mouseDown;
	public boolean scrollLocked;
	public LineHighlightTextArea textArea;
	/** The engine puts the times into the lines (GUIEvents.setLogTimeStamps); kept here as shown. */
	public boolean timestampsHidden = true;
	private final boolean truncate;

	/**
	 * @param truncate drop the oldest part of a very long log (ConsoleDocument.truncateIfLarge)
	 */
	public LogModel(boolean truncate) {
		this.truncate = truncate;
		document.setListener(this);
		filtered.setListener(this);
	}

	/** The quick filter: lines containing its text, ignoring case unless asked. */
	public final class Filter {
		public String text = "";
		private boolean caseSensitive;

		public boolean isActive() {
			return !text.isEmpty();
		}

		public void setText(String newText, boolean caseSensitive) {
			if (newText == null) {
				newText = "";
			}
			if (!newText.equals(text) || caseSensitive != this.caseSensitive) {
				text = newText;
				this.caseSensitive = caseSensitive;
				refilter();
			}
		}

		boolean matches(String line) {
			return caseSensitive ? line.contains(text) : line.toLowerCase().contains(text.toLowerCase());
		}
	}

	/** The document to show: the filtered lines while the filter is active, else the whole log. */
	public ConsoleDocument getDocument() {
		return filter.isActive() ? filtered : document;
	}

	public void append(String line) {
		document.append(line + "\n");
		if (filter.isActive() && filter.matches(line)) {
			filtered.append(line + "\n");
		}
		if (truncate) {
			document.truncateIfLarge(0);
			filtered.truncateIfLarge(0);
		}
	}

	public void appendLines(String[] lines) {
		for (String line : lines) {
			append(line);
		}
	}

	public void clear() {
		document.clear();
		filtered.clear();
	}

	/** Shows the newest line of the document just put into the text area. */
	public void updateView() {
		if (textArea != null) {
			follow((ConsoleDocument) textArea.getDocument());
		}
	}

	/** Loads the filter history from the settings once; later changes are saved under key. */
	public void loadHistory(PreferenceKeys key) {
		if (historyKey == null) {
			historyKey = key;
			if (filterHistory == null) {
				filterHistory = new DefaultComboBoxModel<String>();
				filterHistory.setSelectedItem("");
			}
			for (String entry : AppSettings.getStringList(key.section, key.key)) {
				if (filterHistory.getIndexOf(entry) < 0) {
					filterHistory.addElement(entry);
				}
			}
		}
	}

	private void refilter() {
		filtered.clear();
		if (filter.isActive()) {
			StringBuilder lines = new StringBuilder();
			Element root = document.getDefaultRootElement();
			// The last element is the empty line after the final line break.
			for (int i = 0; i < root.getElementCount() - 1; i++) {
				String line = document.getElementText(root.getElement(i));
				if (filter.matches(line)) {
					lines.append(line);
				}
			}
			filtered.append(lines.toString());
		}
	}

	private void follow(ConsoleDocument doc) {
		if (textArea != null && textArea.getDocument() == doc) {
			// The caret moves only here (the log's text area is built not to follow added text), so
			// scroll lock holds the view.
			if (!scrollLocked && !mouseDown) {
				textArea.setCaretPosition(doc.getLength());
			}
		}
	}

	@Override
	public void beforeClear(ConsoleDocument doc) {
	}

	@Override
	public void afterClear(ConsoleDocument doc) {
		follow(doc);
	}

	@Override
	public void beforeAppend(ConsoleDocument doc, String s) {
	}

	@Override
	public void afterAppend(ConsoleDocument doc, String s) {
		follow(doc);
	}

	@Override
	public void beforeTruncate(ConsoleDocument doc) {
	}

	@Override
	public void afterTruncate(ConsoleDocument doc) {
		follow(doc);
	}
}
