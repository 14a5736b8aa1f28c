package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.selrimex.mt.swing.lookAndFeel.BomeTableUI;

/**
 * Cell renderer for Object cells of a BomeTableUI table: the row under the mouse shows in the
 * rollover color.
 */
public final class TableCellRendererImpl extends DefaultTableCellRenderer {

	private final BomeTableUI ui;

	public TableCellRendererImpl(BomeTableUI ui) {
		this.ui = ui;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// setBackground sets the unselected background; null falls back to the table's.
		setBackground(ui.rowSelectionActive && row == ui.hoverRow ? AppTheme.listSelection : null);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
