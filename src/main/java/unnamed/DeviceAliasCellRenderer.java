/*
 * List renderer for MIDI aliases: aliases that are not device aliases show in italics, and
 * unplugged ones are disabled. Any other value renders as a plain padded cell.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

public final class DeviceAliasCellRenderer extends PaddedListCellRenderer {

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (!(value instanceof MIDI.Alias))
			return c;
		MIDI.Alias alias = (MIDI.Alias) value;
		if (!alias.isDeviceAlias())
			c.setFont(c.getFont().deriveFont(Font.ITALIC));
		if (alias.isUnplugged())
			c.setEnabled(false);
		return c;
	}
}
