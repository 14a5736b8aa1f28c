package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.jni.DeviceTypes;
import com.selrimex.mt.jni.SerialPortAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor for editing instances of {@link SerialPortAction}. This can be either
 * inbound or outbound, depending on the "incoming" flag passed to the
 * constructor.
 */
public final class SerialPortActionEditor extends AbstractEditor implements DeviceSelection,
		DeviceManagerListener, CaptureListener, ActionListener, DocumentListener {

	/**
	 * Null while no translator is selected or the action is not valid; most reads and writes hold
	 * the lock on this.
	 */
	private SerialPortAction serialPortAction = null;

	private JLabel label;

	private CollapsibleLabel descriptionArea;

	JTextField dataField;

	private JTextField descriptionField;

	private JCheckBox descriptionCheck;

	JCheckBox captureCheck;

	private DevicePanel aliasTable;

	private JRadioButton asciiButton;

	private JRadioButton numbersButton;

	private JRadioButton hexButton;

	private JButton testButton;

	/**
	 * Counter, not a flag: it is raised around programmatic changes to the fields so the listeners
	 * skip commit() and do not write half-set values back into the action. Every increment is
	 * paired with a decrement in a finally block.
	 */
	private volatile int suppressEvents = 0;

	private String statusMessage = ""; 

	/**
	 * Filled by onCaptured() and emptied by flushPendingCapture() on the event thread, both
	 * synchronized on this. Never null; empty means nothing is waiting.
	 */
	private volatile String pendingCapture = ""; // for batching capture updates

	/**
	 * Constructor
	 */
	public SerialPortActionEditor(boolean incoming) {
		super(incoming);
	}

	@Override
	public final TTransType getTransType() {
		return TTransType.ttSerialPort;
	}

	@Override
	public final void layoutComponents() {
		JPanel verticalPanel;
		JPanel horizontalPanel;

		RowLayout gridbag = new RowLayout(3, true, false);
		this.setLayout(gridbag);

		verticalPanel = new JPanel(new ColumnLayout(0, 1, 0));

		// The radio buttons are added to a button group and to the
		// container panel.
		ButtonGroup bgradio = new ButtonGroup();
		
		// Add radio button "ASCII Text"
		this.asciiButton = new JRadioButton("ASCII Text");
		this.asciiButton.setMinimumSize(new Dimension(0,0));
		this.asciiButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		this.asciiButton.addActionListener(this);
		// ASCII is the default; selectedType() falls back to BINARY_HEX only when neither of the
		// first two buttons is selected.
		this.asciiButton.setSelected(true);
		bgradio.add(asciiButton);
		verticalPanel.add(this.asciiButton);

		// Add radio button "Data (numbers)"
		this.numbersButton = new JRadioButton("Data (numbers)");
		this.numbersButton.setMinimumSize(new Dimension(0,0));
		this.numbersButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		this.numbersButton.addActionListener(this);
		bgradio.add(numbersButton);
		verticalPanel.add(this.numbersButton);

		// Add radio button "Data (hexdump)"
		this.hexButton = new JRadioButton("Data (hexdump)");
		this.hexButton.setMinimumSize(new Dimension(0,0));
		this.hexButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		this.hexButton.addActionListener(this);
		bgradio.add(hexButton);
		verticalPanel.add(this.hexButton);

		// Add vertical panel
		verticalPanel.setMinimumSize(new Dimension(0, 0));
		this.add(verticalPanel);

		// Horizontal panel #1
		horizontalPanel = PanelUtils.createBoxPanel(3, true, false);
		this.label = new JLabel(" ");

		ComponentUtils.styleLabel(this.label);
		horizontalPanel.add(this.label, null);
		horizontalPanel.add(Box.createHorizontalGlue(), "variable");
		// The Test button exists only for the outgoing editor (incoming false); otherwise
		// testButton stays null, hence the null check in updateEnabledState().
		if (!this.incoming) {
			// add test button
			this.testButton = new JButton("Test");
			this.testButton.addActionListener(this);

			Dimension dimTestBtn = new Dimension(Integer.MAX_VALUE, 21);
			this.testButton.setMaximumSize(dimTestBtn);

			// set y fixed size
			Dimension dim = this.testButton.getPreferredSize();
			// Height pinned to 21 to match the other fixed-height rows; the width keeps its
			// preferred value.
			dim.height = 21;
			this.testButton.setPreferredSize(dim);

			horizontalPanel.add(this.testButton, null);
		}
		ComponentUtils.fitHeight(horizontalPanel);
		this.add(horizontalPanel, null);

		// Horizontal panel #2
		horizontalPanel = PanelUtils.createBoxPanel(3, true, false);
		this.dataField = new JTextField();
		this.dataField.setText(" ");
		horizontalPanel.add(this.dataField, "variable");
		this.dataField.setMinimumSize(new Dimension(0, 0));
		this.dataField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));

		// display capture checkbox
		this.captureCheck = new JCheckBox();
		this.captureCheck.setText("Capture");
		this.captureCheck.addActionListener(this);
		horizontalPanel.add(this.captureCheck, null);

		ComponentUtils.setFixedHeight(horizontalPanel, 21);
		this.add(horizontalPanel, null);

		// Hint text
		if (this.descriptionArea == null) {
			this.descriptionArea = new CollapsibleLabel(true, true);
		}
		this.add(this.descriptionArea);

		// Description panel
		horizontalPanel = PanelUtils.createPanel(new BorderLayout());
		this.descriptionCheck = new JCheckBox();
		this.descriptionCheck.setText("Description: ");
		horizontalPanel.add(this.descriptionCheck, "West");
		this.descriptionField = new JTextField();
		this.descriptionField.setText("");
		horizontalPanel.add(this.descriptionField, "Center");
		ComponentUtils.setFixedHeight(horizontalPanel, 21);
		this.add(horizontalPanel);

		// Serial port alias list
		if (this.aliasTable == null) {
			this.aliasTable = new DevicePanel(DeviceTypes.getSerialPortManager(), this,
					this.incoming, !this.incoming);
			// Incoming and outgoing editors store their table sizes under separate keys.
			PreferenceKeys sizeKey = this.incoming ? PreferenceKeys.keyEditWindowTranslatorSizeSerialIn
					: PreferenceKeys.keyEditWindowTranslatorSizeSerialOut;
			this.aliasTable.portPanel.bindKey(sizeKey);
			this.aliasTable.setAliasFlag(true);
			this.aliasTable.setEditFlag(true);
			// One port per action: single row selection, and checking a row unchecks the others.
			this.aliasTable.table.model.multipleSelection = false;
		}
		this.add(this.aliasTable);

		// Both calls read dataField, label and aliasTable, so they must run after all of these
		// exist.
		this.updateHint();
		this.refreshStatus("");

		// Register for events
		this.descriptionCheck.addActionListener(this);
		this.descriptionField.getDocument().addDocumentListener(this);
		this.dataField.getDocument().addDocumentListener(this);
	}

	/**
	 * Update the instructions on what format of data the user needs to enter
	 */
	final void updateHint() {
		SerialPortAction.Type type = this.selectedType();
		String dialogText = "";
		if (type == SerialPortAction.Type.ASCII) {
			dialogText = this.incoming ? "Enter an ASCII string to be received from the serial port."
					: "Enter an ASCII string to be sent to the serial port.";
			// Only the ASCII hint describes escape sequences; the data formats get their own
			// examples below.
			dialogText += " Use \\r\\n or \\n for [ENTER]. Use \\xNN to embed an arbitrary hexadecimal byte, where NN is the hex number, e.g. \\xAF.";
			// Replace label text.
			this.label.setText(this.incoming ? "Text to receive:" : "Text to send:");
		} else {
			dialogText = this.incoming ? "Enter the data to be received from the serial port."
					: "Enter the data to be sent to the serial port.";
			if (type == SerialPortAction.Type.BINARY_HEX) {
				dialogText += " Type the data as a direct hex dump. You can embed variables by enclosing them in % signs.<br/>Example: F0 60 %pp% F7";
			} else {
				dialogText += " Type the data as a series of numbers and variables. Prefix hexadecimal numbers with 0x. <br/>Example: 255 0x7F 10 20 pp g0 10";
			}
			if (this.incoming) {
				dialogText += "<br>Embedded variables are set to the byte received on the serial port.";
			}
			// Replace label text.
			this.label.setText(this.incoming ? "Data to receive:" : "Data to send:");
		}
		// add variable docs if this is an outbound ASCII action
		if (!this.incoming && type == SerialPortAction.Type.ASCII) {
			// Each example row formats the same value of pp, 107: %06X gives 00006B, %3x gives "
			// 6b", %c gives 'k'.
			dialogText += " You can embed variables by surrounding them with % notation:<br>";
			dialogText += "<pre>" + "%pp%       107     - default=decimal<br>" 
								  + "%d pp%     107     - decimal<br>" 
								  + "%4d pp%     107    - formatted, 4 chars<br>" 
								  + "%05d pp%   00107   - decimal, 5 digits<br>" 
								  + "%06X pp%   00006B  - hex uppercase<br>" 
								  + "%3x pp%     6b     - hex lowercase<br>" 
								  + "%c pp%     k       - ASCII character</pre>";
		}
		// Replace dialogText
		this.descriptionArea.setText(dialogText);
	}

	/**
	 * Handle events from the various UI components -- either the checkboxes,
	 * radio buttons or the press of the Test button
	 * 
	 * @param event
	 *            the {@link ActionEvent}
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (this.suppressEvents != 0) {
			// we should never get a change event here
			return;
		}
		if (event.getSource() == this.captureCheck) {
			if (this.captureCheck.isSelected()) {
				// start capturing data
				this.startCapture();
			} else {
				// stop capturing data
				this.stopCapture();
			}
		} else if (event.getSource() == this.testButton) {
			// The lock keeps onDeactivate() or refresh() from replacing the action while the test
			// runs.
			synchronized (this) { // make sure other threads don't do stuff to
									// the same
									// inbound action
				if (this.serialPortAction != null) {
					this.serialPortAction.testExecute();
				}
			}
		} else if ((event.getSource() == this.asciiButton)
		        || (event.getSource() == this.numbersButton)
		        || (event.getSource() == this.hexButton)) {
			// Use invoke later to defer changes
			// to text fields until after the selection has been activated.
			SwingUtilities.invokeLater(new AsciiToggleTask(this));
		} else {
			// Remaining sources, such as the description check box, write the current state
			// straight into the action.
			this.commit();
		}
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		if (this.suppressEvents != 0) {
			// we should never get a change event here
			return;
		}
		this.commit();
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		if (this.suppressEvents != 0) {
			// we should never get a change event here
			return;
		}
		this.commit();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		if (this.suppressEvents != 0) {
			// we should never get a change event here
			return;
		}
		this.commit();
	}

	/**
	 * Update the underlying object whenever a part of the UI changes
	 */
	@Override
	public final synchronized void commit() {
		// Nothing is written without an open project and a selected translator. The action is
		// created lazily on the first edit.
		AppController appController = AppController.getInstance();

		// underlying action should not be updated if there is no
		// project open
		if (!appController.isReady()) {
			return;
		}

		TranslatorSelection translatorSelection = TranslatorSelection
		        .getCurrent();
		if (!translatorSelection.isValid()) {
			return;
		}

		Constants.logInfo(this.getClass(),
		        "Update/Create Serial Port Action: " + this.dataField.getText());
		if (this.serialPortAction == null) {
			this.serialPortAction = this.createAction(true);
		}
		if (this.serialPortAction != null) {
			String err = this.serialPortAction.setDataString(
					this.dataField.getText(), this.selectedType());
			this.serialPortAction.setDescription(this.descriptionCheck
					.isSelected() ? this.descriptionField.getText() : "");
			// A null or empty result means the data parsed. Only then is the project marked dirty;
			// newlines become <br> because the status is shown as HTML.
			if ((err != null) && (!err.isEmpty())) {
				this.statusMessage = err.replace("\n", "<br>");
			} else {
				this.statusMessage = "";
				AppController.getInstance().setModified(true);
			}
		} else {
			this.statusMessage = "Action not found.";
		}
		this.refreshStatus("");
	}

	/**
	 * Skips empty parts, e.g. ("", "b") gives "b" and ("a", "b") gives "a<br>b". s2 must not be
	 * null.
	 */
	private String joinMessages(String s1, String s2) {
		if ((s1 == null) || (s1.isEmpty())) {
			return s2;
		}
		if (s2.isEmpty()) {
			return s1;
		}
		return s1 + "<br>" + s2;
	}

	/**
	 * Update the status text and put up a warning icon. Also mark the operation
	 * as failed or not.
	 * 
	 * @param failureMsg
	 *            a failure message OR an empty string if the operation was
	 *            successful
	 */
	final void refreshStatus(String failureMsg) {
		// A failure message or a status message makes it an error.
		boolean isError = ((!failureMsg.isEmpty()) || (!this.statusMessage
		        .isEmpty()));
		String msg = this.joinMessages(this.statusMessage, failureMsg);

		// The checks add up. The alias checks below are exclusive, tested in order: no rows, no
		// devices, then no selection.
		if (this.dataField.getText().isEmpty()) {
			msg = this.joinMessages(msg, "No data/text entered!");
			isError = true;
		}

		if ((this.aliasTable != null) && (!this.aliasTable.hasRows())) {
			msg = this.joinMessages(msg,
			        "There is no serial port available. Plug one in or create a non-assigned alias using the Create button.");
			isError = true;
		} else if ((this.aliasTable != null) && (!this.aliasTable.hasDevices())) {
			msg = this.joinMessages(msg,
			        "Please create a port alias in the list below using the Create button.");
			isError = true;
		} else {
			synchronized (this) {
				if ((this.serialPortAction == null)
				        || (this.serialPortAction.getDevice() == null)) {
					msg = this.joinMessages(msg,
					        "Please select a serial port alias in the list below by checking the check box.");
					isError = true;
				} else if (this.serialPortAction.getDevice().getAssignedDevice() == null) {
					msg = this.joinMessages(
					        msg,
					        "Please assign the selected alias to a serial port in order to use it.");
				}
			}
		}

		// update status bar.
		if (msg.isEmpty()) {
			editor.finishEdit(false);
		} else {
			AppController.getInstance().refresh();
			if (isError) {
				editor.showError(msg);
			} else {
				editor.showWarning(msg);
			}
		}

		// disable/enable input fields
		this.updateEnabledState();
	}

	private SerialPortAction.Type selectedType() {
		if (this.asciiButton.isSelected()) {
			return SerialPortAction.Type.ASCII;
		} else if (this.numbersButton.isSelected()) {
			return SerialPortAction.Type.BINARY;
		} else {
			return SerialPortAction.Type.BINARY_HEX;
		}
	}

	/**
	 * Reset the visual components to an empty state
	 */
	@Override
	public final void refresh() {
		// Raised before the early return so the finally block always balances it.
		this.suppressEvents++;
		try {
			synchronized (this) {
				this.serialPortAction = null; // clear the editor out
			}

			// refresh() may run before layoutComponents(); the action is still cleared in that
			// case.
			if (this.dataField == null) { // not laid out yet
				return;
			}

			this.dataField.setText("");
			this.descriptionCheck.setSelected(false);
			this.descriptionField.setText("");
			this.statusMessage = "";
			this.captureCheck.setSelected(false);

			this.refreshStatus("");
		} finally {
			this.suppressEvents--;
		}
	}

	/**
	 * Fill the UI with values from a serialPortAction instance. This will update
	 * the radio buttons as well as the hex dump fields for inbound and outbound
	 * serial port actions
	 * 
	 * @param o
	 *            an instance of {@link SerialPortAction}
	 */
	@Override
	public final void populate(Object o) {
		// Before layout the object is not stored at all.
		if (this.dataField == null) { // not laid out yet
			return;
		}

		if (o instanceof SerialPortAction) {
			synchronized (this) {
				this.suppressEvents++;
				try {
					this.statusMessage = "";
					this.serialPortAction = (SerialPortAction) o;
					ComponentUtils.setFieldText(this.dataField,
					        this.serialPortAction.getDataString());
					// set description field
					String desc = this.serialPortAction.getDescription();
					// An empty description is treated as none and leaves the check box unchecked.
					boolean hasDescription = (desc != null) && (!desc.equals(""));
					this.descriptionCheck.setSelected(hasDescription);
					ComponentUtils.setFieldText(this.descriptionField, hasDescription ? desc : "");
					this.updateEnabledState();

					this.asciiButton
							.setSelected((this.serialPortAction.getType() == SerialPortAction.Type.ASCII));
					this.numbersButton
					        .setSelected((this.serialPortAction.getType() == SerialPortAction.Type.BINARY));
					this.hexButton
					        .setSelected((this.serialPortAction.getType() == SerialPortAction.Type.BINARY_HEX));
					this.updateHint();
				} finally {
					this.suppressEvents--;
				}
			}
			// Runs after the lock and the suppression are released.
			this.refreshStatus("");
		} else {
			// Any other object, including null, resets the editor.
			this.refresh();
		}
	}

	@Override
	public final void onActivate() {
		// Register for serial port events.
		DeviceEventDispatcher.getInstance().addListener(this);

		synchronized (this) {
			// create the action
			this.serialPortAction = this.createAction(false);
		}
		this.aliasTable.refresh();
		this.refreshStatus("");
	}

	@Override
	public final void onDeactivate() {
		synchronized (this) {
			// clear the action
			this.serialPortAction = null;
		}
		DeviceEventDispatcher.getInstance().removeListener(this);
		// Also unchecks the Capture box, so the editor does not reopen with capture on.
		this.stopCapture();
	}

	/**
	 * Update enabled state
	 */
	private void updateEnabledState() {
		this.descriptionField.setEnabled(this.descriptionCheck.isSelected());
		if (testButton != null) {
			this.testButton.setEnabled(editor.isClear());
		}
	}

	/**
	 * Start capturing serial port data
	 */
	public final synchronized void startCapture() {
		if (this.serialPortAction != null) {
			Device device = this.serialPortAction.getDevice();
			// An alias is resolved to its assigned port. With no device or an unassigned alias, no
			// capture starts and the check box stays selected.
			if ((device != null) && (device.isAlias())) {
				device = device.getAssignedDevice();
			}
			if (device != null) {
				SerialPortAction.startCapture(device, this.selectedType());
				// Please note that we are also adding as capture listener:
				DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
				// Registers this editor so that onCaptured() receives the incoming data.
				dispatcher.addListener(dispatcher.captureSource, this);
				Constants.logDebug(this.getClass(), "Started SerialPortCapture");
			}
		}
	}

	/**
	 * Stop capturing serial port data
	 */
	private void stopCapture() {
		// Called even when no capture is running.
		this.captureCheck.setSelected(false);
		SerialPortAction.stopCapture();
		DeviceEventDispatcher.getInstance().removeListener(DeviceEventDispatcher.getInstance().captureSource, this);
		Constants.logDebug(this.getClass(), "Stopped SerialPortCapture");
	}

	/**
	 * Create the action and initialise it based on the current translator
	 * selection.
	 * 
	 * @return the SerialPortAction object or null if there is no action to be
	 *         created
	 */
	private SerialPortAction createAction(boolean create) {
		TranslatorSelection selection = TranslatorSelection.getCurrent();
		if (!selection.isValid()) {
			return null;
		}
		// create in-memory object
		SerialPortAction sp = new SerialPortAction(selection.presetIndex,
		        selection.translatorIndex, this.incoming);
		// if it does not exist
		if (!sp.isValid()) {
			// if flag is set, then create it
			if (create) {
				// create() is tried only when asked. The second isValid() decides, and a failure
				// gives null.
				sp.create(selection.presetIndex, selection.translatorIndex,
				        this.incoming);
			}
			// check again
			if (!sp.isValid()) {
				return null;
			}
		}
		return sp;
	}

	@Override
	public final boolean isDeviceChecked(Device device) {
		if (this.serialPortAction != null) {
			return device.equals(this.serialPortAction.getDevice());
		} else {
			return false;
		}
	}

	@Override
	public final void setDeviceChecked(Device device, boolean checked) {
		if (this.serialPortAction == null) { // new action
			this.serialPortAction = this.createAction(true);
		}
		if (this.serialPortAction != null) {
			Device prevDevice = this.serialPortAction.getDevice();
			// Unchecking a port other than the current one is ignored; unchecking the current one
			// unassigns the action.
			if (!checked) {
				if (device == prevDevice) {
					device = null;
				} else {
					return; // no need to change
				}
			}
			if (device != prevDevice) {
				boolean success;
				// removes reference to previous device, if any
				if (success = this.serialPortAction.setDevice(device)) {
					AppController.getInstance().setModified(true);
					this.refreshStatus("");
				} else {
					this.refreshStatus("ERROR assigning this serial port.");
				}
				// The previous row is unchecked by hand to keep the single-selection display in
				// step with the action.
				if (prevDevice != null) { // must make sure its unchecked
					this.aliasTable.table.model.setRowState(
					        this.aliasTable.table.model.indexOf(prevDevice), true,
					        false);
				}
			}
		} else {
			this.refreshStatus("Internal error: cannot find the action.");
		}
	}

	@Override
	public final void onDevicesChanged(DeviceManager manager) {
		// Device events are handled on the event thread, where the UI may be touched.
		SwingUtilities.invokeLater(new DeviceChangeTask(this));
	}

	/**
	 * Check if a device is removed.
	 */
	final void checkDeviceRemoved() {
		if (this.serialPortAction != null) {
			// Check for empty or removed device.
			Device device = this.serialPortAction.getDevice();
			// The device was unassigned elsewhere, but the action still records one; it is cleared
			// so both agree.
			if (device == null) { // was unassigned, so unassign in action
				boolean success;
				if (this.serialPortAction.isDeviceSet()) {
					if (success = this.serialPortAction.setDevice(null)) {
						AppController.getInstance().setModified(true);
					}
				}
				this.refreshStatus("");
			} else if (device.isDestroyed()) { // was destroyed, so unassign in
				                               // alias
				this.setDeviceChecked(device, false);
			}
		}
	}

	@Override
	public final void onDeviceRemoved(DeviceManager manager, Device path) {
		if (this.serialPortAction != null) {
			this.serialPortAction = this.createAction(true); // just in case
		}
		if ((this.serialPortAction != null)
		        && (this.serialPortAction.getDevice() == path)) {
			SwingUtilities.invokeLater(new DeviceRemovedTask(this));
		}
	}

	/**
	 * Add any pending capture results to the output text field
	 */
	public final synchronized void flushPendingCapture() {
		if (!this.pendingCapture.isEmpty()) {
			String text = this.dataField.getText();
			// Numeric entries are separated by a space, e.g. "F0 60" plus "F7" gives "F0 60 F7";
			// ASCII is appended as is.
			if ((this.selectedType() != SerialPortAction.Type.ASCII)
			        && (!text.isEmpty())) {
				text += " ";
			}
			text += this.pendingCapture;
			this.dataField.setText(text);
			this.dataField.setCaretPosition(this.dataField.getDocument().getLength());
			this.pendingCapture = "";
		}
	}

	@Override
	public final synchronized void onCaptured(String data, SerialPortAction.Type types) {
		// a capture event occurred - e.g. the serial port received data
		if (this.captureCheck.isSelected() && (types == this.selectedType())) {
			// if this is numeric data >and< captured data is already pending,
			// then add a separator space
			if ((types != SerialPortAction.Type.ASCII)
			        && !this.pendingCapture.isEmpty()) {
				// Several captures can gather before the UI task runs; the first task flushes them
				// all and the later ones find nothing pending.
				this.pendingCapture += " ";
			}
			// append this text to the pending capture
			this.pendingCapture += data;
			// request that the UI thread executes the actual update
			SwingUtilities.invokeLater(new CaptureUpdateTask(this));
		}
	}
}
