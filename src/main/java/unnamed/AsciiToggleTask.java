package unnamed;

/**
 * Task run via invokeLater after the data type radio buttons change.
 */
final class AsciiToggleTask implements Runnable {
	private SerialPortActionEditor editor;
	
	/**
	 * Constructor
	 * @param editor SerialPortActionEditor instance
	 */
	AsciiToggleTask(SerialPortActionEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void run() {
		// After a type switch, the old text is in the previous format and is cleared; an active
		// capture restarts in the new type.
		this.editor.updateHint();
		this.editor.refreshStatus("");
		// make sure the capture toggle is not stuck down
		ComponentUtils.releaseToggle(this.editor.captureCheck, 5);
		if (editor.captureCheck.isSelected()) {
			// restart capture for the new data type
			editor.startCapture();
		}
		// clear the capture field
		editor.dataField.setText("");
	}
}
