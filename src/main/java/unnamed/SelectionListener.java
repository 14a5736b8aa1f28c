package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.event.MouseEvent;

/**
 * The editor behind a ScreenCanvas: told when the selection changes, and given the mouse events
 * of the canvas's control panels.
 */
public interface SelectionListener {
	void onSelectionChanged(ControlPanel panel, boolean selected);

	/** The selected controls changed place or size: the selection is shown again. */
	void refreshSelection();

	void onControlFocus(ControlPanel panel);

	/** A press, drag or release on a control panel, in the panel's coordinates. */
	void forwardMouseEvent(ControlPanel panel, MouseEvent e);

	void onControlPopup(ControlPanel panel, int x, int y);

	void selectControl(ScreenControl control);
}
