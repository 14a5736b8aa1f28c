/*
 * Runs the editor's removed-device check on the Swing event thread after device lists change.
 */
package unnamed;

final class DeviceChangeTask implements Runnable {

	private SerialPortActionEditor editor;
	
	DeviceChangeTask(SerialPortActionEditor editor) {
		this.editor = editor;
	}

	@Override
	public final void run() {
		this.editor.checkDeviceRemoved();
	}
}
