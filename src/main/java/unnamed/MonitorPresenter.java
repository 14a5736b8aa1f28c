package unnamed;

import com.selrimex.mt.jni.TEventShows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Lights the event monitor's indicators for the events the engine reports
 * (DeviceEventDispatcher.fireMonitor). An animated LED jumps to its brightest frame and fades out
 * frame by frame; the other indicators (the translating animation) run once through their frames.
 */
public final class MonitorPresenter implements ActionListener {
	private final EventMonitor monitor;
	private final Timer timer = new Timer(50, this);
	/** Frames still to run, per event, for the indicators that are not animated. */
	private final int[] framesLeft = new int[TEventShows.count];

	public MonitorPresenter(EventMonitor monitor) {
		this.monitor = monitor;
	}

	public void start() {
		DeviceEventDispatcher d = DeviceEventDispatcher.getInstance();
		d.addListener(d.monitorEvent, this);
	}

	public void stop() {
		DeviceEventDispatcher d = DeviceEventDispatcher.getInstance();
		d.removeListener(d.monitorEvent, this);
		timer.stop();
	}

	final void show(TEventShows event) {
		LedIcon led = monitor.getIndicator(event);
		if (led != null) {
			if (led.animated) {
				led.setFrame(led.frameCount - 1);
			}
			else {
				framesLeft[event.ordinal()] = led.frameCount;
			}
			timer.start();
		}
	}

	/** One animation step. */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean running = false;
		for (TEventShows event : TEventShows.values()) {
			LedIcon led = monitor.getIndicator(event);
			if (led == null) {
				continue;
			}
			if (led.animated) {
				if (led.frame > 0) {
					led.setFrame(led.frame - 1);
				}
				running |= led.frame > 0;
			}
			else if (framesLeft[event.ordinal()] > 0) {
				framesLeft[event.ordinal()]--;
				led.setFrame(framesLeft[event.ordinal()] == 0 ? 0 : led.frame + 1);
				running = true;
			}
		}
		if (!running) {
			timer.stop();
		}
	}
}
