package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.util.ArrayList;

/**
 * Applies a port list typed into a MidiPortPanel: exactly the listed aliases become checked.
 * Then the panel's field shows the list again.
 */
final class ApplyPortListTask implements Runnable {
	private final MidiPortPanel panel;
	private final ArrayList aliases;

	ApplyPortListTask(MidiPortPanel panel, ArrayList aliases) {
		this.panel = panel;
		this.aliases = aliases;
	}

	public void run() {
		AliasModel model = panel.aliasTable.model;
		model.reload();
		for (int row = 0; row < model.aliases.size(); row++) {
			MIDI.Alias alias = (MIDI.Alias) model.aliases.get(row);
			if (aliases.contains(alias) != model.matches(alias))
				model.setChecked(row, aliases.contains(alias), true);
		}
		panel.busy = false;
		panel.refresh();
	}
}
