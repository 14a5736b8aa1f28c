package unnamed;

/**
 * Told by the engine (through DeviceEventDispatcher) how a capture of a Windows target window for
 * translator presetIndex.translatorIndex, action actionIndex, goes.
 */
public interface MouseEventListener {
	void onMouseMoved(int presetIndex, int translatorIndex, int actionIndex, int x, int y);

	void onTargetIdentified(int presetIndex, int translatorIndex, int actionIndex, int x, int y, int width, int height,
			String targetId);

	void onCaptureFailed(int presetIndex, int translatorIndex, int actionIndex);
}
