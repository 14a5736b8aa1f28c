package unnamed;

/**
 * Told when the Capture/Release choice of a CaptureTabletPanel changes.
 */
public interface CaptureChangeListener {
	void onCaptureChanged(boolean captureTablet);
}
