package unnamed;

/**
 * The tablet mapping is edited on the Settings window's Tablet page.
 */
public final class TabletMapping {
	private TabletMapping() {
	}

	public static void showDialog() {
		ActionDispatcher.showSettings("Tablet");
	}
}
