package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.MTHighLevel.InitResult;
import com.selrimex.mt.jni.screens.ScreenAction;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.dnd.DropTarget;

/**
 * Startup task: initializes the engine and the GUI, or reports why that failed and exits.
 */
public final class StartupTask implements Runnable
{

    @Override
    public final void run()
    {
        MidiTranslator mt = MidiTranslator.getInstance();

        // pass the signed hash and the version to the engine
        String signedHash = Constants.getBuildNumber();
        // The engine receives the hash only when a build number exists.
        if (signedHash != null)
            MTHighLevel.setSignedHashAndFile(Constants.getBuildNumber(), MidiTranslator.signedFile);
        MTHighLevel.setVersion(Constants.getFullVersionString());

        try
        {
            // initialize the engine
            MTHighLevel.InitResult ir = mt.initEngine();
            // Only OK leads to the GUI; every other result ends with a message and an exit.
            if (ir == InitResult.OK)
            {
                if (MIDI.isVirtualMidiDriverInstalled())
                    Preferences.getInstance().onVirtualMidiDriverInstalled();

                // We're initialized well enough to handle commandline args.
        		MTHighLevel.parseCommandLineArgs();
        		// Arguments are parsed before the settings, so a close request quits before any
        		// GUI or handlers are created.
        		if (MTHighLevel.hasCloseParam())
        		{
        			// close requested on the command line: quit at once.
        			AppController.exit(false);
        			return;
        		}

        		MTHighLevel.parseSettings();

                mt.prepareStart();

                // create the event handlers
                mt.eventHandler = new DeviceEventHandler();
                // Both handlers must exist before the GUI block below registers them with the
                // dispatcher.
                mt.stateHandler = new EngineStateHandler();

                // Mac OS specific setup
                if (Constants.isMacOs())
                    new MacAppHandler();

                if (MidiTranslator.isFirstStartAfterInstall())
                    MIDI.checkOldVirtualPorts();

                Preferences.getInstance().beforeGuiCreation();

                // create GUI
                {
                    // The handler's entries are emptied before it is registered, so it starts with
                    // none.
                    mt.eventHandler.entries.clear();
                    DeviceEventDispatcher.getInstance().addEventHandler(mt.eventHandler);
                    DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
                    // Registers the handler both generally and for the dispatcher's default
                    // source.
                    dispatcher.addListener(dispatcher.defaultSource, mt.eventHandler);
                    DeviceEventDispatcher.getInstance().addStateHandler(mt.stateHandler);
                    // AppFrame: start device events dispatching
                    ScreenAction.startEvents();

                    // set up the main window, if there is one
                    if (mt.mainFrame != null)
                    {
                        // register the application frame
                        MainFrame mainWin;
                        mainWin = mt.mainFrame;
                        AppController.getInstance().setMainFrame(mainWin);

                        // window events and file drops
                        mainWin.addWindowListener(new MainFrameWindowListener(mainWin));
                        mainWin.dropTarget = new DropTarget(MainPanels.getDropComponent(), mainWin);
                        try
                        {
                            // A failure here is swallowed: file dropping is optional and startup
                            // goes on.
                            mainWin.setTransferHandler(new MainFrameTransferHandler(mainWin));
                        }
                        catch (Throwable e)
                        {
                            // not fatal, dropping files is optional
                        }
                        
                        DeviceEventDispatcher.getInstance().addListener(DeviceEventDispatcher.getInstance().mainWindowEvents, mainWin);

                        Constants.logDebug(mainWin.getClass(), "AppFrame: start");
                    }

                    Preferences.getInstance().afterGuiCreation();
                }

                if (mt.mainFrame != null)
                    mt.mainFrame.setReady(true);

                if (MidiTranslator.shouldStartService())
                    MidiTranslator.startService();

                if (MidiTranslator.isFirstStartAfterInstall())
                    MTHighLevel.displayTrayBalloon("Installed version " + Constants.getFullVersionString() + ".");

                // start dispatching events from the engine
                DeviceEventDispatcher deviceEventDispatcher;
                (deviceEventDispatcher = DeviceEventDispatcher.getInstance()).dispatchingEnabled = true;

                deviceEventDispatcher.startDispatching();

                MTHighLevel.start();

                // keep a visible splash screen on top
                synchronized (MidiTranslator.splashLock)
                {
                    // splashLock is the same lock ExitTask holds while it reads the splash screen
                    // and sets exitRequested.
                    if ((MidiTranslator.splashScreen != null) && MidiTranslator.splashScreen.isVisible())
                        MidiTranslator.splashScreen.setAlwaysOnTop(true);
                }

                // The done task runs about 200 ms later; startupDone is already true by then.
                ComponentUtils.runLater(MidiTranslator.getStartupDoneTask(), 200);
                MidiTranslator.startupDone = true;

                return;
            }
            else
            {
                // don't show the main window, display the error closing dialog instead.

                // allow the splash screen to be fully visible
                Thread.sleep(50);

                // close the splash screen
                synchronized (MidiTranslator.splashLock)
                {
                    // Sleeps 1000 ms while holding splashLock, so an ExitTask waits meanwhile;
                    // with the 50 ms above, the splash shows about 1050 ms.
                    if (MidiTranslator.splashScreen != null)
                    {
                        // let the splash screen stay visible for a while before closing it
                        Thread.sleep(1000);

                        // Removed before close, so close() does not notify MidiTranslator through
                        // splashClosed.
                        MidiTranslator.splashScreen.removeListener(MidiTranslator.getInstance());
                        MidiTranslator.splashScreen.close();
                    }
                }

                // RC is checked before alpha; anything else is reported as a beta.
                if (ir == InitResult.BETA_EXPIRED)
                {
                    String what = "beta";
                    if (MTHighLevel.isRC())
                        what = "RC";
                    else if (MTHighLevel.isAlpha())
                        what = "alpha";
                    ConfirmDialogs.showInfo("The " + what + " test phase of this version is over.<br>" +
                        "The final version should be available on the web site by now.");
                    AppController.exit(false);
                    return;
                }
                else
                {
                    // no license: show the dialog so a valid license key can be entered or the message read
                    if (MTHighLevel.isAcceptingLicenseKeys())
                    {
                        // The dialog is modal, so setVisible blocks until it is closed; the
                        // application then exits whatever was entered.
                        AboutDialog ad = new AboutDialog(MidiTranslator.getMainFrame(), ir);
                        ad.setModal(true);
                        ad.setVisible(true);
                        ad.dispose();

                        // nothing more could reasonably be done here.
                        AppController.exit(false);
                        return;
                    }

                    // engine init. failed: show an error then.
                    ConfirmDialogs.showError("An error occured initializing the engine.<br>" +
                    		 "Please reinstall this application and, if the problem persists, contact Northwind Labs.");
                    // no recovery for engine init. failure, just leave.
                    AppController.exit(false);
                    return;
                }

            }

        }
        catch (Throwable t)
        {
            // Also catches InterruptedException from the sleeps above.
            MidiTranslator.handleFatalError(t);
        }
    }

}
