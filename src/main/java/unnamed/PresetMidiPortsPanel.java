package unnamed;

import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Color;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.UIManager;

/**
 * Options page for the preset's default MIDI input and output ports.
 */
public final class PresetMidiPortsPanel extends OptionsBasePanel {
    private MidiPortPanel midiInPorts;
    private MidiPortPanel midiOutPorts;
    private CollapsibleLabel infoPanel;

    public PresetMidiPortsPanel() {
        super();
        this.setBackground((Color) UIManager.get("Panel.background.darker"));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        final CollapsibleLabel collapsibleLabel;
        ComponentUtils.applyHintStyle(this.infoPanel = collapsibleLabel = new CollapsibleLabel(true, true, "Default MIDI ports for all MIDI Translations in this preset. You can override these default ports in individual translator entries.<br/>A port is used when the port is checked in the list. Port Aliases are displayed in italics."));
        this.add(collapsibleLabel);
        this.add(Box.createVerticalStrut(5));
        // The boolean argument differs between the input and output panels, and both use preset
        // scope.
        this.midiInPorts = new MidiPortPanel(true, ConfigScope.PRESET);
        this.midiInPorts.bindKey(PreferenceKeys.keyEditWindowPresetSizeMIDIIn);
        this.add(this.midiInPorts);
        this.midiOutPorts = new MidiPortPanel(false, ConfigScope.PRESET);
        this.midiOutPorts.bindKey(PreferenceKeys.keyEditWindowPresetSizeMIDIOut);
        this.add(this.midiOutPorts);
        // Left, as the hint is: mixed alignments would push the hint to the right.
        this.midiInPorts.setAlignmentX(0.0F);
        this.midiOutPorts.setAlignmentX(0.0F);
        PanelUtils.applyPanelBackground((Container) this);
    }

    @Override
    public final void onProjectEvent(final EditorEvent event) {
        // Reacts only in preset mode, only to the three listed events, and only while events are
        // enabled.
        if (AppController.getInstance().mode != AppMode.PRESET || (event != EditorEvent.PRESET_SELECTED && event != EditorEvent.EDITPANEL_CHANGED && event != EditorEvent.PROJECT_SELECTED) || !AppController.getInstance().isReady()) {
            return;
        }
        // Events are disabled during the update so the port panels' changes do not re-enter this
        // handler. The finally block re-enables them even if a step throws.
        AppController.getInstance().setUpdatesEnabled(false);
        try {
            int index = -1;
            int count = 0;
            final TranslatorSelection selection = TranslatorSelection.getCurrent();
            final int presetIndex = selection.presetIndex;
            final boolean hasPreset = selection.hasPreset();
            // The flag tells the panels whether a whole project was just selected.
            this.midiInPorts.selectPreset(presetIndex, event == EditorEvent.PROJECT_SELECTED);
            this.midiOutPorts.selectPreset(presetIndex, event == EditorEvent.PROJECT_SELECTED);
            // The info panel is hidden when no preset is selected.
            this.infoPanel.setVisible(hasPreset);
        }
        finally {
            AppController.getInstance().setUpdatesEnabled(true);
        }
    }
}
