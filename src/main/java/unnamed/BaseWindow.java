package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A tool window (log window, event monitor). Its content, the action target, is docked as a tab in
 * the main window's tab area, or stands in this window when the tab is maximized or there is no
 * main window. Which of the two is kept in the settings with the window's bounds.
 *
 * Subclasses give the parts (options strip, main panel, footer) and the hooks: started when
 * opened, stopped when closed, settings restored before and saved after.
 */
public class BaseWindow extends JDialog {
	private static final Map<Class<? extends BaseWindow>, BaseWindow> windows = new HashMap<>();

	/** Set once the window is disposed; it is not opened again. */
	public boolean disposed;
	/** True while the window is not docked: the tab area's activation requests are ignored. */
	public boolean locked = true;
	private boolean opened;
	private boolean standalone;
	private ActionTarget actionTarget;

	public BaseWindow(String title) {
		super(MidiTranslator.getMainFrame(), title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close(true, false);
			}
		});
	}

	/**
	 * Opens the one window of this kind, made on first use: docked or standing alone as last time,
	 * or brought to the front when it is open.
	 */
	public static synchronized BaseWindow open(Class<? extends BaseWindow> kind) {
		BaseWindow w = windows.get(kind);
		if (w == null || w.disposed) {
			try {
				w = kind.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + kind.getSimpleName(), e);
			}
			windows.put(kind, w);
		}
		w.open();
		return w;
	}

	/** Saves the settings of each open window, as closing it does; at the exit. */
	public static synchronized void saveOpenWindows() {
		for (BaseWindow w : windows.values()) {
			if (w.opened) {
				w.saveSettings();
			}
		}
	}

	public void open() {
		if (!opened) {
			opened = true;
			ensureComponents();
			restoreSettings();
			setMaximized(standalone);
			onStart();
		}
		else if (getTabs() != null && !standalone) {
			getTabs().addTab(this, true);
		}
		else {
			toFront();
		}
	}

	/**
	 * Closes the window: stops it, takes its tab out of the tab area if removeTab, and saves its
	 * settings; with dispose it is thrown away instead, keeping nothing (as when the settings are
	 * reset).
	 */
	public void close(boolean removeTab, boolean dispose) {
		if (opened) {
			opened = false;
			locked = true;
			onStop();
			if (!dispose) {
				saveSettings();
			}
			TabbedDocumentPane tabs = getTabs();
			if (removeTab && tabs != null && tabs.indexOfComponent(getActionTarget()) >= 0) {
				tabs.remove(tabs.indexOfComponent(getActionTarget()));
			}
			setVisible(false);
		}
		if (dispose && !disposed) {
			disposed = true;
			dispose();
		}
	}

	/** Maximized: the content stands in this window; otherwise it is docked as a tab. */
	public void setMaximized(boolean maximized) {
		TabbedDocumentPane tabs = getTabs();
		standalone = maximized || tabs == null;
		if (opened) {
			if (standalone) {
				locked = true;
				getContentPane().add(getActionTarget(), BorderLayout.CENTER);
				setVisible(true);
				// A tab that was not selected had been stopped by the tab area.
				onStart();
			}
			else {
				setVisible(false);
				locked = false;
				tabs.addTab(this, true);
				int index = tabs.indexOfComponent(getActionTarget());
				if (tabs.getTabComponentAt(index) == null) {
					tabs.setTabComponentAt(index, createTabHeader(tabs));
				}
			}
		}
	}

	/** The tab's title with its buttons: stand alone as a window, close. */
	private JComponent createTabHeader(TabbedDocumentPane tabs) {
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
		header.setOpaque(false);
		header.add(new JLabel(getTitle()));
		JButton undock = new JButton("\u25A1");
		undock.setToolTipText("Show as Window");
		undock.setMargin(new Insets(0, 2, 0, 2));
		undock.addActionListener(e -> tabs.onMaximized(tabs.indexOfComponent(actionTarget)));
		header.add(undock);
		CloseButton close = new CloseButton();
		close.setToolTipText("Close");
		close.setPreferredSize(new Dimension(16, 16));
		close.addActionListener(e -> tabs.remove(tabs.indexOfComponent(actionTarget)));
		header.add(close);
		return header;
	}

	/** Activated or deactivated as its tab is selected or left. */
	public void setActive(boolean active) {
	}

	public ActionTarget getActionTarget() {
		ensureComponents();
		return actionTarget;
	}

	/** Builds the content once: options strip on top, the main panel, the footer below. */
	public final void ensureComponents() {
		if (actionTarget == null) {
			actionTarget = new ActionTarget(this);
			JComponent c = createOptionsPanel();
			if (c != null) {
				actionTarget.add(c, BorderLayout.NORTH);
			}
			c = getMainPanel();
			if (c != null) {
				actionTarget.add(c, BorderLayout.CENTER);
			}
			c = getFooter();
			if (c != null) {
				actionTarget.add(c, BorderLayout.SOUTH);
			}
			HelpMenuActions.bindAccelerators(actionTarget);
		}
	}

	private static TabbedDocumentPane getTabs() {
		MainFrame frame = MidiTranslator.getMainFrame();
		return frame == null ? null : frame.getLeftPane().getTabPanel();
	}

	/** Restores the bounds and whether the window stands alone (standaloneKey). */
	public final void restoreBounds(PreferenceKeys left, PreferenceKeys top, PreferenceKeys width, PreferenceKeys height,
			PreferenceKeys standaloneKey) {
		WindowBounds.restoreBounds(this, left, top, width, height);
		standalone = Preferences.getInstance().getBoolean(standaloneKey);
	}

	public final void saveBounds(PreferenceKeys left, PreferenceKeys top, PreferenceKeys width, PreferenceKeys height,
			PreferenceKeys standaloneKey) {
		WindowBounds.saveBounds(this, left, top, width, height);
		Preferences.getInstance().put(standaloneKey, Boolean.valueOf(standalone));
	}

	protected JComponent createOptionsPanel() {
		return null;
	}

	protected JComponent getMainPanel() {
		return null;
	}

	protected JComponent getFooter() {
		return null;
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected void restoreSettings() {
	}

	protected void saveSettings() {
	}
}
