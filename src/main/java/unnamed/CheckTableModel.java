package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * A table model under fixed column headers whose column 0 is a check box and whose other columns
 * are text.
 */
public abstract class CheckTableModel extends AbstractTableModel {
	private final String[] columns;

	protected CheckTableModel(String... columns) {
		this.columns = columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}
}
