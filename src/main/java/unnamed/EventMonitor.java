/*
 * Builds a window of LED indicators that shows event activity in three columns: inputs on the
 * left, a translating animation in the middle and outputs on the right. On its first start it
 * loads the three icon strips once into static fields, creates one LedIcon for each TEventShows
 * value, and adds rows only for the plugin types MTHighLevel reports. Other known types are
 * grouped into one misc row per side. Starting and stopping are passed to MonitorPresenter, and
 * the monitoring flag is saved with the window bounds. An icon load failure is kept in loadError
 * and rethrown by every later constructor call.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.TEventShows;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EventMonitor extends BaseWindow {

	private JPanel m_inPanel = null;
	private JPanel m_outPanel = null;
	private JPanel m_translatingPanel = null;

	private static ScaledIcon blueLedImage;
	private static int blueLedFrameSize;

	private static ScaledIcon redLedImage;
	private static int redLedFrameSize;

	private static ScaledIcon translatingImage;
	private static int translatingFrameSize;

	public MonitorPresenter presenter;

	private JPanel mainPanel;

	/**
	 * Static, so one failed icon load makes every later EventMonitor constructor throw.
	 */
	private static RuntimeException loadError = null;

	/**
	 * One slot per TEventShows value, indexed by ordinal. Slots are filled on the first start, so
	 * they are null before that.
	 */
	private LedIcon[] indicators;

	public EventMonitor() {
		super("Event Monitor");

		if (loadError != null) {
			throw loadError;
		}

		indicators = new LedIcon[TEventShows.count];

		presenter = new MonitorPresenter(this);
	}

	/**
	 * True between startMonitors and stopMonitors; saveSettings stores it.
	 */
	private boolean monitoring;

	private void startMonitors() {

		// m_inPanel also marks whether the panels are built, so later starts skip building and
		// only restart the presenter.
		if (m_inPanel == null) {

			// The images are static, so they load once per class rather than once per window; each
			// frame size value becomes the LedIcon's frameCount.
			if (blueLedImage == null) {
				try {
					blueLedImage = ImageLoader.loadHiDpiImage("/icons/led_blue.png");
					blueLedFrameSize = 5;

					redLedImage = ImageLoader.loadHiDpiImage("/icons/led_red.png");
					redLedFrameSize = 5;

					translatingImage = ImageLoader.loadHiDpiImage("/icons/animation_translating.png");
					translatingFrameSize = 23;

					Constants.logDebug(EventMonitor.class, "Loaded images.");
				} catch (Throwable ex) {

					Constants.logError(EventMonitor.class, "Loading icons: " + ex.getLocalizedMessage(), ex);

					loadError = new RuntimeException("Error initializing icons.", ex);
				}
			}

			m_inPanel = new JPanel();
			m_inPanel.setLayout(new BoxLayout(m_inPanel, BoxLayout.Y_AXIS));

			m_outPanel = new JPanel();
			m_outPanel.setLayout(new BoxLayout(m_outPanel, BoxLayout.Y_AXIS));

			m_translatingPanel = new JPanel();
			m_translatingPanel.setLayout(new BoxLayout(m_translatingPanel, BoxLayout.Y_AXIS));

			// getMainPanel creates mainPanel lazily, so it is called first and the field can be
			// used directly after it; the add order sets the left-to-right column order in the
			// X_AXIS box.
			getMainPanel().add(m_inPanel);
			mainPanel.add(m_translatingPanel);
			mainPanel.add(m_outPanel);

			for (TEventShows show : TEventShows.values()) {
				if (show.eventType == TEventShows.EventType.translating) {
					indicators[show.ordinal()] = new LedIcon(translatingImage, translatingFrameSize, false);
					// The translating indicator keeps its natural frame size and gets no border.
					indicators[show.ordinal()].animated = false;
				} else {
					if (show.eventType == TEventShows.EventType.in) {
						indicators[show.ordinal()] = new LedIcon(blueLedImage, blueLedFrameSize, false);
					} else {
						indicators[show.ordinal()] = new LedIcon(redLedImage, redLedFrameSize, false);
					}

					indicators[show.ordinal()].setBorder(BorderFactory.createEmptyBorder(3, 5, 0, 5));

					// fix the icon width to 16 and keep the frame's aspect ratio
					LedIcon indicator = indicators[show.ordinal()];
					// Skipped while the frame width is unknown. Example at scale 2 with a 32×40
					// frame: fixedWidth = (int)(32 + 0.5) = 32 and fixedHeight = 40/32 × 32 + 0.5
					// → 40, which getIconWidth/Height divide back to 16×20 logical pixels.
					if (indicator.frameWidth > 0) {
						indicator.fixedWidth = (int)(16.0F * indicator.scale + 0.5);
						indicator.fixedHeight = (int)((double)indicator.frameHeight / indicator.frameWidth * indicator.fixedWidth + 0.5);
						indicator.repaint();
					}
				}
			}

			// Each plugin of a listed type adds its own row. All other known types together add at
			// most one misc row, after the loop.
			boolean miscIn = false;

			int[] ins = MTHighLevel.getPlugins(true);
			for (int i = 0; i < ins.length; i++) {
				TTransType type = TTransType.getType(ins[i]);
				switch (type) {
				case ttMidi:
					addEventRow(TEventShows.esMidiIn, m_inPanel);
					break;

				case ttKey:
					addEventRow(TEventShows.esKeyIn, m_inPanel);
					break;

				case ttTimer:
					addEventRow(TEventShows.esTimerIn, m_inPanel);
					break;

				case ttSerialPort:
					addEventRow(TEventShows.esSerialIn, m_inPanel);
					break;

				default:
					// Unknown, none and legacy plugins add no row at all.
					if ((type != TTransType.ttUnknown) && (type != TTransType.ttNone) && (type != TTransType.ttLegacy)) {
						miscIn = true;
					}
					break;
				}
			}

			if (miscIn) {
				addEventRow(TEventShows.esMiscIn, m_inPanel);
			}

			addEventRow(TEventShows.esTranslating, m_translatingPanel);

			boolean miscOut = false;

			int[] outs = MTHighLevel.getPlugins(false);
			for (int i = 0; i < outs.length; i++) {
				TTransType type = TTransType.getType(outs[i]);
				switch (type) {
				case ttMidi:
					addEventRow(TEventShows.esMidiOut, m_outPanel);
					// A MIDI output plugin adds two rows, out and thru.
					addEventRow(TEventShows.esMidiThru, m_outPanel);
					break;

				case ttKey:
					addEventRow(TEventShows.esKeyOut, m_outPanel);
					break;

				case ttTimer:
					addEventRow(TEventShows.esTimerOut, m_outPanel);
					break;

				case ttSerialPort:
					addEventRow(TEventShows.esSerialOut, m_outPanel);
					break;

				case ttMouse:
					addEventRow(TEventShows.esMouseOut, m_outPanel);
					break;

				default:
					if ((type != TTransType.ttUnknown) && (type != TTransType.ttNone) && (type != TTransType.ttLegacy)) {
						miscOut = true;
					}
					break;
				}
			}

			if (miscOut) {
				addEventRow(TEventShows.esMiscOut, m_outPanel);
			}

			PanelUtils.applyPanelBackground((Container)mainPanel);
		}

		// Runs on every start, including restarts after the panels already exist.
		presenter.start();

		monitoring = true;
	}

	private void stopMonitors() {
		presenter.stop();

		monitoring = false;
	}

	@Override
	protected final void onStop() {
		stopMonitors();
	}

	@Override
	protected final void onStart() {
		startMonitors();
	}

	@Override
	protected final void restoreSettings() {
		restoreBounds(PreferenceKeys.keyEventWindowLeft, PreferenceKeys.keyEventWindowTop, PreferenceKeys.keyEventWindowWidth, PreferenceKeys.keyEventWindowHeight, PreferenceKeys.keyEventWindowDialog);
	}

	@Override
	protected final void saveSettings() {
		saveBounds(PreferenceKeys.keyEventWindowLeft, PreferenceKeys.keyEventWindowTop, PreferenceKeys.keyEventWindowWidth, PreferenceKeys.keyEventWindowHeight, PreferenceKeys.keyEventWindowDialog);
		// Records whether monitoring was running when the window's settings were saved.
		Preferences.getInstance().put(PreferenceKeys.keyEventWindowMonitorStarted, Boolean.valueOf(monitoring));
	}

	//This function fills our panel myPanel with a row for the specified event.
	private void addEventRow(TEventShows event, JPanel myPanel) {
		// A null event adds nothing.
		if (event != null) {

			JPanel row = new JPanel(new BorderLayout(0, 0));

			JLabel name = new JLabel(event.displayName);

			String position = null;

			// Input rows put the LED on the right edge beside a right-aligned label, and output
			// rows put it on the left, so the LEDs sit next to the middle column.
			if (event.eventType == TEventShows.EventType.in) {
				position = BorderLayout.EAST;
				name.setHorizontalAlignment(SwingConstants.RIGHT);
			} else if (event.eventType == TEventShows.EventType.out) {
				position = BorderLayout.WEST;
			} else if (event.eventType == TEventShows.EventType.translating) {
				position = BorderLayout.CENTER;
			} else {
				// For any other type, position stays null and the row holds only the label.
				MidiTranslator.reportError("EventType other is not implemented yet");
			}

			if (position != null) {
				row.add(indicators[event.ordinal()], position);
			}

			// The translating row shows only its indicator, without a name.
			if (event.eventType != TEventShows.EventType.translating) {
				row.add(name, BorderLayout.CENTER);
			}

			myPanel.add(row);
		}
	}

	@Override
	protected final JComponent getMainPanel() {
		// Built once on first request; the black line border is added only when custom colours are
		// on.
		if (mainPanel == null) {

			mainPanel = new JPanel();

			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

			UiColors.setBackgroundFromKey("Panel.background.darker", mainPanel);
			if (AppTheme.customColors) {
				mainPanel.setBorder(BorderFactory.createLineBorder(AppTheme.black));
			}
		}

		return mainPanel;
	}

	public final LedIcon getIndicator(TEventShows event) {
		// Returns null before the first start, since the slots are filled only then.
		return indicators[event.ordinal()];
	}

	@Override
	protected final JComponent getFooter() {
		// This window has no footer.
		return null;
	}

	@Override
	public final void setActive(boolean active) {
		// While locked, activation requests are ignored.
		if (!locked) {
			if (active) {
				startMonitors();
				return;
			}
			stopMonitors();
		}
	}
}
