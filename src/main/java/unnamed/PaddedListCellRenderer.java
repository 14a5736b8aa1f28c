/*
 * List cell renderer that pads each cell by 3 px top and bottom and 1 px at the sides. It reports
 * itself opaque only when its parent's parent is a JList.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PaddedListCellRenderer extends DefaultListCellRenderer {

	private static final Border cellBorder = new EmptyBorder(3, 1, 3, 1);

	public PaddedListCellRenderer() {
		setOpaque(false);
	}

	public boolean isOpaque() {
		Container p = getParent();
		// In any other placement it stays transparent, as set in the constructor.
		if (p != null && p.getParent() instanceof JList)
			return true;
		return false;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (c instanceof JComponent)
			((JComponent) c).setBorder(cellBorder);
		return c;

	}
}
