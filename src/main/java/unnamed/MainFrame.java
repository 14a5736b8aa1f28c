/*
 * Builds the main window, with the toolbar on top and a horizontal split pane holding the main
 * panel on the left and a side panel on the right. It handles minimizing or hiding to the tray,
 * restoring, app foreground and background changes, file drops and title updates. initialize must
 * be called after the constructor to build the contents and register the listeners. onStartupDone
 * and handleLaunch decide the visibility at start. Window changes requested off the event dispatch
 * thread are posted to it as task objects.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.desktop.AppForegroundEvent;
import java.awt.desktop.AppForegroundListener;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.WindowConstants;

public class MainFrame extends JFrame implements EditorEventListener, InstanceMessageListener, ActionHandler, RestorableWindow,
		AppForegroundListener, DropTargetListener, ComponentListener,
		WindowFocusListener {

	private MainSplitPanel leftPane;
	private SidePanel rightPane;
	private JSplitPane splitPane;
	/**
	 * Side panel width saved when the panel is hidden after having been shown; -1 until then.
	 */
	private int savedSideWidth = -1;
	/**
	 * Becomes true only once setSideVisible has actually laid out the side panel on a split pane
	 * with nonzero width.
	 */
	private boolean sideShown = false;
	private MainMenuBar menuBar;
	public boolean sideVisible = false;
	/**
	 * The split pane's own divider size, restored when the side panel is shown again; the divider
	 * is set to 0 while the panel is hidden.
	 */
	private int dividerSize;

	DropTarget dropTarget;
	/**
	 * Set when minimize iconifies the window; while true, notifyMinimizedToTray shows no balloon.
	 */
	boolean minimizing;
	boolean hiddenToTray = false;
	boolean startupDone = false;
	/**
	 * Last bounds seen in the NORMAL state, so maximized or iconified bounds never replace it.
	 */
	private Rectangle savedBounds = new Rectangle();

	public MainFrame() {
	}

	public final void initialize() {
		// The close button does not close or hide the frame by itself.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		menuBar = MainMenuBar.getInstance();
		this.setJMenuBar(menuBar);
		toolBar = MainToolBar.getInstance();
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(getSplitPane(), BorderLayout.CENTER);
		
		this.setBounds(100, 100, 920, 610);
		
		Constants.applyWindowIcons(this);
		addComponentListener(this);
		addWindowFocusListener(this);

		// The window state listener is registered only on systems other than macOS.
		if (!Constants.isMacOs()) {
			this.addWindowStateListener(new MainFrameStateListener(this));
		}
		
		Desktop.getDesktop().addAppEventListener(this);
		updateTitle();
		
		DeviceEventDispatcher dispatcher = DeviceEventDispatcher.getInstance();
		dispatcher.addListener(dispatcher.mainWindowEvents, this);
	}

	
	/**
	 * Starts true, so a foreground event does nothing until a background event has come first.
	 */
	boolean appActive = true;
	Timer focusTimer = null;
	@Override
	public void	appRaisedToForeground(AppForegroundEvent e) {
		if (e != null) {
			Constants.logDebug(this.getClass(), "App raised to Foreground");
		}

		// Only the switch from inactive to active reaches the native layer. The one-shot 200 ms
		// timer is created once and restarted on each such switch.
		if (appActive == false) {
			MTHighLevel.setApplicationActive(true);
			appActive = true;
			
			if (focusTimer == null) {
				focusTimer = new Timer(200, new FocusWorkaroundListener(this));
			}
			focusTimer.setRepeats(false);
			focusTimer.start();
		}
	}
	
	@Override
	public void	appMovedToBackground(AppForegroundEvent e) {
		if (e != null) {
			Constants.logDebug(this.getClass(), "App moved to background");
		}

		if (appActive) {
			appActive = false;
			MTHighLevel.setApplicationActive(false);
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		Constants.logDebug(this.getClass(), "Application got focus.");
		// Gaining window focus counts as coming to the foreground; stopping the timer right
		// afterwards means FocusWorkaroundListener only fires when the app is raised without the
		// window gaining focus within 200 ms.
		appRaisedToForeground(null);
		if (focusTimer != null) {
			focusTimer.stop();
		}
	}
	@Override
	public void windowLostFocus(WindowEvent e) {
		Constants.logDebug(this.getClass(), "Application lost focus.");
		appMovedToBackground(null);
	}

	private static int minimizeCount = 0;
	final void notifyMinimizedToTray() {

		// No balloon during an explicit minimize, when the preference is off, or before start-up
		// has finished.
		boolean showBalloon =
				!minimizing &&
				Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentNotifyMinimizedToTray) && 
				startupDone;
		
		if (showBalloon) {
			// The counter is checked before it is incremented: the first three balloons leave the
			// preference on, and the fourth turns it off while still being shown.
			if (minimizeCount++ >= 3) {
				Preferences.getInstance().put(PreferenceKeys.keyCurrentNotifyMinimizedToTray, Boolean.FALSE);
			}
			MTHighLevel.displayTrayBalloon("Minimized to " + Constants.getTrayLabel() + ".");
		}
	}

	public final void onStartupDone() {
		if (startupDone) {
			return;
		}
		boolean minimized = (getExtendedState() & JFrame.ICONIFIED) != 0;
		
		Constants.logDebug(MainFrame.class, "start-up done. minimized=" + minimized);
		
		// Off macOS, a window that is hidden or minimized after start goes to the tray if a tray
		// icon is visible and the preference asks for it. On macOS, a visible, non-minimized
		// window is hidden when the start-minimized preference is set.
		if (Constants.isMacOs() == false) {
			if (minimized || isVisible() == false) {

				boolean minimizeToTray = 
					Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentMinimizeToTray);

				if (MTHighLevel.isTrayIconVisible() && minimizeToTray) {
					hideToTraySafely();
				}
			}
		} else {
			if (minimized == false && isVisible()) {
				boolean preferIconMinimize = 
					Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized);
				if (preferIconMinimize) {
					hideToTraySafely();
				}
			}
		}

		// Set last, so a second call returns at once.
		startupDone = true;
	}

	/**
	 * Called once the window and the engine are started: from now on the panels may write their
	 * values to the engine.
	 */
	public final void setReady(boolean ready) {
		AppController.getInstance().setReady(ready);
	}

	public final boolean isMinimized() {
		int state = getExtendedState();
		if ((state & JFrame.ICONIFIED) != 0) {
			return true;
		}
		return false;
	}

	public final void minimizeSafely() {
		if (SwingUtilities.isEventDispatchThread()) {
			minimize();
		} else {
			SwingUtilities.invokeLater(new MinimizeTask(this));
		}
	}
	
	protected final void minimize() {
		boolean hasIcon = MTHighLevel.isTrayIconVisible();
		// Tray hiding needs a visible tray icon, the preference and a system other than macOS;
		// otherwise the frame is made visible if needed and the ICONIFIED bit is added to its
		// state, only when that bit was not already set.
		boolean minimizeToTray = 
				hasIcon && 
				Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentMinimizeToTray) && 
				!Constants.isMacOs();

		if (minimizeToTray) {
			hideToTraySafely();
		} else {
			if (!isVisible()) { setVisible(true); }
			if (isVisible()) {
				int state = getExtendedState();
				int newState = state | JFrame.ICONIFIED;
				if (state != newState) {
					minimizing = true;
					setExtendedState(newState);
					Constants.logDebug(MainFrame.class, "minimize. state=" + getExtendedState());
				}
			}
		}
	}

	public final void hideToTraySafely() {
		if (SwingUtilities.isEventDispatchThread()) {
			hideToTray();
		} else {
			SwingUtilities.invokeLater(new HideToTrayTask(this));
		}
	}
	
	protected final void hideToTray() {

		// With a tray icon, the window and the application icon are hidden and a balloon may
		// follow. Without one, macOS just hides the window and other systems minimize. minimize
		// only comes back here when an icon is visible, so the two do not call each other in a
		// loop while the icon state stays the same.
		boolean hide = MTHighLevel.isTrayIconVisible();
		if (hide) {
			setVisible(false);
			Constants.logDebug(MainFrame.class, "hide app icon.");
			hiddenToTray = true;
			MTHighLevel.showApplicationIcon(false);
			notifyMinimizedToTray();
			return;
		}
		if (Constants.isMacOs()) {
			setVisible(false);
			return;
		}
		minimizeSafely();
	}
	

	public final void showWindow(boolean update) {
		if (SwingUtilities.isEventDispatchThread()) {
			// Both paths restore without maximizing and bring the app to the front.
			restoreWindow(true, false);
		} else {
			SwingUtilities.invokeLater(new ShowWindowTask(this, true));
		}
	}
	
	protected final void restoreWindow(boolean update, boolean maximize) {


		// Set whenever anything visible changed; it then leads to displayTrayBalloon being called
		// with an empty text.
		boolean refresh = false;
		
		if (hiddenToTray) {
			Constants.logDebug(this.getClass(), "show app icon");
			MTHighLevel.showApplicationIcon(true);
			hiddenToTray = false;
			refresh = true;
		}
		if (isVisible() == false) {
			Constants.logDebug(this.getClass(), "set visible");
			setVisible(true);
			refresh = true;
		}

		int state = getExtendedState();
		if ((state & JFrame.ICONIFIED) != 0) {
			Constants.logDebug(this.getClass(), "Un-Iconify");
			// Clears only the ICONIFIED bit, so a maximized window comes back maximized.
			state = state & ~JFrame.ICONIFIED;
		}
		if (maximize && (state & JFrame.MAXIMIZED_BOTH) == 0) {
			Constants.logDebug(this.getClass(), "Force Maximize");
			state = state | JFrame.MAXIMIZED_BOTH;
		}
		// only change the window state when it differs
		if (state != getExtendedState()) {
			setExtendedState(state);
			refresh = true;
		}
		
		if (update) {
			Constants.logDebug(this.getClass(), "bring to front");
			MTHighLevel.bringApplicationToFront();
			this.repaint();

			refresh = true;
		}
		
		if (refresh) {
			MTHighLevel.displayTrayBalloon("");
		}
		
	}

	public final void setSideVisible(boolean show) {
		
		// The wanted state is stored even when the split pane has no width yet; componentResized
		// calls again while sideShown is false, until the layout can be applied.
		boolean changed = (sideVisible != show);

		sideVisible = show;
		int w = getSplitPane().getWidth();
		if (w == 0) { // not realized yet
			return;
		}
		// Nothing to do if the panel is already laid out and the state is unchanged.
		if (changed == false && sideShown == true) {
			return;
		}

		if (show) {
			// Width comes from the saved width, then the preference, then a third of the pane,
			// clamped to leave 60 pixels on each side. For example, a pane 900 wide with neither
			// gives 300, with the divider at 600.
			int sideWidth = savedSideWidth;
			if (savedSideWidth <= 0) {
				sideWidth = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentMainEditorPanelWidth);
			}
			if (sideWidth <= 0) {
				sideWidth = w / 3;
			}
			if (sideWidth < 60) {
				sideWidth = 60;
			}
			if (sideWidth >= w - 60) {
				sideWidth = w - 60;
			}

			getRightPane().setVisible(true);
			getSplitPane().setDividerLocation(w - sideWidth);
			getSplitPane().setDividerSize(dividerSize);
			sideShown = true;
		
		} else {
			if (sideShown == true) {
				// Saves the current width only if the panel had really been laid out.
				savedSideWidth = w - getSplitPane().getDividerLocation();
			}
			getRightPane().setVisible(false);
			getSplitPane().setDividerSize(0);	
		}
	}

	public final int getSideWidth() {
		// Returns -1 before the panel was ever shown, the live width while visible, and the saved
		// width while hidden.
		if (sideShown == false) {
			return -1;
		}
		if (sideVisible) {
			return getSplitPane().getWidth() - getSplitPane().getDividerLocation();
		} else {
			return savedSideWidth;
		}
	}

	public final MainSplitPanel getLeftPane() {
		if (leftPane == null) {
			leftPane = new MainSplitPanel();
		}
		return leftPane;
	}
	public final SidePanel getRightPane() {
		if (rightPane == null) {
			rightPane = new SidePanel();
		}
		return rightPane;
	}
	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
					getLeftPane(), getRightPane());
			// A weight of 1.0 gives all extra width to the left pane on resize, so the side panel
			// keeps its width.
			splitPane.setResizeWeight(1.0);
			splitPane.setBackground(AppTheme.windowBackground);
			dividerSize = splitPane.getDividerSize();
			splitPane.setBorder(BorderFactory.createMatteBorder(0,4,4,0, splitPane.getBackground()));
		}
		return splitPane;
	}



	private void updateTitle() {
		
		// For example, "Project - full app name *" when the project has unsaved changes.
		String title = AppController.getProjectName();
		title += (" - " + MTHighLevel.getAppFullName());
		AppController c = AppController.getInstance();
		if (c.modified) {
			title += " *";
		}
		setTitle(title);
	}

	private MainToolBar toolBar;
	
	@Override
	public void componentHidden(ComponentEvent e) {
	}
	@Override
	public void componentMoved(ComponentEvent e) {
		// Tracks bounds only in the NORMAL state; getSavedBounds returns live bounds in that state
		// and this saved value otherwise.
		if (getExtendedState() == JFrame.NORMAL) {
			savedBounds = getBounds();
		}
	}
	@Override
	public void componentResized(ComponentEvent e) {
		
		// Retries the side panel layout until it has been applied once.
		if (sideShown == false) { 
			setSideVisible(sideVisible);
		}

		if (getExtendedState() == JFrame.NORMAL) {
			savedBounds = getBounds();
		}
	}
	@Override
	public void componentShown(ComponentEvent e) {
	}
	@Override
	public final void onProjectEvent(EditorEvent evt) {
		if (evt == EditorEvent.PROJECT_HAS_CHANGES_CHANGE
			||
			evt == EditorEvent.PROJECT_RENAMED) {
				updateTitle();
		}
	}

	private static DataFlavor urlFlavor = null;
	private static DataFlavor getUrlFlavor() {

		// Created on first use and cached for later calls.
		if (urlFlavor == null) {
	        try {
	            urlFlavor = new DataFlavor("application/x-java-url; class=java.net.URL");
	        } catch (ClassNotFoundException e) {
        		if (Constants.debugLogging) {
	                e.printStackTrace();
        		}
	        }
		}
		return urlFlavor;
	}

	private static boolean isUrlFlavor(DataFlavor flavor) {
        if (flavor == null) {
        	return false;
        }
        return flavor.equals(getUrlFlavor());
    }
	
    private static boolean hasFileFlavor(DataFlavor[] flavors) {
    	// True at the first flavor that is the URL flavor or a file list; an exception on one
    	// flavor is logged and the next flavor is checked.
    	for (DataFlavor flavor: flavors) {
    		try {
        		if (isUrlFlavor(flavor)) {
        			return true;
        		}
        		if (flavor.isFlavorJavaFileListType()) {
        			return true;
        		}
    		} catch (Exception e) {
        		if (Constants.debugLogging) {
                    e.printStackTrace();
        		}
    		}
    	}
        return false;
    }

    static boolean canImport(TransferHandler.TransferSupport support) {

    	if (support.isDataFlavorSupported(getUrlFlavor())) {
    		return true;
    	}
    	if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
    		return true; // may be File or URL
    	}
        return false;
    }

    /**
     * Finds the dropped file, either from a file list or from a file: URL.
     * @param transferable the transferable object
     * @return the first file found, or null
     */
    public static File extractFile(Transferable transferable) {
    	
    	// Looks first for the URL flavor, otherwise takes the first entry of a file list. If no
    	// URL was found, including when the file list was empty, it scans every offered flavor for
    	// a URL. Only file: URLs become a File.
    	String unprocessedURL = null;
    	try {
    		if (transferable.isDataFlavorSupported(getUrlFlavor())) {
    			Object o = transferable.getTransferData(getUrlFlavor());
    			if (o != null) {
    				if (o instanceof URL) {
    					unprocessedURL = ((URL)o).toString();
    				}
    			}
    		} else {
    			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
	    			Object o = transferable.getTransferData(DataFlavor.javaFileListFlavor);
					if (o instanceof List) {
						List files = (List)o;
						if (files.size() > 0) {
							return (File)files.get(0);
						}
					}
	    		}
    		}
        } catch (Exception e) {
    		if (Constants.debugLogging) {
                e.printStackTrace();
    		}
        }

    	if (unprocessedURL == null) {
	        for (DataFlavor flavor: transferable.getTransferDataFlavors()) {
	        	try {
		        	if (isUrlFlavor(flavor)) {
		    			Object o = transferable.getTransferData(flavor);
		            	if (o instanceof URL) {
		            		URL url = (URL) o;
		            		unprocessedURL = url.toString();
		            	}
		        	}
	        	} catch (Exception e) {
		    		if (Constants.debugLogging) {
		                e.printStackTrace();
		    		}
		        }
	        }
	    }
    	
    	if (unprocessedURL == null) {
    		return null;
    	}
    	if (unprocessedURL != null && unprocessedURL.startsWith("file:")) {
			// file:/x, file:///x and file://localhost/x name the same file; the URI undoes every escape
			String fileName = unprocessedURL.replace(" ", "%20");
			if (fileName.startsWith("file://localhost/")) {
				fileName = "file:///" + fileName.substring(17);
	 		}
			try {
				return new File(new URI(fileName));
			} catch (Exception e) {
				// A URI that does not parse or cannot name a file gives null.
				return null;
			}
			
		}
    	return null;
    }
    
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		 // Any file-like drag is accepted as a copy; checking the file itself only affects the
		 // debug log.
		 if (hasFileFlavor(dtde.getCurrentDataFlavors())) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
			Transferable t = dtde.getTransferable();
	        File file = extractFile(t);
	        if (FileUtils.isBmtpFile(file) && file.exists()) {
				Constants.logDebug(MainFrame.class, "dragEnter: " + file);
	        } else {
				Constants.logDebug(MainFrame.class, "dragEnter: is File (or URL), but we don't know what it is.");
	          }
		 } else {
			Constants.logDebug(MainFrame.class, "dragEnter: is not a file");
			dtde.rejectDrag();
		 }
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

    @Override
    public void drop(DropTargetDropEvent dtde) {
        if (hasFileFlavor(dtde.getCurrentDataFlavors())) {
            // A file-like drop is accepted first, but is reported complete only when it opens an
            // existing project file; otherwise dropComplete(false) follows.
            dtde.acceptDrop(DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
            Transferable transferable = dtde.getTransferable();
            File file = extractFile(transferable);

	        if (FileUtils.isBmtpFile(file) && file.exists()) {
	    		AppController.openProject(file, false, true); 
	            
	    		dtde.dropComplete(true);
		        return;
	        }
        }
        dtde.dropComplete(false);
    }

	@Override
	public final void onAction(int id) {
		// Actions are always deferred to a later turn of the event dispatch thread, even when
		// called on it.
		SwingUtilities.invokeLater(new ActionTask(this, id));
	}
	
	@Override
	public final Rectangle getSavedBounds() {
		if (getExtendedState() == JFrame.NORMAL) {
			return this.getBounds();
		}
		return savedBounds;
	}
	
	@Override
	public final void setSavedBounds(Rectangle bounds) {
		savedBounds = bounds;
	}
	
	@Override
	public final void onOtherInstanceMessage(InstanceMessage msg) {
		// Only a second start without arguments brings the window back.
		if (msg == InstanceMessage.OtherInstanceStartedNoArgs) {
			showWindow(true);
		}
	}

	public final void handleLaunch(boolean atStartup) {


		// Both command-line flags are read and reset, so they apply to one launch only.
		boolean minimizeCl = MTHighLevel.hasMinimizeCommandLineParamAndReset();
		boolean maximizeCl = MTHighLevel.hasMaximizeCommandLineParamAndReset();
		
        // The preferences only minimize at start-up, and never when maximizing was requested on
        // the command line; the minimize flag on its own applies at any launch.
        boolean minimize =
        	atStartup && !maximizeCl &&
        	(
        		Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentStartMinimized)
        	||
        		!Preferences.getInstance().getBoolean(PreferenceKeys.keyCurrentMainVisible)
        	);
        
		if (minimize || minimizeCl) {
			// On macOS the window is hidden instead of being iconified.
			if (Constants.isMacOs()) {
				hideToTraySafely();
			} else {
				minimizeSafely();
			}
		} else {
			if (maximizeCl) {
				if (SwingUtilities.isEventDispatchThread()) {
					// Maximizing restores the window, clears iconification and forces
					// MAXIMIZED_BOTH.
					restoreWindow(true, true);
				} else {
					SwingUtilities.invokeLater(new MaximizeTask(this));
				}
			} else {
				setVisible(true);
				showWindow(true);
			}
		}
	}
}
