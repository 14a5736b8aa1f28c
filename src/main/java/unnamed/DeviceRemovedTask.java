/*
 * Refreshes the editor's status on the Swing event thread once its action's device disappears.
 */
package unnamed;

final class DeviceRemovedTask implements Runnable {

	private SerialPortActionEditor editor;
	
	DeviceRemovedTask(SerialPortActionEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void run() {
		this.editor.refreshStatus("");
	}
}
