/*
 * Runnable that restarts the application through AppController.restart(true).
 */
package unnamed;

final class RestartTask implements Runnable {

    RestartTask(ZoomPanel zoomPanel) {
    }

    public void run() {
        AppController.restart(true);
    }
}
