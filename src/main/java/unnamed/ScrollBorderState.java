/*
 * Holder for a scroll pane, its helper, and pressed and active flags, with default insets of 1 px
 * outside and 5 px inside.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JScrollPane;

public final class ScrollBorderState {

	public Insets outerInsets = new Insets(1, 1, 1, 1);
	public Insets innerInsets = new Insets(5, 5, 5, 5);
	public JScrollPane scrollPane;
	public ScrollHelper helper;
	public boolean pressed;
	public boolean active;

	public ScrollBorderState(JScrollPane s, ScrollHelper sh, boolean isPressed, boolean isActive) {
		scrollPane = s;
		helper = sh;
		pressed = isPressed;
		active = isActive;
	}
}
