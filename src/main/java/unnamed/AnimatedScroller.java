/*
 * Steps an icon's frame index one frame at a time on a Swing timer until it reaches a target
 * frame, then stops the timer. scrollTo sets the direction and target and starts the one shared
 * timer. Each tick in actionPerformed moves the frame under the same lock and then repaints the
 * owner, or this icon if there is no owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public final class AnimatedScroller extends LedIcon implements ActionListener {

	private boolean wrap;

	private boolean forward = false;
	private boolean stopPending = false;
	private int targetIndex = 0;
	private Timer timer = null;

	public AnimatedScroller(ScaledIcon image, int frameCount, boolean triPhaseTransition, boolean wrapFrames) {
		super(image, frameCount, false);
		wrap = wrapFrames;
	}

	public final synchronized void scrollTo(int index, boolean ignored) {
		if (wrap)
			forward = true;
		else {
			// Without wrapping, the direction comes from the target: target 5 from frame 2 steps
			// forward, and target 1 steps back.
			forward = index > frame;
		}

		// 停止计时；
		if (index == frame) {
			if (timer != null) {
				targetIndex = frame;
				stopPending = false;
				timer.stop();
			}
			return;
		}

		stopPending = false;
		targetIndex = index;
		if (timer == null) {
			// Created on first use; it ticks every 33 ms, and the first tick comes with no delay.
			timer = new Timer(33, this);
			timer.setInitialDelay(0);
		}
		if (timer.isRunning())
			return;
		timer.start();
	}

	public final void stopAnimation() {
		if (timer != null) {
			timer.stop();
		}
	}

	public final void actionPerformed(ActionEvent evt) {
		synchronized (this) {
			if (targetIndex == frame) {
				if (!stopPending) {
					timer.stop();
					return;
				}
				stopPending = false;
			}
			int j;
			if (forward)
				j = frame + 1;
			else
				j = frame - 1;
			if (j >= frameCount) {
				if (wrap)
					j = 0;
				else {
					j = frameCount - 2;
					forward = false;
				}
			} else if (j < 0) {
				if (wrap)
					j = frameCount - 1;
				else {
					j = 1;
					forward = true;
				}
			}
			frame = j;
		}
		if (owner != null) {
			owner.repaint();
			return;
		} else {
			repaint();
			return;
		}
	}
}
