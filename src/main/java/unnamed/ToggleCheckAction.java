/*
 * Action bound to Space in DevicePanel that flips the checked state of the selected device through
 * the table model.
 */
package unnamed;

import com.selrimex.mt.jni.Device;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleCheckAction extends AbstractAction
{
    private DevicePanel panel;

    ToggleCheckAction(DevicePanel pnl)
    {
        panel = pnl;
    }

    public final void actionPerformed(ActionEvent ev)
    {
    	if(!panel.isEnabled()) {
    		return;
    	}
		DeviceTableModel model = panel.table.model;
    	int selectedRow = panel.table.getSelectedRow();
    	// Does nothing when no row is selected, giving -1, when the model has no device list, or
    	// when the row lies past that list's end.
    	if(model.devices == null || selectedRow < 0 || selectedRow >= model.devices.size()) {
    		return;
    	}
    	// The current state is read for the device and the new state is written by row index, so
    	// row and list index must match.
    	Device dev = (Device)model.devices.get(selectedRow);
    	model.setChecked(selectedRow, !model.isChecked(dev));
    }
}
