package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.RulesJNI;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;
import com.selrimex.mt.swing.optionsPanel.rules.RuleTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The RulesEditorPanel is the plain text editor for Translator rules.<br/>
 * It monitors changes of its RuleTextArea.
 */

public final class RulesEditorPanel extends JPanel {

	private RulesPanel parent;
	private JLabel descriptionLabel;
	private JButton deleteButton;
	private JTextField descriptionField;
	private ArrowButton moveUpButton, moveDownButton;
	private JScrollPane scrollPane;
	
	/**
	 * Length and line count of the text area, taken after each change made from code.
	 */
	private int
		savedLength,
		savedLineCount
	;
	
	/**
	 * Internal marker used for locking/unlocking update routines.<br/>
	 * A value above 0 means that there's currently an update in progress.
	 */
	volatile int updateDepth = 0;
	
	/**
	 * Line Highlighter pointing to the last line that was selected
	 */
	private int lastLine = -1;
	
	/**
	 * Index of the translator currently edited
	 */
	public int selectedTranslator = -1;
	
	/**
	 * Index of the translation set currently being edited
	 */
	public int selectedSet = -1;
	
	/**
	 * Initializes this Rules Editor for the given parent panel.
	 * @param parentPanel
	 */
	public RulesEditorPanel(RulesPanel parentPanel) {
		
		super();
		this.parent = parentPanel;
		setLayout(new RowLayout(true, true));
		
		UiColors.setBackgroundFromKey("Panel.background.darker",this);
		
		// row with description field
		JPanel temp = PanelUtils.createBoxPanel(0, true, false);
		descriptionLabel = new JLabel("Description:");
		temp.add(descriptionLabel);
		descriptionLabel.setVerticalAlignment(SwingConstants.CENTER);
		getDescriptionField().setMinimumSize(new Dimension(0, 0));
		temp.add(getDescriptionField(),"variable");
		temp.add(Box.createHorizontalStrut(5));
		temp.add(getDeleteButton());
		temp.add(getMoveUpButton());
		temp.add(getMoveDownButton());
		ComponentUtils.setFixedHeight(temp, 21);
		add(temp);
		add(Box.createVerticalStrut(3));
		
		// text area
		textArea = new RuleTextArea();
		// Keeps the current font size and only switches to a fixed-width face.
		textArea.setFont(new Font("Monospaced", Font.PLAIN, textArea.getFont().getSize()));
		textArea.setWrapStyleWord(false);
		textArea.setLineWrap(false);
		textArea.setEditable(true);
        scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(20, 100));
        scrollPane.getViewport().setBackground(textArea.getBackground());
		add(scrollPane,BorderLayout.CENTER);
		add((new ScrollDecorator(scrollPane,OverlayAnchor.UNDER_ASSOCIATE,
				6,PreferenceKeys.keyEditWindowTranslatorSizeRulesEditor)));

		PanelUtils.applyPanelBackground(this);


