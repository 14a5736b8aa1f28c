package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table whose Home and End keys select the first and the last row.
 */
public class KeyBindingTable extends JTable {

	public KeyBindingTable(TableModel model, TableColumnModel columns, ListSelectionModel selection) {
		super(model, columns, selection);
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "first");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "last");
		getActionMap().put("first", new MoveToFirstAction(this));
		getActionMap().put("last", new MoveToLastAction(this));
	}

	/** Selects the first row; with scroll it is brought into view. */
	public void moveToFirst(boolean scroll) {
		moveTo(0, scroll);
	}

	public void moveToLast(boolean scroll) {
		moveTo(getRowCount() - 1, scroll);
	}

	private void moveTo(int row, boolean scroll) {
		if (row >= 0 && row < getRowCount()) {
			getSelectionModel().setSelectionInterval(row, row);
			if (scroll)
				scrollRectToVisible(getCellRect(row, 0, true));
		}
	}
}
