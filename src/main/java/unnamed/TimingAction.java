package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Context menu item of an input port list: lets the alias's timing messages (clock, start,
 * continue, stop) through, or filters them again.
 */
final class TimingAction extends AbstractAction {
	private final MidiPortPanel owner;

	TimingAction(MidiPortPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		MIDI.Alias alias = owner.aliasTable.getAliasAt(owner.selectedRowFor(event));
		if (alias != null)
			alias.setTimingMessageAllowed(!alias.isTimingMessageAllowed());
	}
}
