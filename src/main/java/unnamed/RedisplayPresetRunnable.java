package unnamed;

final class RedisplayPresetRunnable implements Runnable {
    /**
     * Redraws the preset and refreshes the view so note names use the new octave.
     */
    RedisplayPresetRunnable(MiddleCOctavePanel panel) {
    }

    public final void run() {
        AppController.getInstance().fireEvent(EditorEvent.REDISPLAY_PRESET);
        AppController.getInstance().refresh();
    }
}
