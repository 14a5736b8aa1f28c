package unnamed;

/**
 * The Tablet menu items in menu order; index is the ordinal.
 */
public enum TabletItem {
	captureAllTablets, releaseAllTablets, tabletMapping, viewVisualizer;

	public static final int COUNT = values().length;
	public final int index = ordinal();
}
