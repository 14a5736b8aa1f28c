package unnamed;

/**
 * Runs stopCapture on the event dispatch thread for resetCapture.
 */
final class WindowTargetResetTask implements Runnable {
    private WindowTargetPanel panel;

    WindowTargetResetTask(final WindowTargetPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.stopCapture(false);
    }
}
