package unnamed;

/**
 * Callbacks for a changed panel; the second also carries text.
 */
public interface TabletActionListener {
    void onPanelChanged(final TabletActionPanel panel);

    void onPanelChangedWithText(final TabletActionPanel panel, final String text);
}
