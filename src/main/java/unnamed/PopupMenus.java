package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Opens a context menu on a table or its scroll pane. Before the menu shows, its owner is told
 * the row under the mouse (-1 outside the rows).
 */
public final class PopupMenus extends MouseAdapter {
	private final JPopupMenu menu;
	private final PopupRowListener owner;

	private PopupMenus(JPopupMenu menu, PopupRowListener owner) {
		this.menu = menu;
		this.owner = owner;
	}

	public static void attach(JPopupMenu menu, PopupRowListener owner, JComponent component) {
		component.addMouseListener(new PopupMenus(menu, owner));
	}

	/**
	 * The translator list's menu, on its rows and on the empty area below them.
	 */
	public static void install(JPopupMenu menu, TranslatorList registry, JScrollPane scrollPane) {
		attach(menu, registry, registry);
		attach(menu, registry, scrollPane);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			int row = e.getComponent() instanceof JTable ? ((JTable) e.getComponent()).rowAtPoint(e.getPoint()) : -1;
			owner.prepareContextMenu(this, row);
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
