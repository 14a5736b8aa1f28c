package unnamed;

/**
 * Callbacks for a changed panel; the second also carries text.
 */
public interface TabletActionListener {
    void onPanelChanged(final TabletActionPanel p0);

    void onPanelChangedWithText(final TabletActionPanel p0, final String p1);
}
