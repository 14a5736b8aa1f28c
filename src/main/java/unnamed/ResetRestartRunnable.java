/*
 * Runs AppController.restart(true), scheduled by ResetSettingsPanel after all settings are reset.
 */
package unnamed;

final class ResetRestartRunnable implements Runnable {
    ResetRestartRunnable(ResetSettingsPanel panel) {
    }

    public final void run() {
        AppController.restart(true);
    }
}
