package unnamed;

import java.awt.Color;

import javax.swing.JColorChooser;

/**
 * Asks for a control colour with the colour chooser, over the editor's canvas.
 */
final class ColorPicker {
	private final ScreenCanvas canvas;

	ColorPicker(ScreenCanvas canvas) {
		this.canvas = canvas;
	}

	/** The chosen colour, or null when the chooser was cancelled. */
	Color pickColor(Color initial) {
		return JColorChooser.showDialog(canvas, "Control Color", initial);
	}
}
