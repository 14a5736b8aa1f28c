package unnamed;

/**
 * Task to execute a CaptureUpdate
 */
final class CaptureUpdateTask implements Runnable {
	private SerialPortActionEditor editor;
	
	/**
	 * Constructor
	 * @param editor SerialPortActionEditor instance 
	 */
	CaptureUpdateTask(SerialPortActionEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void run() {
		// Tasks queued for one batch flush once; the later ones find nothing pending.
		this.editor.flushPendingCapture();
	}
}
