package unnamed;

import com.selrimex.mt.jni.MIDI;

import javax.swing.DefaultComboBoxModel;

/**
 * The device choices of an alias: "(none)" if asked, then the MIDI ports of one direction.
 */
final class AliasComboModel extends DefaultComboBoxModel {
	private final boolean input;
	private final boolean withNone;
	private final boolean withPlaceholder;

	AliasComboModel(boolean input, boolean withNone, boolean withPlaceholder) {
		this.input = input;
		this.withNone = withNone;
		this.withPlaceholder = withPlaceholder;
	}

	void reload() {
		removeAllElements();
		if (withNone)
			addElement(MIDI.Alias.NONE);
		for (MIDI.Alias port : MIDI.getAliasList(input, !input, false, true, true, false, false, true))
			addElement(port);
	}

	/**
	 * The entry of the alias's device: NONE when it has none, the placeholder (if offered) when
	 * its port is no longer known.
	 */
	Object selectionFor(MIDI.Alias alias) {
		String device = alias == null ? "" : alias.getDevName();
		if (device.isEmpty())
			return MIDI.Alias.NONE;
		for (int i = 0; i < getSize(); i++)
			if (((MIDI.Alias) getElementAt(i)).getAliasName().equalsIgnoreCase(device))
				return getElementAt(i);
		if (!withPlaceholder)
			return MIDI.Alias.NONE;
		if (getIndexOf(MIDI.Alias.PLACEHOLDER) < 0)
			addElement(MIDI.Alias.PLACEHOLDER);
		return MIDI.Alias.PLACEHOLDER;
	}
}
