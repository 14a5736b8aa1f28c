package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * The splash screen shown at startup.
 */
public class SplashScreen extends JWindow
{
	//=============================
	// Constructor
	/**
	 *
	 * @param parent the parent window to center the screen on, or null to center it on the screen.
	 *
	 * @param preDisplayDelay  minimum display time passed to the close timer; 0 or less for none.
	 */
	public SplashScreen(Window parent, int preDisplayDelay)
	{
		super(parent);

		ScaledIcon icon;
		try
		{
			icon = ImageLoader.loadHiDpiImage("/icons/splash.png");
		}
		catch (Throwable t)
		{
			Constants.logError(SplashScreen.class, "Loading splash icon icons: " + t.getLocalizedMessage(), t);
			// Without the splash image the window cannot be sized, so construction fails.
			throw (new RuntimeException("Error initializing splash icons.", t));
		}
		// prepare the window
		this.setBackground(new Color(0, 0, 0, 0));

		// set the fonts and colors for later use
		this.versionLabel = new JLabel("");
		Font font = this.versionLabel.getFont().deriveFont(Font.PLAIN, 11f);
		Font titleFont = new Font("Helvetica", Font.BOLD | Font.ITALIC , 22);
		Color color = new Color(200, 255, 255);
		this.versionLabel.setFont(font);
		this.versionLabel.setForeground(color);
		this.versionLabel.setBackground(new Color(0, 71, 83));

		// copyright info
		JLabel copyrightLabel = new JLabel(MTHighLevel.getCopyrightNotice());
		copyrightLabel.setFont(font);
		copyrightLabel.setForeground(color);

		// license info labels
		this.licenseLabel = new JLabel("Licensed to:");
		this.licenseLabel.setFont(font);
		this.licenseLabel.setForeground(Color.white);
		// Hidden until addEditionInfo finds a non-empty license name.
		this.licenseLabel.setVisible(false);
		this.licenseeLabel = new JLabel("");
		this.licenseeLabel.setFont(font);
		this.licenseeLabel.setForeground(Color.white);

		// edition title label

		this.titleLabel = new JLabel();
		this.titleLabel.setFont(titleFont);
		this.titleLabel.setForeground(Color.white);
		this.titleLabel.setVerticalTextPosition(JLabel.TOP);

		// then: place components

		int x = 130, y = 304;
		getContentPane().setLayout(null);
		placeComponent(this.titleLabel, x, y);
		y += 14 + 16;
		placeComponent(this.licenseLabel, x, y);
		y += 15;
		placeComponent(this.licenseeLabel, x, y);
		y += 14 + 8;
		placeComponent(versionLabel, x, y);
		y += 15;
		placeComponent(copyrightLabel, x, y);

		// background image component, not opaque
		LedIcon panel;
		panel = new LedIcon(icon);
		panel.setOpaque(false);
		// Added last, so it lies beneath the labels: with a null layout, components added earlier
		// are painted on top.
		placeComponent(panel, 0, 0);
		// A non-opaque content pane lets the transparent window background show around the image.
		if (getContentPane() instanceof JComponent)
			((JComponent)getContentPane()).setOpaque(false);

		Dimension dim, winSize;
		Point location;
		// The window is exactly the image size.
		winSize = dim = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		location = new Point();
		if (parent == null)
		{
			// centered on the screen

			Toolkit tk = Toolkit.getDefaultToolkit();
			dim = tk.getScreenSize();
			// Example: a 1920x1080 screen and a 600x400 image place the window at (660, 340).
			location.x = dim.width / 2 - winSize.width / 2;
			location.y = dim.height / 2 - winSize.height / 2;
		}
		else
		{
			// centered in parent

			dim = parent.getSize();
			Point ploc = parent.getLocation();
			// Offset by the parent's location, so the window centers on the parent's bounds.
			location.x = ploc.x + dim.width / 2 - winSize.width / 2;
			location.y = ploc.y + dim.height / 2 - winSize.height / 2;
		}
		setLocation(location);
		setSize(winSize);


		// mouse handling
		addMouseListener(new SplashMouseHandler(this));

		// Painted synchronously right after showing, so the image is visible before the close
		// timer is started.
		setVisible(true);
		Graphics g = getGraphics();
		try
		{
			// paint at once, so the window is shown before the timer starts
			update(g);
		}
		finally
		{
			g.dispose();
		}
		repaint();

		// start the close timer if a display time was given
		this.autoClose = preDisplayDelay > 0;
		// A delay of 0 or less leaves autoClose false, so requestClose then closes at once.
		if (this.autoClose)
		{
			this.closePending = false;
			ComponentUtils.runLater(new SplashTimeoutTask(this), preDisplayDelay);
		}
	}
	//================================
	// Custom Methods
	//
	/**
	 * Places the passed component on the splash screen.
	 * @param component the component to place
	 * @param x x coordinate
	 * @param y y coordinate
	 */
	private void placeComponent(Component component, int x, int y)
	{
		// Fixed at the preferred size at placement time; a label whose text changes later must be
		// resized, as addEditionInfo does.
		component.setSize(component.getPreferredSize());
		component.setLocation(x, y);
		getContentPane().add(component);
	}

