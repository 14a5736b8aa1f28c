package unnamed;

/**
 * A selected control panel and its bounds when a move or resize began.
 */
final class DragSnapshot {
	final ControlPanel panel;
	final ControlBounds bounds;

	DragSnapshot(ControlPanel panel, ControlBounds bounds) {
		this.panel = panel;
		this.bounds = bounds;
	}
}
