package unnamed;

import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTableUI;

import com.selrimex.mt.swing.lookAndFeel.BomeTableUI;

/**
 * Focus listener of a BomeTableUI table: rows follow the mouse only while the table has the
 * focus. The table's own focus handling runs first.
 */
public final class TableFocusListener extends BasicTableUI.FocusHandler {

	private final BomeTableUI ui;

	public TableFocusListener(BomeTableUI ui) {
		ui.super();
		this.ui = ui;
	}

	@Override
	public void focusGained(FocusEvent e) {
		super.focusGained(e);
		ui.selectionEnabled = true;
	}

	@Override
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		ui.selectionEnabled = false;
		ui.updateHoverRow(false, 0);
	}
}
