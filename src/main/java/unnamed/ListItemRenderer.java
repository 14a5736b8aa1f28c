package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Default list cell renderer of the theme: padded cells, and selected cells framed by the
 * "BomeList.selectedCellBorder" (set with custom colors, where selection has no fill color).
 */
public final class ListItemRenderer extends PaddedListCellRenderer implements UIResource {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Border selectedBorder = UIManager.getBorder("BomeList.selectedCellBorder");
		if (isSelected && selectedBorder != null && c instanceof JComponent)
			((JComponent) c).setBorder(selectedBorder);
		return c;
	}
}