	/**
	 * appends the passed string to the title label (always with a blank space at the end of the last word.)
	 * @param append string to append
	 */
	private void appendTitle(String append)
	{
		// Each part gets a trailing space: "Pro" then "Trial" yields "Pro Trial ".
		this.titleLabel.setText(this.titleLabel.getText() + append + " ");
	}

	/**
	 * Determines the edition based info to be placed on the splashscreen from
	 * MTHighLevel and displays it.
	 */
	public final void addEditionInfo()
	{
		String edition = MTHighLevel.getEdition();
		// An empty edition returns without setting detailsAdded, so a later call can still add the
		// details. Once they are added, further calls do nothing.
		if ((edition == null) || (edition.length() == 0))
		{
			return;
		}
		else
		{
			if (this.detailsAdded)
			{
				return;
			}
			else
			{
				this.detailsAdded = true;
			}
		}
		this.appendTitle(edition);

		if (MTHighLevel.isDemoOnly())
			appendTitle("Trial");

		// RC takes precedence over Beta; alpha builds get no suffix.
		if (MTHighLevel.isRC())
			appendTitle("RC");
		else if (MTHighLevel.isBeta())
			appendTitle("Beta");

		if (MTHighLevel.isDebugBuild())
			appendTitle("Debug");

		if (this.titleLabel != null)
			this.titleLabel.setSize(this.titleLabel.getPreferredSize());

		// The licensee name is set only when keys are accepted; "Licensed to:" appears only if
		// that name is non-empty.
		if (MTHighLevel.isAcceptingLicenseKeys())
			this.licenseeLabel.setText(MTHighLevel.getLicenseName());
		if (this.licenseeLabel.getText().length() > 0)
			this.licenseLabel.setVisible(true);
		this.licenseLabel.setSize(this.licenseLabel.getPreferredSize());
		this.licenseeLabel.setSize(this.licenseeLabel.getPreferredSize());

		this.versionLabel.setText(Constants.getFullVersionString());
		this.versionLabel.setSize(this.versionLabel.getPreferredSize());

		this.repaint();
	}
	//================================
	// Methods
	//
	/**
	 * Requests the splash screen to be closed. If it is a splash screen with a minimum display time,
	 * sets {@link #closePending} to <code>true</code>; otherwise calls {@link #close} directly.
	 */
	public final synchronized void requestClose()
	{
		// Synchronized with close(), so a pending close and a direct close do not interleave.
		if (this.autoClose)
		{
			// closed later, when the minimum display time is over
			this.closePending = true;
		}
		else
		{
			// no timer: close at once
			close();
		}
	}
	/**
	 * Closes forever and notifies the listeners for the close.
	 */
	public final synchronized void close()
	{
		// The isVisible guard makes close take effect once: listeners are notified only on the
		// first call.
		if (isVisible())
		{
			setVisible(false);
			dispose();
			if (this.listeners != null)
			{
				// Iterates backwards, checking the size each time, so a listener that removes
				// itself (re-entry on the same thread is allowed) does not cause an out-of-range
				// access.
				for (int i = this.listeners.size() - 1; i >= 0; i--)
				{
					if (i < this.listeners.size())
					{
						this.listeners.get(i).splashClosed();
					}
				}
			}
		}
	}

	/**
	 * add a new splash screen listener
	 * @param aListener new listener for splash screen events
	 */
	public final synchronized void addListener(MidiTranslator aListener)
	{
		if (this.listeners == null)
		{
			this.listeners = new ArrayList<MidiTranslator>();
		}
		// Duplicate registrations are ignored.
		if (!this.listeners.contains(aListener))
		{
			this.listeners.add(aListener);
		}
	}
	/**
	 * removes a splash screen event listener
	 * @param aListener registered splash screen event listener to remove
	 */
	public final synchronized void removeListener(MidiTranslator aListener)
	{
		if (this.listeners != null)
		{
			this.listeners.remove(aListener);
		}
	}

	//================================
	// Members
	//
	/**
	 * keeps track of whether close has been delayed until the end of minimum display time.
	 */
	boolean closePending;
	/** <code>true</code> if this is a splash screen with a minimum display time. */
	boolean autoClose;

	/** title in the panel, containing the edition */
	private JLabel titleLabel;
	/** label indicating the version */
	private JLabel versionLabel;
	/** main panel */
	private JPanel panel;
	/** label indicating the license to text, set to invisible if no license name found */
	private JLabel licenseLabel;
	/** label with the license name */
	private JLabel licenseeLabel;
	/** keeping track whether license details and edition info has been added */
	private boolean detailsAdded;

	/** array of listeners to inform about events of the splash screen */
	private List<MidiTranslator> listeners = null;
}
