/*
 * Interface passed through DeviceTable into DeviceTableModel to read and set a device's checked
 * state.
 */
package unnamed;

import com.selrimex.mt.jni.Device;

public interface DeviceSelection {

	public abstract boolean isDeviceChecked(Device device);

	public abstract void setDeviceChecked(Device device, boolean checked);

}
