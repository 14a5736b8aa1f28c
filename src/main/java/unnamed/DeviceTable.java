/*
 * A single-selection table of a DeviceManager's devices, built on KeyBindingTable around a
 * DeviceTableModel made from the constructor arguments. selectDevice and getSelectedDevice
 * translate between devices and rows through the model. Rendering adds row-based styling: italic
 * names for highlighted rows, the disabled menu colour for unavailable devices, and a column-0
 * cell enabled only when the model says it is editable.
 */
package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;

/**
 * The model field holds the same DeviceTableModel instance that getModel() returns.
 */
public final class DeviceTable extends KeyBindingTable
    implements MouseListener
{
    public DeviceTableModel model;

    public DeviceTable(DeviceManager dm, DeviceSelection fresh, boolean usedFlag, boolean newFlag)
    {
		// The constructor arguments go unchanged into the new DeviceTableModel, which is then
		// cached in the model field.
		super(new DeviceTableModel(dm, fresh, usedFlag, newFlag), null, null);
		model = (DeviceTableModel)super.getModel();
        setShowGrid(false);
        setShowVerticalLines(false);
        setShowHorizontalLines(false);
        // Ids 0 and 1 are forward and backward focus traversal. A null set makes the table inherit
        // these keys from its parent instead of using its own.
        setFocusTraversalKeys(0, null);
        setFocusTraversalKeys(1, null);
        DefaultTableColumnModel cMap = (DefaultTableColumnModel)getColumnModel();
        // Caps column 0 at 20 pixels and column 2 at 60 pixels, leaving column 1 to take the
        // remaining width.
        cMap.getColumn(0).setMaxWidth(20);
        cMap.getColumn(2).setMaxWidth(60);
        // Single selection, so getSelectedRow() names the one selected device.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(this);
        setToolTipText("<html>Check or uncheck to select the device.</html>");
    }

    public final void selectDevice(Device device)
    {
        int row;
        // A device the model does not list gives a negative index, and the current selection is
        // left unchanged.
        if((row = model.indexOf(device)) >= 0)
            getSelectionModel().setSelectionInterval(row, row);
    }

    public final Device getSelectedDevice()
    {
        // getSelectedRow gives -1 when no row is selected, and that value goes straight to
        // getDeviceAt; DevicePanel's callers treat a null result as no selection.
        int row = getSelectedRow();
        return model.getDeviceAt(row);
    }

    
    @Override
	public final Component prepareRenderer(TableCellRenderer renderer, int row, int col)
    {
    	// Renderer components are shared between cells, so each call sets enabled state explicitly
    	// and so does not carry over one from the previous cell.
    	Component comp = super.prepareRenderer(renderer, row, col);
    	if(col == 1) {
        	if(model.isRowHighlighted(row)) {
        		comp.setFont(comp.getFont().deriveFont(Font.ITALIC));
        	}
    	}
        // Column 0 keeps its colour even for an unavailable device; only the data columns are
        // dimmed.
        if(!model.isDeviceAvailable(row) && col > 0)
        	comp.setForeground(AppTheme.menuDisabled);
        // Columns after 0 are always enabled. For example, column 0 on a row whose cell is not
        // editable renders as disabled.
        boolean cellEnabled = col > 0? true : model.isCellEditable(row, col);
        comp.setEnabled(cellEnabled);
        return comp;
    }

	@Override
	public final void mouseClicked(MouseEvent e) {
        if(e.getButton() != MouseEvent.BUTTON1)
            return;
        Point p = e.getPoint();
        int col = columnAtPoint(p);
        int row = rowAtPoint(p);
        if(e.getClickCount() == 2)
        {
        }
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
