/*
 * Shows a device list for the serial port manager inside a vertical box layout. The DevicePanel is
 * built the first time loadSettings runs, and every load after that only refreshes it. The panel
 * stores nothing on save, and it reports every device as unchecked.
 */
package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceTypes;

import javax.swing.BoxLayout;
import javax.swing.table.DefaultTableColumnModel;

public final class DeviceSettingsPanel extends SettingsPanel implements DeviceSelection {

    private DevicePanel devicePanel;

    public DeviceSettingsPanel() {
        // delayed loading of panel
    }


    @Override
    public void buildUi() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    }

    @Override
    public void loadSettings() {
        // The DevicePanel is not created in the constructor or in buildUi, so the first load
        // builds it and adds it to the box layout.
        if (devicePanel == null) {
            buildDevicePanel();
        }
        devicePanel.refresh();
    }

    @Override
    public void saveSettings() {

    }

    private void buildDevicePanel() {
        devicePanel = new DevicePanel(DeviceTypes.getSerialPortManager(), this, true, true);
        devicePanel.setEditFlag(true);
        devicePanel.setAliasFlag(true);
        devicePanel.table.model.editable = false;
        // Column 0 gets a width and maximum width of 1 pixel and cannot be resized, so it takes up
        // almost no space.
        DefaultTableColumnModel tcm = (DefaultTableColumnModel) devicePanel.table.getColumnModel();
        tcm.getColumn(0).setWidth(1);
        tcm.getColumn(0).setMaxWidth(1);
        tcm.getColumn(0).setResizable(false);

        devicePanel.allowAliasConfig = true;

        add(devicePanel);
    }

    @Override
    public boolean isDeviceChecked(Device dev) {
        // With this panel as the DevicePanel's selection, every device is reported as unchecked.
        return false;
    }

    @Override
    public void setDeviceChecked(Device dev, boolean checked) {

    }

}
