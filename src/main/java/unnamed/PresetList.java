package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The preset list, left of the translator list: the project in the first row, then the presets,
 * inactive ones greyed. Selecting a row, or clicking the selected row while a translator is
 * selected, selects the project or that preset.
 */
public final class PresetList extends JScrollPane implements ListSelectionListener {
	/** The one preset list of the main window. */
	static PresetList instance;
	final JTable table;

	public PresetList() {
		table = new JTable(new AbstractTableModel() {
			@Override
			public int getRowCount() {
				return ProjectJNI.getPresetCount() + 1;
			}

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public String getColumnName(int column) {
				return "Presets";
			}

			@Override
			public Object getValueAt(int row, int column) {
				return row == 0 ? "Project: " + ProjectJNI.getProjectName() : ProjectJNI.getPresetName(row - 1);
			}
		}) {
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				c.setEnabled(row == 0 || ProjectJNI.isPresetActive(row - 1));
				return c;
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (row >= 0 && TranslatorSelection.getCurrent().isValid()) {
					TranslatorList.select(row - 1, -1);
				}
			}
		});
		setViewportView(table);
		getViewport().setBackground(table.getBackground());
		instance = this;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!TranslatorList.reloading && !e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
			TranslatorList.select(table.getSelectedRow() - 1, -1);
		}
	}
}
