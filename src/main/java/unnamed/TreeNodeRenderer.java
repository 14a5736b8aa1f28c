package unnamed;

import javax.swing.BorderFactory;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that shows nodes as padded text only: the theme removes the leaf and open
 * icons, and the closed icon goes too, so nodes do not shift when opened.
 */
public final class TreeNodeRenderer extends DefaultTreeCellRenderer {

	public TreeNodeRenderer() {
		setClosedIcon(null);
		setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
	}
}
