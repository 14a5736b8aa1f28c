/*
 * Vertical stack of three EditPanel sections (translator, preset and project), each built lazily
 * with a header and labelled OptionsContainer rows. At most one section is visible at a time.
 * showSection picks it by AppMode, and any mode without a section hides all three. The row
 * accessors depend on the order in which rows are added, so adding or reordering rows changes
 * which container each accessor returns.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The main side panel, containing translators, presets and projects panels, exposing option containers
 * 
 */
public final class SidePanel extends JPanel
{
	private EditPanel projectSection;
	private EditPanel presetSection;
	private EditPanel translatorSection;
	
	public SidePanel()
	{
		super();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		setBackground(AppTheme.windowBackground);
		
		add(getTranslatorSection());
		
		add(getPresetSection());
		
		add(getProjectSection());
		
		// A null mode maps to no section, so all three start hidden.
		showSection(null);
		
		// A minimum width of 200 keeps the panel from being squeezed narrower in the layout.
		setMinimumSize(new Dimension(200, -1));
	}
	
	/**
	 * First the section currently on screen is found. Then the target is shown, and only when
	 * switching away from another visible section is the target scrolled to its top. Finally every
	 * other section is hidden. If the mode is null or has no section, no section is shown and all
	 * three are hidden.
	 */
	public final void showSection(AppMode m)
	{
		EditPanel current = null;
		
		// Find currently visible section
		
		AppMode[] modes = AppMode.values();
		
		for(int i = 0; i < modes.length; i++)
		{
			EditPanel ep = getSection(modes[i]);
			// When several sections are visible, the first in AppMode.values() order is taken as
			// the current one.
			if(ep != null && ComponentUtils.isVisibleOnScreen((Container)ep))
			{
				current = ep;
				break;
			}
		}
		
		EditPanel target = getSection(m);
		if(target != null)
		{
			target.setVisible(true);
			
			// The scroll happens only when another section was on screen, so the first display of
			// a section keeps its position.
			if(current != null && current != target)
			{
				ComponentUtils.scrollTopIntoView(target);
			}
		}
		
		for(int i = 0; i < modes.length; i++)
		{
			EditPanel ep = getSection(modes[i]);
			// Hiding happens after the target is made visible, so the target is never touched by
			// this loop.
			if(ep != null && ep != target)
				ep.setVisible(false);
		}
	}
	
	public final EditPanel getSection(AppMode m)
	{
		if(m == null)
			return null;
		
		// Each getter builds its section on first call. Modes other than these three have no
		// section.
		switch(m)
		{
			case TRIGGER:
				return getTranslatorSection();
			
			case PRESET:
				return getPresetSection();
			
			case PROJECT:
				return getProjectSection();
			
			default:
				return null;
		}
	}
	
	public final EditPanel getTranslatorSection()
	{
		if(translatorSection == null)
		{
			translatorSection = new EditPanel();
			translatorSection.setHeader(new TranslatorLabelPanel());
			{
				TranslatorPropertiesPanel propertiesPanel = new TranslatorPropertiesPanel();
				OptionsContainer c = new OptionsContainer(translatorSection, propertiesPanel, "Translator Options");
				// The add order sets the row indexes: options 0, incoming 1, rules 2, outgoing 3.
				// The getters below depend on it.
				translatorSection.addRow(c);
			}
			{
				IncomingActionPanel incomingPanel = new IncomingActionPanel();
				OptionsContainer c = new OptionsContainer(translatorSection, incomingPanel, "Incoming");
				translatorSection.addRow(c);
			}
			{
				RulesPanel rulesPanel = new RulesPanel();
				OptionsContainer c = new OptionsContainer(translatorSection, rulesPanel, "Rules");
				translatorSection.addRow(c);
			}
			{
				OutgoingActionPanel outgoingPanel = new OutgoingActionPanel();
				OptionsContainer c = new OptionsContainer(translatorSection, outgoingPanel, "Outgoing");
				translatorSection.addRow(c);
			}
		}
		
		return translatorSection;
	}
	
	public final OptionsContainer getTranslatorOptions()
	{
		return getTranslatorSection().getRow(0);
	}
	
	public final OptionsContainer getIncomingPanel()
	{
		return getTranslatorSection().getRow(1);
	}
	
	public final OptionsContainer getRulesPanel()
	{
		return getTranslatorSection().getRow(2);
	}
	
	public final OptionsContainer getOutgoingPanel()
	{
		return getTranslatorSection().getRow(3);
	}
	
	public final EditPanel getPresetSection()
	{
		if(presetSection == null)
		{
			presetSection = new EditPanel();
			presetSection.setHeader(new PresetLabelPanel());
			{
				// This section uses a shared getInstance panel, while the MIDI ports panel is
				// created new for each section.
				PresetPropertiesPanel presetPropertiesPanel = PresetPropertiesPanel.getInstance();
				OptionsContainer c = new OptionsContainer(presetSection, presetPropertiesPanel, "Preset Properties");
				presetSection.addRow(c);
			}
			{
				PresetMidiPortsPanel presetMidiPortsPanel = new PresetMidiPortsPanel();
				OptionsContainer c = new OptionsContainer(presetSection, presetMidiPortsPanel, "Preset Default MIDI Ports");
				presetSection.addRow(c);
			}
		}
		
		return presetSection;
	}
	
	public final OptionsContainer getPresetProperties()
	{
		// The presetSection field is read directly rather than through getPresetSection. This
		// works because the constructor always builds the section; row 0 holds the properties and
		// row 1 the MIDI ports.
		return presetSection.getRow(0);
	}
	
	public final OptionsContainer getPresetMidiPorts()
	{
		return presetSection.getRow(1);
	}
	
	public final EditPanel getProjectSection()
	{
		if(projectSection == null)
		{
			projectSection = new EditPanel();
			projectSection.setHeader(new ProjectLabelPanel());
			{
				AuthorInfoPanel authorInfoPanel = AuthorInfoPanel.getInstance();
				OptionsContainer c = new OptionsContainer(projectSection, authorInfoPanel, "Author Info");
				// Rows go in as author info 0, MIDI ports 1, router 2 and AppleScript 3, matching
				// the getters below.
				projectSection.addRow(c);
			}
			{
				ProjectMidiPortsPanel projectMidiPortsPanel = new ProjectMidiPortsPanel();
				OptionsContainer c = new OptionsContainer(projectSection, projectMidiPortsPanel, "Project Default MIDI Ports");
				projectSection.addRow(c);
			}
			{
				MidiRouterPanel midiRouterPanel = MidiRouterPanel.getInstance();
				OptionsContainer c = new OptionsContainer(projectSection, midiRouterPanel, "MIDI Router");
				projectSection.addRow(c);
			}
			{
				GlobalAppleScriptPanel globalAppleScriptPanel = GlobalAppleScriptPanel.getInstance();
				OptionsContainer c = new OptionsContainer(projectSection, globalAppleScriptPanel, "Global AppleScript");
				projectSection.addRow(c);
			}
		}
		
		return projectSection;
	}
	
	public final OptionsContainer getAuthorInfo()
	{
		// Like the preset getters, these read projectSection directly and rely on the constructor
		// having built it.
		return projectSection.getRow(0);
	}
	
	public final OptionsContainer getProjectMidiPorts()
	{
		return projectSection.getRow(1);
	}
	
	public final OptionsContainer getMidiRouter()
	{
		return projectSection.getRow(2);
	}
	
	public final OptionsContainer getGlobalAppleScript()
	{
		return projectSection.getRow(3);
	}
}
