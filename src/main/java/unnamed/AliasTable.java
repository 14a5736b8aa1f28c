package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The port table of a MidiPortPanel: a check column, the name (aliases in italics, ports that
 * are not connected greyed) and the device an alias is assigned to.
 */
public final class AliasTable extends JTable {
	public final AliasModel model;

	public AliasTable(boolean input, ConfigScope scope) {
		super(new AliasModel(input, scope));
		model = (AliasModel) getModel();
		setShowGrid(false);
		setTableHeader(null);
		getColumnModel().getColumn(0).setMaxWidth(20);
	}

	public MIDI.Alias getAliasAt(int row) {
		return row >= 0 && row < model.aliases.size() ? (MIDI.Alias) model.aliases.get(row) : null;
	}

	public MIDI.Alias getSelectedAlias() {
		return getAliasAt(getSelectedRow());
	}

	/** Shows a new alias: the rows are read again and its row is selected. */
	public void addAlias(MIDI.Alias alias) {
		model.reload();
		int row = model.aliases.indexOf(alias);
		if (row >= 0) {
			setRowSelectionInterval(row, row);
			scrollRectToVisible(getCellRect(row, 0, true));
		}
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		MIDI.Alias alias = getAliasAt(row);
		if (column > 0 && alias != null) {
			c.setFont(c.getFont().deriveFont(alias.isDeviceAlias() ? Font.PLAIN : Font.ITALIC));
			c.setEnabled(isEnabled() && !alias.isUnplugged());
		}
		return c;
	}
}
