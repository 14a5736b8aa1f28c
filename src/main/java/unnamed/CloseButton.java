/*
 * Button that paints a close cross, optionally without its normal background; in that case the
 * cross moves 1 px when pressed.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JButton;

public class CloseButton extends JButton {

	private int iconSize = 0;
	private boolean backgroundPainted = true;

	public CloseButton() {
		this(0);
	}

	private CloseButton(int iconSize) {
		this.iconSize = iconSize;
	}

	public final int getIconSize() {
		int s = iconSize;
		// A size of 0 means half the current height, e.g. 11 px for a 22 px button.
		if (s == 0)
			s = getHeight() / 2;
		return s;
	}

	public final void disableBackground(boolean b) {
		backgroundPainted = !b;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (backgroundPainted)
			super.paintComponent(g);
		ButtonPainter.paintCloseCross(g, this, getIconSize(), !backgroundPainted);
	}
}
