package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

/**
 * Task that shuts the application down. It exits at once unless the
 * splash screen is still visible.
 */
public final class ExitTask implements Runnable
{

    @Override
    public final void run()
    {
        try
        {
            boolean exitImmediately = true;
            SplashScreen d;

            Preferences.getInstance().onExit();

            // Check whether the splash screen is visible.
            synchronized (MidiTranslator.splashLock)
            {
                // Set under splashLock, the lock StartupTask uses around the splash screen, so
                // both see a consistent exit state.
                MidiTranslator.exitRequested = true;

                d = MidiTranslator.splashScreen;

                // A visible splash screen defers the exit: exitImmediately stays false and
                // MidiTranslator.exit is not called here.
                if ((d != null) && d.isVisible())
                {
                    // App will exit after the splash screen was closed
                    exitImmediately = false;
                }
                else
                    // no visible splash screen: exit immediately
                    MidiTranslator.exitImmediately = true;

            }

            // Called even when the splash screen is hidden; close() does nothing for a hidden
            // window.
            if (d != null)
            {
                // closes the splash screen now, or once its minimum display time is over
                d.requestClose();
            }

            // Application is being closed: free resources

            AppController.getInstance().fireEvent(EditorEvent.PROJECT_SELECTED);
            
            if (MidiTranslator.getMainFrame() != null)
                ComponentCleanup.release(MidiTranslator.getMainFrame().getRootPane());

            if (exitImmediately)
                MidiTranslator.exit();
        }
        catch (Error e)
        {
            MidiTranslator.handleFatalError(e);
        }
        catch (Throwable t)
        {
            MidiTranslator.handleError("012", t);
        }
    }

}
