package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a DeviceTable: a device manager's ports (editFlag) and aliases (aliasFlag). Column 0
 * is the check the DeviceSelection keeps, for aliases only; column 1 the name (an alias with its
 * port), column 2 the kind. The rows follow the manager's changes.
 */
public final class DeviceTableModel extends CheckTableModel implements DeviceManagerListener {
	private final DeviceManager manager;
	private final DeviceSelection selection;
	/** Rows for the aliases. */
	public boolean aliasFlag;
	/** Rows for the ports. */
	public boolean editFlag;
	/** The check column can be edited. */
	public boolean editable = true;
	/** The rows have checks: a DeviceSelection keeps them. */
	public final boolean checkable;
	/** False: checking a row unchecks the others. */
	public boolean multipleSelection = true;
	public List devices = new ArrayList();

	public DeviceTableModel(DeviceManager manager, DeviceSelection selection, boolean aliasFlag, boolean editFlag) {
		super("", "Name", "Kind");
		this.manager = manager;
		this.selection = selection;
		this.aliasFlag = aliasFlag;
		this.editFlag = editFlag;
		checkable = selection != null;
		DeviceEventDispatcher.getInstance().addListener((DeviceManagerListener) this);
		reloadDevices();
	}

	/** Reads the rows again; when they are the same devices, the table keeps its selection. */
	public void reloadDevices() {
		List list = new ArrayList();
		for (Device d : manager.getDevices())
			if (d.isAlias() ? aliasFlag : editFlag)
				list.add(d);
		if (!list.isEmpty() && list.equals(devices)) {
			fireTableRowsUpdated(0, list.size() - 1);
		} else {
			devices = list;
			fireTableDataChanged();
		}
	}

	public Device getDeviceAt(int row) {
		return row >= 0 && row < devices.size() ? (Device) devices.get(row) : null;
	}

	public int indexOf(Device device) {
		return devices.indexOf(device);
	}

	/** The number of aliases, the rows that can be checked. */
	public int getDeviceCount() {
		int n = 0;
		for (Object d : devices)
			if (((Device) d).isAlias())
				n++;
		return n;
	}

	/** A changed row is drawn again; with reload all rows are read again. */
	public void setRowState(int row, boolean changed, boolean reload) {
		if (reload)
			reloadDevices();
		else if (changed && row >= 0 && row < devices.size())
			fireTableRowsUpdated(row, row);
	}

	public boolean isChecked(Device device) {
		return checkable && selection.isDeviceChecked(device);
	}

	public void setChecked(int row, boolean checked) {
		Device d = getDeviceAt(row);
		if (d == null || !checkable || !d.isAlias())
			return;
		selection.setDeviceChecked(d, checked);
		if (multipleSelection)
			fireTableRowsUpdated(row, row);
		else
			fireTableRowsUpdated(0, devices.size() - 1);
	}

	public boolean isRowHighlighted(int row) {
		Device d = getDeviceAt(row);
		return d != null && d.isAlias();
	}

	/** A port that is there, or an alias whose port is. */
	public boolean isDeviceAvailable(int row) {
		Device d = getDeviceAt(row);
		return d != null && !d.isDestroyed() && (!d.isAlias() || d.getAssignedDevice() != null);
	}

	public int getRowCount() {
		return devices.size();
	}

	public Object getValueAt(int row, int column) {
		Device d = getDeviceAt(row);
		if (column == 0)
			return Boolean.valueOf(isChecked(d));
		if (column == 2)
			return d.isAlias() ? "Alias" : "Port";
		if (!d.isAlias())
			return d.getName();
		String port = d.getAssignedDeviceName();
		return d.getName() + " \u2192 " + (port.isEmpty() ? "(not assigned)" : port);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		Device d = getDeviceAt(row);
		return column == 0 && editable && checkable && d != null && d.isAlias();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		setChecked(row, Boolean.TRUE.equals(value));
	}

	public void onDevicesChanged(DeviceManager m) {
		if (m == manager)
			reloadDevices();
	}

	public void onDeviceRemoved(DeviceManager m, Device device) {
	}
}
