package unnamed;

import java.awt.event.MouseEvent;

/**
 * The editor behind a canvas: it makes the canvas and handles presses on the canvas outside the
 * controls.
 */
public interface CanvasListener {
	BaseCanvas createCanvas();

	void handleMousePress(MouseEvent e);
}
