package unnamed;

/**
 * A panel whose table has a context menu: told the row the menu opens on (-1 below the rows)
 * before it shows.
 */
public interface PopupRowListener {
	void prepareContextMenu(PopupMenus menus, int row);
}
