package unnamed;

/**
 * Told when the tab area gains or loses a tab, or a tab leaves it to stand as a window
 * (maximized); each call gives the new number of tabs.
 */
public interface TabPanelListener {
	void onTabAdded(int newTabCount);

	void onTabRemoved(int newTabCount, ActionTarget target);

	void onTabMaximized(int newTabCount, ActionTarget target);
}