		// Add button action handler
		parentPanel.getHeaderPanel().addButton.addActionListener(new OperationActionListener(this));
		// Delete button action handler
		getDeleteButton().addActionListener(new DeleteActionListener(this));
		// Move rule up button action handler
		getMoveUpButton().addActionListener(new MoveUpActionListener(this));
		// Move rule down button action handler
		getMoveDownButton().addActionListener(new MoveDownActionListener(this));
		// description action handler
		getDescriptionField().addActionListener(new DescriptionActionListener(this));
		getDescriptionField().getDocument().addDocumentListener(new DescriptionDocumentListener(this));
		// text area listener
		textArea.getDocument().addDocumentListener(new ChangeDocumentListener(this));
		textArea.addCaretListener(new CaretUpdateListener(this));
		textArea.addFocusListener(new FocusHandler(this));
		// update button states
		updateButtons();
	}
	
	RuleTextArea textArea;

	/**
	 * Hands the given label to the {@link RuleTextArea}.
	 * @param label
	 */
	public final void setTextAreaLabel (JLabel label) {
		textArea.lineNumberLabel = label;
	}
	
	/**
	 * Determines the line of the line caret.
	 * @return the current line or -1 if a range is selected
	 */
	public final int getCurrentLine () {
		int start = textArea.getSelectionStart();
		// A selected range has no single line.
		if (start != textArea.getSelectionEnd()) return -1;
		try {
			return textArea.getLineOfOffset(start);
		} catch (BadLocationException e) {}
		return -1;
	}

	/**
	 * @return String representation of current line
	 */
	private String getCurrentLineText () {
		return getLineText(getCurrentLine());
	}

	/**
	 * @return String representation of given line without its line feed
	 */
	private String getLineText (int line) {
		String str = "";
		if (line>=0) try {
			int startOffset = textArea.getLineStartOffset(line);
			int endOffset = textArea.getLineEndOffset(line);
			// Every line but the last ends in a line feed. For "a\nb": line 0 is offsets 0 to 2,
			// cut to 1, giving "a"; line 1 is 2 to 3, giving "b".
			if (line < textArea.getLineCount()-1) endOffset --;
			str = textArea.getText(startOffset,endOffset-startOffset);
		} catch (BadLocationException e) {}
		return str;
	}

	/**
	 * Scrolls to and selects the given line if not already active.
	 * @param line
	 * @param activate sets the caret position to (line) if true
	 * @param force selects the line even if it is already the last selected one
	 * @param buttons places the caret between a trailing pair of empty double quotes, if any
	 */
	protected final void selectLine(int line, boolean activate, boolean force, boolean buttons) {
		// Repeat selections of the same line do nothing unless forced.
		if (line != lastLine || force) {
			lastLine = line;
			if (activate) try {
				int position = textArea.getLineEndOffset(line);
				if (position < 0) position = 0;
				// Step back over the line feed so the caret ends on this line, not at the start of
				// the next.
				if (line < textArea.getLineCount()-1) position--;
				if (buttons)
				for (int i=position-1; i>0;--i) {
					String t = textArea.getText(i, 1);
					if (t.equals("\"")) {
						t = textArea.getText(i-1, 1);
						// put the caret between two adjacent double quotes
						if (t.equals("\"")) position = i;
						break;
					} else if ((t.equals("\r"))||(t.equals("\n"))) {
						break;
					}
				}
				textArea.setCaretPosition(position);
			} catch (BadLocationException e) {
			}
			// An inactive text area shows no rule.
			Rule r = textArea.active?getRuleAt(line):null;
			updateButtons();
			showRule(r);
		}
	}

	/**
	 * Shows the {@link Rule} at the caret position again.
	 */
	public final void reloadCurrentRule() {
		showRule(getCurrentRule());
	}

	/**
	 * Shows the given {@link Rule} in the message panel and the list panel.
	 * @param rule
	 */
	private void showRule (Rule rule) {
		parent.getMessagePanel().setRule(rule);
		parent.getListPanel().update(rule,!textArea.active);
	}

	/**
	 * Focuses the text area and selects the given line.
	 * @param line the line index
	 */
	public final void selectRuleLine (int line) {
		textArea.requestFocus();
		selectLine(line,true,true,false);
	}

	/**
	 * Shows the current {@link Rule} in the message panel.
	 */
	protected final void pushCurrentRule() {
		parent.getMessagePanel().setRule(getCurrentRule());
	}

	/**
	 * Gets the currently active {@link Rule}.
	 * @return the Rule or null if none found at caret position
	 */
	public final Rule getCurrentRule() {
		// only handle single selection
		return RulesJNI.getRule(getCurrentLineText(),true);
	}

	/**
	 * Gets the contents of the given line as a {@link Rule} element.
	 * @param line index of the line
	 * @return the Rule or null if none found at given line
	 */
	private Rule getRuleAt (int line) {
		return RulesJNI.getRule(getLineText(line),true);
	}

	/**
	 * Adds a new rule based on the selected operation at caret position to the current set.
	 * @param operation
	 * @param delete flag passed on to {@link RulesJNI#addRule}
	 */
	private void addRule(Rule.Operation operation, boolean delete) {
		TranslatorSelection t = TranslatorSelection.getCurrent();
		if (t.isValid()) {
			int position = textArea.getCaretPosition();
			int line = getCurrentLine();
			if (textArea.active) try {
				// check if we're on the last empty line
				int si = textArea.getLineStartOffset(line);
				int ei = textArea.getLineEndOffset(line);
				// check empty line
				if (si == ei-1) {
					// check line separator
					String s = textArea.getText();
					if ((ei-1 < s.length())&&(s.charAt(ei-1)=='\n')) ei--;
				}
				// A caret within two characters of the end offset, which still counts the line
				// feed, puts the new rule after this line.
				if ((position >= ei-2)&&(si!=ei)) {
					// we're right before end or after
					position++;
					line++;
				} else {
					// goto beginning of line
					position = si;
				}
			} catch (BadLocationException e) {
			} else {
				// jump to last line, or after it if it is not empty
				line = textArea.getLineCount()-1;
				if (line < 0) line = 0;
				if (!getLineText(line).isEmpty()) line++;
				position = textArea.getDocument().getLength();
			}
			// The text area gets its line feed only after the rule was added. updateLine then
			// fills the empty line with the rule's display text.
			if (RulesJNI.addRule(line,delete,operation)) {
				// Marks the line feed as a change made from code; try/finally always undoes
				// the increment.
				updateDepth++;
				try {
					// add a line feed
					if (position>=textArea.getText().length()) {
						textArea.append("\n");
					} else {
						textArea.insert("\n", position);
					}
				} finally {
					updateDepth--;
				}
				updateLine(line,true);
				// buttons=true puts the caret between an empty pair of quotes in the new rule, if
				// it has one.
				selectLine(line,true,true,true);
				// mark changes
				AppController c = AppController.getInstance();
				c.setModified(true);
				// dismiss
				parent.closeEditor();
			}
		}
		updateButtons();
	}

	/**
	 * Adds the operation selected in the header panel at caret position to the current set
	 */
	final void addOperation() {
		AddRulePanel p = parent.getHeaderPanel();
		Object o = p.ruleCombo.getSelectedItem();
		if (o == null) return;
		// Items that are not an Operation add smoAssign with the delete flag set.
		if (o instanceof Rule.Operation)
			addRule((Rule.Operation)o,false);
		else addRule(Rule.Operation.smoAssign,true);
		textArea.requestFocusInWindow();
	}

	/**
	 * Saves changes to the current rule set description.
	 */
	final void saveDescription() {
		AppController c = AppController.getInstance();
		// Text set while loading (updateDepth above 0) is not saved back.
		if (c.isReady() && updateDepth == 0) {
			TranslatorSelection t = TranslatorSelection.getCurrent();
			if (t.isValid()) {
				MTHighLevel.setRuleDescription(t.presetIndex,t.translatorIndex,getDescriptionField().getText());
				c.setModified(true);
				parent.closeEditor();
			}
		}
	}

	/**
	 * deletes the rule at the given line.
	 */
	final void deleteRule(int line) {
		TranslatorSelection t = TranslatorSelection.getCurrent();
		if (t.isValid() && (line>=0)) {
			updateDepth++;
			try {
				// remove the line from the text area
				if (line>=0) try {
					int startOffset = textArea.getLineStartOffset(line);
					int endOffset = textArea.getLineEndOffset(line);
					// An empty last line has no characters to remove.
					if (endOffset > startOffset) {
						Document doc = textArea.getDocument();
						doc.remove(startOffset, endOffset-startOffset);
					}
				} catch (BadLocationException e) {
				}
				// The text line goes first, then the stored rule, both while updateDepth is
				// raised.
				MTHighLevel.deleteRule(t.presetIndex, t.translatorIndex, line);
				AppController c = AppController.getInstance();
				c.setModified(true);
				parent.closeEditor();
			} finally {
				updateDepth--;
				// The snapshot is taken in finally, so it also follows a failed delete.
				updateSnapshot();
			}
			// Stay on the last remaining rule. With no rules left this gives -1, and selectLine
			// then finds no line offset.
			if (line >= RulesJNI.getRuleCount())
				line = RulesJNI.getRuleCount()-1;
			selectLine(line,true,true,false);
			updateButtons();
		}
	}

	/**
	 * Moves a rule up or down.
	 * @param rule rule to move; if it can't be moved, the method returns quietly
	 * @param diff direction of the move, negative for up
	 */
	final void moveRule(int rule,int diff) {
		int line = getCurrentLine();
		TranslatorSelection t = TranslatorSelection.getCurrent();
		// Only the sign of diff reaches MTHighLevel.moveRule, but the lines rule and rule+diff are
		// rewritten, so the two match only for diff of 1 or -1.
		if (t.isValid() && (rule>=0) && (rule+diff>=0) && (rule+diff < RulesJNI.getRuleCount())) {
			MTHighLevel.moveRule(t.presetIndex,t.translatorIndex,rule,diff<0);
			// suppress normal updates
			AppController c = AppController.getInstance();
			// Both lines are rewritten with updates off; finally turns them back on even if a
			// rewrite fails.
			c.setUpdatesEnabled(false);
			try {
				updateLine(rule,false);
				updateLine(rule+diff,false);
			} finally {
				c.setUpdatesEnabled(true);
			}
			c.setModified(true);
			// The caret follows the moved rule only if it was on it.
			if (line == rule) {
				selectLine(rule+diff,true,true,false);
			} else {
				reloadCurrentRule();
			}
		}
	}
	
	/**
	 * Saves document parameters for {@link #onDocumentChanged(DocumentEvent)}.
	 */
	void updateSnapshot() {
		Document doc = textArea.getDocument();
		savedLength = doc.getLength();
		savedLineCount = textArea.getLineCount();
	}

	/**
	 * Handles changes in the program text: parses the code of the current set,
	 * shows the rule at the changed line and reports parse errors.
	 * @param e the document event
	 */
	protected final void onDocumentChanged(DocumentEvent e) {
		try {
			int line = textArea.getLineOfOffset(e.getOffset());
			int delta = e.getLength();
			// ignore changes without length
			if (delta == 0) return;
			int linesNow = textArea.getLineCount();
			// If the line count changed, only savedLineCount is refreshed, otherwise only
			// savedLength.
			if (linesNow != savedLineCount) {
				savedLineCount = linesNow;
			} else {
				savedLength = textArea.getDocument().getLength();
			}
			TranslatorSelection t = TranslatorSelection.getCurrent();
			if (!t.isValid()) {
				// no valid selection
				parent.closeEditor();
				showRule(null);
				return;
			}
			String errorMessage = "";
			try {
				// The whole text of the set is parsed again on every change.
				RulesJNI.parseCode(t.presetIndex,t.translatorIndex,textArea.getText());
			} catch (Exception e1) {
				// An exception without a message is shown by its name.
				errorMessage = e1.getLocalizedMessage() != null ? e1.getLocalizedMessage() : e1.toString();
			}
			// show the rule at the changed line
			showRule(getRuleAt(line));
			// An empty message means the parse succeeded, so any open editor or error is closed.
			if (errorMessage.isEmpty()) {
				parent.closeEditor();
			} else {
				// show or update error message
				parent.showError(errorMessage);
			}
			// mark changes
			AppController c = AppController.getInstance();
			c.setModified(true);
		} catch (BadLocationException x) {
		}
	}

	/**
	 * Updates the status of editor buttons.
	 */
	public final void updateButtons () {
		int line = getCurrentLine();
		TranslatorSelection t = TranslatorSelection.getCurrent();
		// Move and delete need a single caret line and an active text area.
		boolean a = (line>=0)&&t.isValid();
		boolean u = textArea.active;
		getDeleteButton().setEnabled(a&&u);
		getDescriptionField().setEnabled(t.isValid());
		getMoveUpButton().setEnabled(a&&u);
		getMoveDownButton().setEnabled(a&&u);
		textArea.setEnabled(t.isValid());
		parent.getHeaderPanel().addButton.setEnabled(t.isValid());
	}

	/**
	 * @return The delete button.
	 */
	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new JButton("Del");
		}
		return deleteButton;
	}

	/**
	 * @return the 'descriptionField' property.
	 */
	private JTextField getDescriptionField() {
		if (descriptionField == null) {
			descriptionField = new JTextField("");
		}
		return descriptionField;
	}

	/**
	 * @return The up arrow button.
	 */
	private ArrowButton getMoveUpButton() {
		if (moveUpButton == null) {
			moveUpButton = new ArrowButton(SwingConstants.NORTH);
		}
		return moveUpButton;
	}

	/**
	 * @return The down arrow button.
	 */
	private ArrowButton getMoveDownButton() {
		if (moveDownButton == null) {
			moveDownButton = new ArrowButton(SwingConstants.SOUTH);
		}
		return moveDownButton;
	}

	/**
	 * Updates a specific line from the active {@link TranslatorSelection}.
	 * @param line the line to update
	 * @param updateClient true if the selected line should be updated visually
	 */
	final void updateLine(int line,boolean updateClient) {
		updateDepth++;
		try {
			TranslatorSelection t = TranslatorSelection.getCurrent();
			if ((line>=0)&&t.isValid()) {
				// update or insert a single line
				try {
					int count = textArea.getLineCount();
					if (line < count) {
						// patch existing lines in range
						String ruleString = RulesJNI.getRuleDisplayText(t.presetIndex, t.translatorIndex, line);
						if (ruleString != null) {
							int startOffset = textArea.getLineStartOffset(line);
							int endOffset = textArea.getLineEndOffset(line);
							// cut trailing line feed
							if (line<count-1) endOffset--;
							if (endOffset > startOffset) {
								Document doc = textArea.getDocument();
								doc.remove(startOffset, endOffset-startOffset);
							}
							textArea.insert(ruleString, startOffset);
						}
					} else {
						// append the missing lines at the end
						int cp = 0;
						int ruleCount=RulesJNI.getRuleCount(t.presetIndex, t.translatorIndex);
						for (int i=count; i<ruleCount;++i) {
							if (line == i) cp = textArea.getDocument().getLength();
							String ruleString = RulesJNI.getRuleDisplayText(t.presetIndex, t.translatorIndex, i);
							if (ruleString == null) ruleString = "";
							textArea.append(ruleString+"\n");
						}
						textArea.setCaretPosition(cp);
					}
				} catch (BadLocationException e) {
				}
				updateSnapshot();
			}
			// Not forced, so this does nothing when line is already the last selected line.
			if (updateClient) selectLine(line,false,false,false);
		} finally {
			updateDepth--;
		}
	}

	/**
	 * Clears the editor content.
	 * To load new rules, use {@link #loadTranslator()}.
	 */
	public final void reset() {
		selectedTranslator = -1;
		// Forces the next selectLine to run even for the same line number.
		lastLine = -1;
		textArea.setText("");
		getDescriptionField().setText("");
		textArea.setActive(false);
		updateSnapshot();
		updateButtons();
	}

	/**
	 * Loads the current translator rules.
	 * 
	 */
	public final void loadTranslator() {
		
		TranslatorSelection t = TranslatorSelection.getCurrent();
		// skip reloading if the same set is already loaded
		if ((selectedTranslator>=0)&&(selectedTranslator == t.translatorIndex)&&
				(selectedSet>=0)&&(selectedSet == t.presetIndex)) {
			updateButtons();
			return;
		}
		reset();
		
		selectedTranslator = t.translatorIndex;
		selectedSet = t.presetIndex;

		if (t.isValid()) {
			// repopulate
			String[] rules = MTHighLevel.getRules(t.presetIndex,t.translatorIndex);
			if (rules!=null && rules.length > 0) {
				parent.beginLoading();
				for(String rule : rules) { 
					// Each rule is followed by a line feed, so the text ends in an empty line.
					textArea.append(rule+"\n");
				}
				// Only a focused text area starts active.
				textArea.setActive(textArea.isFocusOwner());
				selectLine(0,true,true,false);
			}
			
			textArea.finishLoading();
			// The snapshot must follow loading, otherwise the first edit compares against the
			// empty text.
			updateSnapshot();
			
			String desc = MTHighLevel.getRuleDescription(t.presetIndex,t.translatorIndex);
			if (desc != null) ComponentUtils.setFieldText(
					getDescriptionField(),desc);
		}
		updateButtons();
	}

}
