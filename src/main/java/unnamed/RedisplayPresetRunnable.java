package unnamed;

import com.selrimex.mt.swing.TranslatorSelection;

final class RedisplayPresetRunnable implements Runnable {
    /**
     * Redraws the preset and refreshes the view so note names use the new octave: the selected
     * translator's editors show their values again.
     */
    RedisplayPresetRunnable(MiddleCOctavePanel panel) {
    }

    public final void run() {
        AppController.getInstance().fireEvent(EditorEvent.REDISPLAY_PRESET);
        AppController.getInstance().refresh();
        if (TranslatorSelection.getCurrent().isValid()) {
            AppController.getInstance().fireEvent(EditorEvent.TRANSLATOR_SELECTED);
        }
    }
}
