package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

import com.selrimex.mt.swing.lookAndFeel.BomeTableUI;

/**
 * Mouse listener of a BomeTableUI table: tracks the hovered row and icon, and hands a press on a
 * hovered icon to the table's IconSource instead of selecting. Everything else is the table's own
 * mouse handling.
 */
public final class TableMouseListener extends BasicTableUI.MouseInputHandler {

	private final BomeTableUI ui;

	public TableMouseListener(BomeTableUI ui) {
		ui.super();
		this.ui = ui;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		ui.updateHoverRow(true, e.getY());
		ui.updateIconHover(e.getX());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		ui.updateHoverRow(false, e.getY());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JTable table = BomeTableUI.getTable(ui);
		// Icon 0 is the rightmost one, icon 1 the one left of it.
		if (table instanceof IconSource && ui.rowSelectionActive && (ui.firstIconHovered || ui.secondIconHovered)) {
			((IconSource) table).select(ui.firstIconHovered ? 0 : 1, ui.hoverRow);
			return;
		}
		super.mousePressed(e);
	}
}
