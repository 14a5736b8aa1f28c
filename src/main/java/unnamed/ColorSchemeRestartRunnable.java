/*
 * Runs AppController.restart(true), scheduled by ColorSchemePanel after a scheme change.
 */
package unnamed;

final class ColorSchemeRestartRunnable implements Runnable {
    ColorSchemeRestartRunnable(ColorSchemePanel panel) {
    }

    public final void run() {
        AppController.restart(true);
    }
}
