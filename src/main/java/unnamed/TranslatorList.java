package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.MidiTranslator;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The translator list: the translators of the selected preset, inactive ones greyed. Selecting in
 * it or in the preset list (PresetList) updates TranslatorSelection, switches the side panel
 * to that translator, preset or the project, and tells the registered panels.
 */
public final class TranslatorList extends JTable implements ListSelectionListener, PopupRowListener, EditorEventListener {
	private static TranslatorList instance;
	/** Set while the lists are refilled, so their selection changes are not taken as the user's. */
	static boolean reloading;

	private TranslatorList() {
		super(new AbstractTableModel() {
			@Override
			public int getRowCount() {
				int p = TranslatorSelection.getCurrent().presetIndex;
				return p < 0 ? 0 : ProjectJNI.getTranslatorCount(p);
			}

			@Override
			public int getColumnCount() {
				return 1;
			}

			@Override
			public String getColumnName(int column) {
				return "Translators";
			}

			@Override
			public Object getValueAt(int row, int column) {
				return TranslatorJNI.getTranslatorName(TranslatorSelection.getCurrent().presetIndex, row);
			}
		});
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(this);
		AppController.getInstance().register(this);
	}

	public static TranslatorList getInstance() {
		if (instance == null) {
			instance = new TranslatorList();
		}
		return instance;
	}

	/**
	 * Selects preset p (-1: the project) and its translator t (-1: none) in the lists, and shows it
	 * in the side panel.
	 */
	public static void select(int p, int t) {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		s.presetIndex = p;
		s.translatorIndex = t;
		getInstance().reload();
		AppMode mode = s.isValid() ? AppMode.TRIGGER : s.hasPreset() ? AppMode.PRESET : AppMode.PROJECT;
		AppController c = AppController.getInstance();
		c.mode = mode;
		MidiTranslator.getMainFrame().getRightPane().showSection(mode);
		c.fireEvent(s.isValid() ? EditorEvent.TRANSLATOR_SELECTED
				: s.hasPreset() ? EditorEvent.PRESET_SELECTED : EditorEvent.PROJECT_SELECTED);
	}

	/**
	 * Refills both lists from the engine and shows the selection in them; a selection the project
	 * no longer has is dropped.
	 */
	public void reload() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (s.presetIndex >= ProjectJNI.getPresetCount()) {
			s.presetIndex = -1;
		}
		if (s.presetIndex < 0 || s.translatorIndex >= ProjectJNI.getTranslatorCount(s.presetIndex)) {
			s.translatorIndex = -1;
		}
		reloading = true;
		try {
			showRow(this, s.translatorIndex);
			if (PresetList.instance != null) {
				showRow(PresetList.instance.table, s.presetIndex + 1);
			}
		} finally {
			reloading = false;
		}
	}

	private static void showRow(JTable table, int row) {
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	/**
	 * A click on a translator selects it; a double click on the empty area (-1) adds a translator
	 * to the selected preset.
	 */
	public void handleDoubleClick(int row) {
		if (row < 0) {
			AppController.addTranslator();
		} else {
			select(TranslatorSelection.getCurrent().presetIndex, row);
		}
	}

	/**
	 * The list row of translator t shows its changed name or flags.
	 */
	public void translatorChanged(int t) {
		repaint(getCellRect(t, 0, true));
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		c.setEnabled(TranslatorJNI.isActive(TranslatorSelection.getCurrent().presetIndex, row));
		return c;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!reloading && !e.getValueIsAdjusting() && getSelectedRow() >= 0) {
			select(TranslatorSelection.getCurrent().presetIndex, getSelectedRow());
		}
	}

	/**
	 * The menu acts on the translator under the mouse.
	 */
	@Override
	public void prepareContextMenu(PopupMenus menus, int row) {
		if (row >= 0 && row != getSelectedRow()) {
			setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Names and flags changed in the side panel show in the lists.
	 */
	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.TRANSLATOR_RENAMED_FROM_PROPERTIES || event == EditorEvent.REDISPLAY_PRESET
				|| event == EditorEvent.PROJECT_RENAMED) {
			repaint();
			if (PresetList.instance != null) {
				PresetList.instance.table.repaint();
			}
		}
	}
}
