package unnamed;

/**
 * Row 1 of the project section: the project's default MIDI ports, used by every preset without
 * ports of its own.
 */
public final class ProjectMidiPortsPanel extends OptionsBasePanel {
	private final MidiPortPanel midiInPorts = new MidiPortPanel(true, ConfigScope.PROJECT);
	private final MidiPortPanel midiOutPorts = new MidiPortPanel(false, ConfigScope.PROJECT);

	public ProjectMidiPortsPanel() {
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		CollapsibleLabel hint = new CollapsibleLabel(true, true, "Default MIDI ports for all MIDI Translations in this project. Presets and translator entries can override them.<br/>A port is used when the port is checked in the list. Port Aliases are displayed in italics.");
		ComponentUtils.applyHintStyle(hint);
		add(hint);
		add(midiInPorts);
		add(midiOutPorts);
	}

	/** A project opened or the project section shown: the lists are read again. */
	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.PROJECT_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) {
			midiInPorts.refresh();
			midiOutPorts.refresh();
		}
	}
}
