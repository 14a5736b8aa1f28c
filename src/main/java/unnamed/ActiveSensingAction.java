package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Context menu item of an input port list: lets the alias's Active Sensing messages through, or
 * filters them again.
 */
final class ActiveSensingAction extends AbstractAction {
	private final MidiPortPanel owner;

	ActiveSensingAction(MidiPortPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		MIDI.Alias alias = owner.aliasTable.getAliasAt(owner.selectedRowFor(event));
		if (alias != null)
			alias.setActiveSensingAllowed(!alias.isActiveSensingAllowed());
	}
}
