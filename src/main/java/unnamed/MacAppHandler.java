/*
 * Registers itself with java.awt.Desktop as the handler for about, preferences, open-file and quit
 * requests, and as a listener for app hide and reopen events. Each event is forwarded to the help
 * dialogs, the settings, the main frame or AppController. A double-clicked .bmtp file is opened at
 * once when Preferences is initialized; otherwise it is stored as the initial file to open later.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.AppHiddenEvent;
import java.awt.desktop.AppHiddenListener;
import java.awt.desktop.AppReopenedEvent;
import java.awt.desktop.AppReopenedListener;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.File;
import java.util.List;

public final class MacAppHandler
implements AboutHandler, AppHiddenListener, AppReopenedListener, OpenFilesHandler, PreferencesHandler, QuitHandler
{
	public MacAppHandler()
	{
		// A platform without these Desktop features throws here. The failure is only logged, and
		// the handlers registered before the throw stay in place.
		try
		{
			Desktop desktop = Desktop.getDesktop();
			
			desktop.setAboutHandler(this);
			desktop.setPreferencesHandler(this);
			// This single call registers both the AppHiddenListener and the AppReopenedListener
			// side of this object.
			desktop.addAppEventListener(this);
			desktop.setOpenFileHandler(this);
			desktop.setQuitHandler(this);
		}
		catch(Exception e)
		{
			Constants.logError(getClass(), "Error initialising macOS Java Application support: " + e.getLocalizedMessage());
		}
	}
	
	@Override
	public final void handleAbout(AboutEvent ev)
	{
		HelpMenuActions.showSupportDialog();
	}
	
	@Override
	public final void appReopened(AppReopenedEvent ev)
	{
		MidiTranslator.getMainFrame().showWindow(true);
	}
	
	@Override
	public final void handlePreferences(PreferencesEvent ev)
	{
		ActionDispatcher.showSettings(null);
	}
	
	@Override
	public final void openFiles(OpenFilesEvent ev)
	{
		// Only the first file of the event is used; any others are ignored.
		List files = ev.getFiles();
		
		if(files.size() > 0)
		{
			File f = (File)files.get(0);
			
			if(FileUtils.isBmtpFile(f))
			{
				boolean openNow = false;
				
				// The initialization check and the storing of the initial file happen together
				// under the Preferences instance's lock. The project itself is opened after the
				// lock is released.
				synchronized(Preferences.getInstance())
				{
					openNow = Preferences.getInstance().isInitialized();
					
					if(!openNow)
					{
						// Preferences model hasn't been initialised yet, set an initial file name
						Preferences.getInstance().setInitialFile(f.getAbsolutePath());
					}
				}
				
				if(openNow)
					AppController.openProject(f, true, true);
			}
			else
			{
				ConfirmDialogs.showInfo("file: " + f.getAbsolutePath() + " cannot be opened with "+MTHighLevel.getAppBaseName());
			}
		}
	}
	
	@Override
	public final void handleQuitRequestWith(QuitEvent ev, QuitResponse resp)
	{
		// Before startup has finished, the quit goes ahead without asking the user, and it is
		// logged as an error exit.
		if(MidiTranslator.startupDone)
		{
			boolean close = AppController.confirmClose(AppController.CLOSE_FOR_QUIT);
			
			if(close)
			{
				Constants.logInfo(null, MTHighLevel.getAppFullName()+" quit.");
				
				// as File > Exit: keeps the window state and the settings, and ends the program
				AppController.exit(false);
				// The quit proceeds only after AppController.exit has run. If the user declines in
				// confirmClose, cancelQuit keeps the app running.
				resp.performQuit();
			}
			else
			{
				resp.cancelQuit();
			}
		}
		else
		{
			AppController.exit(false);
			
			Constants.logInfo(null, MTHighLevel.getAppFullName()+" error exit.");
			
			resp.performQuit();
		}
	}
	
	@Override
	public final void appHidden(AppHiddenEvent e)
	{
		MidiTranslator.getMainFrame().hideToTraySafely();
	}
	
	@Override
	public final void appUnhidden(AppHiddenEvent e)
	{
		MidiTranslator.getMainFrame().showWindow(true);
	}
}
