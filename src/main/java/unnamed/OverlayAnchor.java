package unnamed;

/**
 * Where a {@link ScrollDecorator} sits relative to the scroll pane it resizes.
 */
public enum OverlayAnchor {
	/** Right under the scroll pane, as the next component of the same box. */
	UNDER_ASSOCIATE
}
