package unnamed;

/**
 * Writes the captured identifier into the target field, shows the size text, and then ends the
 * capture.
 */
final class WindowTargetCaptureTask implements Runnable {
    private String text;
    private String statusText;
    private WindowTargetPanel panel;

    WindowTargetCaptureTask(final WindowTargetPanel panel, final String text, final String statusText) {
        super();
        this.panel = panel;
        this.text = text;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        ComponentUtils.setFieldText(this.panel.targetField, this.text);
        if (this.panel.statusLabel != null) {
            this.panel.statusLabel.setText(this.statusText);
        }
        this.panel.stopCapture(true);
    }
}
