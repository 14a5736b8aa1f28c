package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.jni.GUIEvents;
import com.selrimex.mt.jni.SerialPortAction;
import com.selrimex.mt.jni.TEventShows;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.swing.MidiTranslator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * The one way the engine reports to the GUI. The engine calls the fire methods from any thread;
 * each event is passed on the Swing event thread, in the order fired, to the listeners registered
 * in the event's list. Events fired before startDispatching wait for it; while dispatching is not
 * enabled after that, events are dropped.
 */
public final class DeviceEventDispatcher {
	private static final DeviceEventDispatcher instance = new DeviceEventDispatcher();

	public final CopyOnWriteArrayList<LogListener> logEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<TransportLogListener> incomingEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<TransportLogListener> outgoingEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<RuleLogListener> ruleEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<MidiLogListener> midiInEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<MidiLogListener> midiOutEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<MonitorPresenter> monitorEvent = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<ScreenListener> screenEventListeners = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<CaptureListener> captureSource = new CopyOnWriteArrayList<>();
	/** The handlers that pass on the device managers' events. */
	public final CopyOnWriteArrayList<DeviceEventHandler> defaultSource = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<InstanceMessageListener> mainWindowEvents = new CopyOnWriteArrayList<>();

	public volatile boolean dispatchingEnabled;

	private final CopyOnWriteArrayList<DebugLogListener> verboseEvent = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<EngineStateHandler> stateHandlers = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<MouseEventListener> mouseListeners = new CopyOnWriteArrayList<>();
	/** Holds the device listeners. */
	private DeviceEventHandler eventHandler = new DeviceEventHandler();
	/** Events waiting for startDispatching; null once it ran. */
	private List<Runnable> held = new ArrayList<>();
	private final AtomicInteger seqNo = new AtomicInteger();

	private DeviceEventDispatcher() {
	}

	public static DeviceEventDispatcher getInstance() {
		return instance;
	}

	/** Adds the listener to the list, once however often it is added. */
	public <T> void addListener(CopyOnWriteArrayList<T> list, T listener) {
		list.addIfAbsent(listener);
	}

	public <T> void removeListener(CopyOnWriteArrayList<T> list, T listener) {
		list.remove(listener);
	}

	/** The handler that holds the device listeners from now on, those added so far included. */
	public void addEventHandler(DeviceEventHandler handler) {
		handler.entries.addAllAbsent(eventHandler.entries);
		eventHandler = handler;
	}

	public void addStateHandler(EngineStateHandler handler) {
		stateHandlers.addIfAbsent(handler);
	}

	public void addListener(DeviceManagerListener listener) {
		eventHandler.entries.addIfAbsent(listener);
	}

	public void removeListener(DeviceManagerListener listener) {
		eventHandler.entries.remove(listener);
	}

	public void addListener(MouseEventListener listener) {
		mouseListeners.addIfAbsent(listener);
	}

	public void removeListener(MouseEventListener listener) {
		mouseListeners.remove(listener);
	}

	/** Registers the log window for the engine's verbose output. */
	public void register(DebugLogListener listener) {
		verboseEvent.addIfAbsent(listener);
	}

	public void unregister(DebugLogListener listener) {
		verboseEvent.remove(listener);
	}

	/** Passes on the events held so far, and every later one as it comes. */
	public synchronized void startDispatching() {
		if (held != null) {
			for (Runnable r : held) {
				SwingUtilities.invokeLater(r);
			}
			held = null;
		}
	}

	private synchronized void post(Runnable r) {
		if (held != null) {
			held.add(r);
		}
		else if (dispatchingEnabled) {
			SwingUtilities.invokeLater(r);
		}
	}

	/** The message with the time it was fired in front, while the log shows times. */
	private static String stamp(String msg) {
		return GUIEvents.isLogTimeStamps() ? new SimpleDateFormat("HH:mm:ss.SSS ").format(new Date()) + msg : msg;
	}

	public void fireMessage(String msg) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (LogListener l : logEvent) {
				l.logMessage(text, n);
			}
		});
	}

	public void fireVerbose(String msg) {
		String text = stamp(msg);
		post(() -> {
			for (DebugLogListener l : verboseEvent) {
				l.logVerboseOutput(text);
			}
		});
	}

	public void fireIncoming(String msg, TTransType type, int preset, int translator) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (TransportLogListener l : incomingEvent) {
				l.logIncoming(text, type, preset, translator, n);
			}
		});
	}

	public void fireOutgoing(String msg, TTransType type, int preset, int translator) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (TransportLogListener l : outgoingEvent) {
				l.logOutgoing(text, type, preset, translator, n);
			}
		});
	}

	public void fireRule(String msg, int preset, int translator, int rule) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (RuleLogListener l : ruleEvent) {
				l.logRule(text, preset, translator, rule, n);
			}
		});
	}

	public void fireMidiIn(int port, String msg) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (MidiLogListener l : midiInEvent) {
				l.logMidiIn(port, text, n);
			}
		});
	}

	public void fireMidiOut(int port, String msg) {
		String text = stamp(msg);
		int n = seqNo.incrementAndGet();
		post(() -> {
			for (MidiLogListener l : midiOutEvent) {
				l.logMidiOut(port, text, n);
			}
		});
	}

	public void fireMonitor(TEventShows event) {
		post(() -> {
			for (MonitorPresenter p : monitorEvent) {
				p.show(event);
			}
		});
	}

	public void fireShowScreen(Screen screen, String window) {
		post(() -> {
			for (ScreenListener l : screenEventListeners) {
				l.showScreen(screen, window);
			}
		});
	}

	public void fireHideScreen(String window) {
		post(() -> {
			for (ScreenListener l : screenEventListeners) {
				l.hideScreenWindow(window);
			}
		});
	}

	/** A screen action set a control's parameter: the control takes the value, its views follow. */
	public void fireControlValue(ScreenControl control, ScreenControl.Param param, Object value) {
		post(() -> control.setValue(param, value, true, true, true));
	}

	public void fireCaptured(String data, SerialPortAction.Type type) {
		post(() -> {
			for (CaptureListener l : captureSource) {
				l.onCaptured(data, type);
			}
		});
	}

	public void fireDevicesChanged(DeviceManager m) {
		post(() -> {
			for (DeviceEventHandler h : defaultSource) {
				h.devicesChanged(m);
			}
		});
	}

	public void fireDeviceRemoved(DeviceManager m, Device d) {
		post(() -> {
			for (DeviceEventHandler h : defaultSource) {
				h.deviceRemoved(m, d);
			}
		});
	}

	/** The engine changed the project itself, for example a preset action ran. */
	public void fireProjectChanged() {
		post(() -> {
			for (EngineStateHandler h : stateHandlers) {
				h.projectChanged();
			}
		});
	}

	/** The engine closed the project: the GUI shows the new empty one. */
	public void fireProjectClosed() {
		post(() -> {
			for (EngineStateHandler h : stateHandlers) {
				h.projectClosed();
			}
		});
	}

	/** The engine was switched on or off. */
	public void fireEngineState() {
		post(() -> {
			for (EngineStateHandler h : stateHandlers) {
				h.engineStateChanged();
			}
		});
	}

	/** A later start of the program handed over its arguments. */
	public void fireOtherInstance(String[] args) {
		post(() -> MidiTranslator.getInstance().onOtherInstance(args));
	}
}
