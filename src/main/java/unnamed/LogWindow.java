/*
 * Shows a console log that collects messages from DeviceEventDispatcher into a lazily created
 * LogModel, whose document is displayed by a read-only text area. The started flag and the option
 * checkboxes together decide, in applyLogSettings, which dispatcher events this window is
 * subscribed to. That method runs again on every start, stop and checkbox change. Each incoming
 * message gets an optional sequence prefix, a tag and a location. parseReference later reads that
 * location back out of a clicked line so that TranslatorSelection can jump to it. A filter combo
 * box narrows the view and keeps a most-recently-used history, and window bounds and checkbox
 * states persist through Preferences.
 */
package unnamed;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.GUIEvents;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.LineHighlightTextArea;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Element;

/**
 * Console log window.
 */
public final class LogWindow
	extends BaseWindow
	    implements LogListener, TransportLogListener,
	        RuleLogListener, MidiLogListener, DebugLogListener, LogLevelListener, LogVisibilityListener, ActionListener, ItemListener, MouseListener, PopupMenuListener {

    private JScrollPane scrollPane;
    private LineHighlightTextArea textArea;
	private JMenuItem scrollLockItem;
	private JButton clearButton;
	private JButton dumpVarsButton;
	private LogModel logModel;
	private boolean started;
	private JCheckBox inCheckBox;
	private JCheckBox outCheckBox;
	private JCheckBox rulesCheckBox;
	private JCheckBox midiInCheckBox;
	private JCheckBox midiOutCheckBox;
    private JCheckBox timestampCheckBox;
    private JCheckBox verboseCheckBox;
    JComboBox filterComboBox;
    /**
     * Set by updateClickedReference, and set to null when the last check found no reference; the
     * "gotoTranslator" menu command and double clicks select it.
     */
    private LogReference clickedReference;
	private JMenuItem gotoTranslatorItem;

	/** Constructor. */
    public LogWindow() {
    	super("Log Window");
    	clickedReference = null;
    }

	/** {@inheritDoc} */
    @Override
    protected final void onStop() {
    	stopLogger();
    }

	/** {@inheritDoc} */
    @Override
    protected final void onStart() {
    	startLogger();
    }

	/** {@inheritDoc} */
    @Override
    protected final JComponent getMainPanel() {
        // The scroll pane is built once and reused, so repeated calls return the same component
        // wrapping the shared text area.
        if (scrollPane == null) {
            scrollPane = new JScrollPane(getTextArea());
        }
        return scrollPane;
    }

	/** {@inheritDoc} */
    @Override
    protected final void restoreSettings() {
    	restoreBounds(
    		PreferenceKeys.keyLogWindowLeft,
    		PreferenceKeys.keyLogWindowTop,
    		PreferenceKeys.keyLogWindowWidth,
    		PreferenceKeys.keyLogWindowHeight,
    		PreferenceKeys.keyLogWindowDialog);
    	ensureComponents();
    	// Checkbox values come from Preferences after ensureComponents, overriding the defaults
    	// given in createOptionsPanel.
    	inCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLogIn));
    	outCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLogOut));
    	rulesCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLogRules));
    	midiInCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLogMidiIn));
    	midiOutCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowLogMidiOut));
    	timestampCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowTimestamps));
    	verboseCheckBox.setSelected(Preferences.getInstance().getBoolean(PreferenceKeys.keyLogWindowVerbose));
    }

	/** {@inheritDoc} */
    @Override
    protected final void saveSettings() {
    	saveBounds(
			PreferenceKeys.keyLogWindowLeft,
			PreferenceKeys.keyLogWindowTop,
			PreferenceKeys.keyLogWindowWidth,
			PreferenceKeys.keyLogWindowHeight,
			PreferenceKeys.keyLogWindowDialog);
    	// started is saved on every call, but checkbox states are saved only once inCheckBox
    	// exists, which is when the options panel has been built.
    	Preferences.getInstance().put(PreferenceKeys.keyLogWindowLoggerStarted, Boolean.valueOf(started));
    	if (inCheckBox != null) {
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowLogIn, Boolean.valueOf(inCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowLogOut, Boolean.valueOf(outCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowLogRules, Boolean.valueOf(rulesCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowLogMidiIn, Boolean.valueOf(midiInCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowLogMidiOut, Boolean.valueOf(midiOutCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowTimestamps, Boolean.valueOf(timestampCheckBox.isSelected()));
    		Preferences.getInstance().put(PreferenceKeys.keyLogWindowVerbose, Boolean.valueOf(verboseCheckBox.isSelected()));
    	}
    }

	private void applyLogSettings() {
		ensureComponents();
		// The general log event and the dispatcher registration depend only on started; each event
		// below also needs its checkbox, so unticking a box or stopping removes that listener.
		if (started) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().logEvent, this);
			DeviceEventDispatcher.getInstance().register(this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().logEvent, this);
			DeviceEventDispatcher.getInstance().unregister(this);
		}
		
		if (started && inCheckBox.isSelected()) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().incomingEvent, this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().incomingEvent, this);
		}
		if (started && outCheckBox.isSelected()) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().outgoingEvent, this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().outgoingEvent, this);
		}

		if (started && rulesCheckBox.isSelected()) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().ruleEvent, this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().ruleEvent, this);
		}

		if (started && midiInCheckBox.isSelected()) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().midiInEvent, this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().midiInEvent, this);
		}
		if (started && midiOutCheckBox.isSelected()) {
			DeviceEventDispatcher.getInstance().addListener(
				DeviceEventDispatcher.getInstance().midiOutEvent, this);
		}
		else {
			DeviceEventDispatcher.getInstance().removeListener(
				DeviceEventDispatcher.getInstance().midiOutEvent, this);
		}
		// The model's flag is the inverse of the checkbox, while GUIEvents receives the checkbox
		// value directly, so both stay in step on every change.
		getLogModel().timestampsHidden = !timestampCheckBox.isSelected();
		GUIEvents.setLogTimeStamps(timestampCheckBox.isSelected());
	}

	/**
	 *  Start the logger.
	 */
	public final void startLogger() {
		// Guarded by started, so a second call does nothing and the info dialog and history load
		// happen only on a real start.
		if (!started) {
			Constants.logDebug(getClass(), "Starting logger");
			ConfirmDialogs.getInstance().show(StandardMessage.logInfo, null);
			started = true;
			applyLogSettings();
			getTextArea();
			// Filter history is loaded under the filter MRU key; the filter handler writes the
			// same list back through model.historyKey.
			getLogModel().loadHistory(PreferenceKeys.keyLogWindowFilterMRU);
		}
	}

	/**
	 * Stop the logger.
	 */
	public final void stopLogger() {
		// Unlike startLogger there is no guard, so each call logs and reapplies settings, removing
		// every listener even if already stopped.
		Constants.logDebug(getClass(), "Stopping logger");
		started = false;
		applyLogSettings();
	}

	/**
	 * Get the text area to be used.
	 * @return Get text area
	 */
    public final LineHighlightTextArea	getTextArea() {
    	// Created once and bound to the model's document; storing it in the model lets the filter
    	// handler swap its document when filtering turns on or off.
    	if (textArea == null) {
    		textArea = new LineHighlightTextArea(getLogModel().document, false);
    		getLogModel().textArea = textArea;
    		textArea.setEditable(false);
    		textArea.setComponentPopupMenu(createPopupMenu());
    		textArea.addMouseListener(this);
    		textArea.setFont(new Font("Courier", Font.PLAIN, 12));
    	}
    	return textArea;
    }

    private LogModel getLogModel() {
    	if (logModel == null) {
			// Created on first use by any caller, so log messages, the text area and the options
			// panel all share this one model.
			logModel = new LogModel(true);
    	}
    	return logModel;
    }

	/** {@inheritDoc} */
	@Override
    protected final JComponent getFooter() {
		JPanel buttonPanel = new JPanel();
		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(buttonLayout);
		clearButton = new JButton("Clear");
		clearButton.addActionListener(this);
		buttonPanel.add(clearButton);
		
    	dumpVarsButton = new JButton("Dump Vars");
        // With Ctrl, or the Meta key on macOS, held while pressing this button, actionPerformed
        // passes a different flag to MTHighLevel.getVariableValues.
        dumpVarsButton.setToolTipText("Show the values of all global variables which are not 0.");
    	dumpVarsButton.addActionListener(this);
        buttonPanel.add(dumpVarsButton);

        buttonPanel.add(clearButton);

        return buttonPanel;
    }

    private JCheckBox addCheckBox(String title, boolean selected, JPanel p) {
		// Every checkbox reports to itemStateChanged, so toggling any of them reapplies all log
		// settings.
		JCheckBox result = new JCheckBox(title, selected);
		result.addItemListener(this);
		result.setBackground(p.getBackground());
		p.add(result);
		return result;
    }

	/** {@inheritDoc} */
	@Override
    protected final JComponent createOptionsPanel() {
    	JPanel panel = new JPanel();
		UiColors.setBackgroundFromKey("Panel.background.darker", panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		inCheckBox = addCheckBox("Incoming", true, panel);
		rulesCheckBox = addCheckBox("Rules", false, panel);
		outCheckBox = addCheckBox("Outgoing", true, panel);
		midiInCheckBox = addCheckBox("MIDI IN", false, panel);
		midiOutCheckBox = addCheckBox("MIDI OUT", false, panel);
		timestampCheckBox = addCheckBox("Timestamped", false, panel);
		verboseCheckBox = addCheckBox("Verbose", false, panel);
    	panel.add(Box.createHorizontalGlue());
    	LogModel model = getLogModel();
    	// The history model is created only when the model has none yet, with an empty selection
    	// so the editor starts blank.
    	if (model.filterHistory == null) {
			model.filterHistory = new DefaultComboBoxModel<String>();
			model.filterHistory.setSelectedItem("");
    	}
		filterComboBox = new JComboBox<String>(model.filterHistory);
		filterComboBox.setEditable(true);
		filterComboBox.setUI(new UpdatingComboboxUI());
		filterComboBox.setMaximumRowCount(20);
		filterComboBox.setPreferredSize(new Dimension(200, 21));
		filterComboBox.setMaximumSize(new Dimension(300, 21));
		filterComboBox.addActionListener(this);
		Component editor = filterComboBox.getEditor().getEditorComponent();
		if (editor != null) {
			// Key presses in the editable text field go to FilterKeyListener, while committed
			// edits arrive as action events from the combo box.
			editor.addKeyListener(new FilterKeyListener(this));
		}
		ComboBoxStyler.setPlaceholder(filterComboBox, "quick filter");
		// Adds a button inside the editor that shows only while text is present and empties the
		// field when pressed.
		ClearTextButton.attach(filterComboBox);
		panel.add(filterComboBox);
		panel.setMinimumSize(new Dimension(30, 1));
    	return panel;
    }

    private JMenuItem createMenuItem(String title, String command) {
    	JMenuItem menuItem = new JMenuItem(title);
    	menuItem.setActionCommand(command);
    	menuItem.addActionListener(this);
    	return menuItem;
    }

    private JPopupMenu createPopupMenu() {
    	JPopupMenu popMenu = new JPopupMenu();
    	gotoTranslatorItem = createMenuItem("Go to Translator", "gotoTranslator");
    	popMenu.add(gotoTranslatorItem);
    	popMenu.add(createMenuItem("Select All", "selectAll"));
    	popMenu.add(createMenuItem("Copy", "copy"));
    	popMenu.add(createMenuItem("Copy All", "copyAll"));
    	popMenu.add(createMenuItem("Clear", "clear"));
    	// The scroll lock item is a checkbox whose state is refreshed from the model each time the
    	// popup opens, since the command toggles only the model flag.
    	scrollLockItem = new JCheckBoxMenuItem("Scroll Lock");
    	scrollLockItem.setActionCommand("scrollLock");
    	scrollLockItem.addActionListener(this);
    	popMenu.add(scrollLockItem);
    	// The popup listener lets popupMenuWillBecomeVisible decide, for the line under the mouse,
    	// whether the "Go to" item appears.
    	popMenu.addPopupMenuListener(this);
    	return popMenu;
    }

    private static final String formatSequence(int seqNo) {
    	// For example, 7 becomes "7 - ", which parseReference skips because it contains no dot.
    	return Integer.toString(seqNo) + " - ";
    }

	/** {@inheritDoc} */
    @Override
    public final void logMessage(String message, int SeqNo) {
        // Only positive sequence numbers get a prefix; zero or negative values append the bare
        // message.
        if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/**
	 * Builds the location text that parseReference later reads back. For example x=3, y=1, z=21
	 * gives "3.1:22 ", z=-1 gives "3.1 ", and a negative x or y gives "", which leaves the line
	 * with no reference.
	 */
	private String formatLocation(int x, int y, int z) {
		String location;
		if (x >= 0 && y >= 0) {
			if (z >= 0) {
				location = x + "." + y + ":" + (z + 1) + " ";
			}
			else {
				location = x + "." + y + " ";
			}
		}
		else {
			location = "";
    	}
		return location;
	}

	/** {@inheritDoc} */
    @Override
    public final void logIncoming(String message, TTransType type, int x, int y, int SeqNo) {
		// The tag is padded to five characters, and parseReference looks for this exact padded
		// text to classify the line.
		message = "IN   " + formatLocation(x, y, -1) + message; 
		if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/** {@inheritDoc} */
    @Override
	public final void logOutgoing(String message, TTransType type, int x, int y, int SeqNo) {
		message = "OUT  " + formatLocation(x, y, -1) + message; 
		if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/** {@inheritDoc} */
    @Override
    public final void logRule(String message, int x, int y, int z, int SeqNo) {
		// formatLocation writes z plus one, so rule 21 appears as ":22"; parseReference subtracts
		// one again.
		message = "RULE " + formatLocation(x, y, z) + message; 
		if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/** {@inheritDoc} */
    @Override
    public final void logMidiIn(int port, String message, int SeqNo) {
    	String[] midiInPorts = MidiPorts.getInputPortNames();
		String portName = "unknown";
    	// A port index outside the current input port list is shown as "unknown" rather than
    	// failing.
    	if (port >= 0 && port < midiInPorts.length) {
    		portName = midiInPorts[port];
    	}
    	message = "MIDI IN [" + portName + "]: " + message; 
		if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/** {@inheritDoc} */
    @Override
    public final void logMidiOut(int port, String message, int SeqNo) {
    	String[] midiOutPorts = MidiPorts.getOutputPortNames();
		String portName = "unknown";
    	// Port names are looked up again on every message, so the label reflects the current
    	// output port list.
    	if (port >= 0 && port < midiOutPorts.length) {
    		portName = midiOutPorts[port];
    	}
    	message = "MIDI OUT [" + portName + "]: " + message; 
		if (SeqNo > 0) {
            getLogModel().append(formatSequence(SeqNo) + message);
        }
        else {
            getLogModel().append(message);
        }
    }

	/** {@inheritDoc} */
	@Override
    public final void logNone(String message) {
    	getLogModel().append(message);
    }

	/** {@inheritDoc} */
    @Override
	public final void logNothing(String message) {
	}

	/** {@inheritDoc} */
    @Override
	public final void logVerbose(String message) {
    }

	/** {@inheritDoc} */
    @Override
	public final void logVerboseOutput(String message) {
    	// Only appended while the Verbose checkbox is ticked; logVerbose itself discards its
    	// message.
    	if (verboseCheckBox.isSelected()) {
    		getLogModel().append(message);
    	}
    }

	/** {@inheritDoc} */
    @Override
    public final void log(String message) {
    	if (verboseCheckBox.isSelected()) {
    		getLogModel().append(message);
    	}
    }


	/** {@inheritDoc} */
	@Override
    public final void itemStateChanged(ItemEvent e) {
		// Any checkbox change, including Timestamped and Verbose, reapplies the full listener set
		// and the timestamp setting.
		applyLogSettings();
	}

	/** {@inheritDoc} */
	@Override
    public final void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		
		if (o == dumpVarsButton) {
			// Ctrl is the modifier on most systems; on macOS the Meta mask replaces it, and the
			// result goes to the variable query.
			boolean modifierKey = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
			if (Constants.isMacOs()) {
				modifierKey = (e.getModifiers() & ActionEvent.META_MASK) != 0;
			}
			String[] values = MTHighLevel.getVariableValues(true, modifierKey);
			
			// Prepare an array of lines to output
			int nrLines = values.length;
			// Values are packed eight per line between a header and blank first and last lines.
			// For example, 10 values give (10+7)/8+3 = 5 entries: blank, header, values 0 to 7,
			// values 8 and 9, blank. With no values the array has 3 entries.
			String[] result = new String[((nrLines + 7) / 8) + 3];
			result[0] = "";
			result[result.length - 1] = "";
			if (nrLines == 0) {
				result[1] = "All global variables are 0";
			}
			else {
				result[1] = "List of all global variables:";
				StringBuffer sb = new StringBuffer(100);
				for (int x = 0; x < nrLines; ++x) {
					sb.append(values[x]);
					sb.append(" ");
					// A line is flushed after every eighth value or at the last value; x/8+2
					// places it after the blank line and the header.
					if ((x % 8) == 7 || x == nrLines - 1) {
						result[(x / 8) + 2] = sb.toString();
						sb.setLength(0);
					}
				}
			}
			getLogModel().appendLines(result);
		}
		else if (o == clearButton) {
			// Uses the field directly so that clearing never creates a model just to empty it.
			if (logModel != null) {
				logModel.clear();
			}
		}
		else if (o == filterComboBox) {
			LogModel model = getLogModel();
			String filterText = (String) filterComboBox.getSelectedItem();
			if (model.filterHistory != null) {
				// Remember the previous filter if it was active for more than 5 seconds
				if (model.filter.isActive() && model.lastFilterChange != 0L
						&& System.currentTimeMillis() - model.lastFilterChange > 5000L) {
					String previous = model.filter.text;
					int index = model.filterHistory.getIndexOf(previous);
					// Index 0 means it is already first and nothing changes; -1 means new, so it
					// is only inserted; otherwise it moves to the front.
					if (index != 0) {
						if (index > 0) {
							model.filterHistory.removeElementAt(index);
						}
						model.filterHistory.insertElementAt(previous, 0);
						// The history is capped at 40 entries by dropping the oldest from the end.
						while (model.filterHistory.getSize() > 40) {
							model.filterHistory.removeElementAt(model.filterHistory.getSize() - 1);
						}
						// The whole list is written through AppSettings under the model's history
						// key, and only when such a key was set.
						if (model.historyKey != null) {
							int size = model.filterHistory.getSize();
							String[] history = new String[size];
							for (int x = 0; x < size; ++x) {
								history[x] = (String) model.filterHistory.getElementAt(x);
							}
							Preferences.getInstance();
							AppSettings.setStringList(model.historyKey.section, model.historyKey.key, history);
						}
					}
				}
			}
			boolean wasActive = model.filter.isActive();
			model.filter.setText(filterText, false);
			// The document is replaced and the view refreshed only when filtering switches between
			// active and inactive; a change of text alone leaves the document in place.
			if (wasActive != model.filter.isActive() && model.textArea != null) {
				model.textArea.setDocument(model.getDocument());
				model.updateView();
			}
			// Stamped after every filter change; this is the start time checked by the 5-second
			// rule on the next change.
			model.lastFilterChange = System.currentTimeMillis();
		}
		else {
			String cmd = e.getActionCommand();
			
			if (cmd == "selectAll") {
				getTextArea().selectAll();
			}
			else if (cmd == "copy") {
				getTextArea().copy();
			}
			else if (cmd == "copyAll") {
				getTextArea().selectAll();
				getTextArea().copy();
                // Moving the caret to the end clears the selection made for copying and leaves the
                // view at the newest lines.
                getTextArea().setCaretPosition(getTextArea().getDocument().getLength());
			}
			else if (cmd == "clear") {
                getLogModel().clear();
			}
			else if (cmd == "scrollLock") {
                getLogModel().scrollLocked = !getLogModel().scrollLocked;
			}
			else if (cmd == "gotoTranslator") {
				TranslatorSelection.select(clickedReference);
			}
		}
	}

	private static final boolean isDigit(char c) {
		// Accepts only the ASCII digits 0 to 9.
		if (c >= '0' && c <= '9') {
			return true;
		}
		return false;
	}

	/**
	 * Parse a reference like 3.1:22 and return the separate elements. 
	 * @param doc The document to check
	 * @param offset position in the document.
	 * @return Parsed values. null if not a reference.
	 */
	public static LogReference parseReference(ConsoleDocument doc, int offset) {
		String elementText;
		if (offset >= 0) {
			// The offset is mapped to its line element, and only that line's text is parsed. A
			// negative offset yields empty text, which has no dot and returns null.
			Element rootElement = doc.getDefaultRootElement();
			int index = rootElement.getElementIndex(offset);
			if (index >= 0) {
				Element el = rootElement.getElement(index);
				elementText = doc.getElementText(el);
			}
			else {
				elementText = "";
			}
		}
		else {
			elementText = "";
		}
		// Check if we have a location format like nn.nn:n or nn.nn
		int textLen = elementText.length();
		// Only the first dot of the line is considered. For example, in "RULE 3.1:22 x" the dot is
		// at 6, the digits before it give preset 3 and the digits after it give translator 1.
		int dot = elementText.indexOf('.');
		if (dot < 0) {
			return null;
		}
		// Find the start of the first nn
		int presetStart;
		// Walks left over the digits just before the dot; presetStart ends on the first digit, or
		// stays at the dot if none.
		for (presetStart = dot; presetStart > 0 && isDigit(elementText.charAt(presetStart - 1)); --presetStart) {
		}
		
		int presetLength = dot - presetStart;
		int translatorStart = dot + 1;
		int translatorLength = 0;
		while (translatorStart + translatorLength < textLen && isDigit(elementText.charAt(translatorStart + translatorLength))) {
			++translatorLength;
		}
		int extraStart = -1;
		int extraLength = 0;
		int ruleLength = 0;
		int end = 0;
		if (presetLength > 0 && translatorLength > 0) {
			end = translatorStart + translatorLength;
			// An optional ".n" after the translator number is a third index; a dot without digits
			// is dropped, and the rule check then starts after that dot.
			boolean hasThird = end < textLen && elementText.charAt(end) == '.';
			if (hasThird) {
				extraStart = end + 1;
				while (extraStart + extraLength < textLen && isDigit(elementText.charAt(extraStart + extraLength))) {
					++extraLength;
				}
				hasThird = extraLength > 0;
				end = extraStart + extraLength;
			}
			int ruleStart = -1;
			// An optional ":n" gives the rule; in the example above ":22" is read as 22 and stored
			// as 21.
			boolean hasRule = end < textLen && elementText.charAt(end) == ':';
			if (hasRule) {
				ruleStart = end + 1;
				while (ruleStart + ruleLength < textLen && isDigit(elementText.charAt(ruleStart + ruleLength))) {
					++ruleLength;
				}
				hasRule = ruleLength > 0;
			}
			String prefix = elementText.substring(0, presetStart);
			LogReference reference = new LogReference();
			// The kind comes from the text before the first number, which must contain the exact
			// padded tags written by logIncoming, logOutgoing and logRule. The sequence prefix may
			// come before the tag. If no tag matches, the line names no translator.
			if (prefix.indexOf("IN   ") >= 0) {
				reference.kind = 1;
			}
			// This check runs even when "IN   " matched, so a prefix holding both tags gets kind
			// 3; kind 0 means no tag was found and the method returns null.
			if (prefix.indexOf("OUT  ") >= 0) {
				reference.kind = 3;
			}
			else if (prefix.indexOf("RULE ") >= 0) {
				reference.kind = 2;
			}
			if (reference.kind == 0) {
				return null;
			}
			// The digit runs are non-empty by the check above and contain only ASCII digits;
			// parseInt would still throw on a run too long for an int.
			reference.presetIndex = Integer.parseInt(elementText.substring(presetStart, presetStart + presetLength));
			reference.translatorIndex = Integer.parseInt(elementText.substring(translatorStart, translatorStart + translatorLength));
			if (hasThird) {
				reference.extraIndex = Integer.parseInt(elementText.substring(extraStart, extraStart + extraLength));
			}
			if (hasRule) {
				reference.ruleIndex = Integer.parseInt(elementText.substring(ruleStart, ruleStart + ruleLength));
				--reference.ruleIndex;
			}
			return reference;
		}
		return null;
	}

    private boolean updateClickedReference(Point mousePosition) {
        if (mousePosition == null) {
        	// With no point given, the current mouse position over the text area is used, which is
        	// null when the mouse is outside it.
        	mousePosition = getTextArea().getMousePosition();
        }
		if (mousePosition == null || mousePosition.x < 0 || mousePosition.y < 0 ||
			mousePosition.x >= getTextArea().getWidth() || mousePosition.y >= getTextArea().getHeight()) {
			return false;
		}
		else {
			// viewToModel2D turns the point into a document offset; the parsed result overwrites
			// clickedReference even when it is null.
			clickedReference = parseReference(
				getLogModel().getDocument(),
				getTextArea().viewToModel2D(mousePosition));
			if (clickedReference != null) {
				return true;
			}
			else {
				return false;
			}
		}
    }

	/** {@inheritDoc} */
	@Override
	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// The "Go to" item is shown and labelled with the reference only when the line under the
		// mouse holds one.
		if (updateClickedReference(null)) {
			gotoTranslatorItem.setVisible(true);
			gotoTranslatorItem.setText("Go to " + clickedReference.toString());
		}
		else {
			gotoTranslatorItem.setVisible(false);
		}
		scrollLockItem.setSelected(getLogModel().scrollLocked);
	}

	/** {@inheritDoc} */
	@Override
	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public final void popupMenuCanceled(PopupMenuEvent e) {
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseClicked(MouseEvent e) {
		// Only double clicks on the text area jump to a reference; single clicks are left to
		// selection.
		if (e.getSource() == getTextArea() && e.getClickCount() == 2) {
			if (updateClickedReference(e.getPoint())) {
				TranslatorSelection.select(clickedReference);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void mousePressed(MouseEvent e) {
		// The model's mouseDown flag is set while a button is held over the text area.
		getLogModel().mouseDown = true;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(MouseEvent e) {
		getLogModel().mouseDown = false;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseEntered(MouseEvent e) {
		// Entering or leaving the text area also clears mouseDown, so a release outside it does
		// not leave the flag set.
		getLogModel().mouseDown = false;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseExited(MouseEvent e) {
		getLogModel().mouseDown = false;
	}
}
