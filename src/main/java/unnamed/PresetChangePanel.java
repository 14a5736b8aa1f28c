package unnamed;

import com.selrimex.mt.jni.MTAPresetJNI;
import com.selrimex.mt.jni.MTAPresetJNI.Type;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Editor for a preset change translator action; the incoming flag selects the Incoming variant
 * (true) or the Outgoing one. Which widgets exist depends on it: currentButton only for Incoming,
 * nextButton, previousButton and deactivateOthersCheck only for Outgoing, and the others stay
 * null.
 */
public final class PresetChangePanel extends AbstractEditor implements ActionListener
{

	public PresetChangePanel(boolean incoming)
	{
		super(incoming);
	}

	@Override
	public final TTransType getTransType()
	{
		return TTransType.ttPresetChange;
	}

	/**
	 * Every button joins the given group, so only one per group can be selected, and reports to
	 * this panel, so each click refreshes the widgets and commits.
	 */
	private JRadioButton createRadioButton(String text, ButtonGroup group, JPanel parent)
	{
		JRadioButton x = new JRadioButton(text);
		group.add(x);
		x.addActionListener(this);
		parent.add(x);
		return x;
	}

	/**
	 * The combo adds itself to this panel, so it is placed directly after whatever was added
	 * before it. Call it right after the radio button it belongs to. A maxWidth of 0 or less
	 * leaves the maximum width unset.
	 */
	private JComboBox createComboBox(ComboBoxModel model, int maxWidth)
	{
		JComboBox combo = model != null ? new JComboBox(model) : new JComboBox();
		// Editable so a typed value is accepted, which lets the number combo take a variable
		// instead of a plain number.
		combo.setEditable(true);
		combo.setUI(new UpdatingComboboxUI());
		combo.addActionListener(this);
		combo.setMaximumRowCount(20);
		ComponentUtils.setFixedHeight(combo, 21);
		if (maxWidth > 0)
			combo.setMaximumSize(new Dimension(maxWidth, 21));
		combo.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Horizontally shift it
		JPanel panel = PanelUtils.createBoxPanel(3, true, false);
		panel.add(Box.createHorizontalStrut(20));
		panel.add(combo, "variable");
		add(panel);
		return combo;
	}

	@Override
	public final void layoutComponents()
	{
		setLayout(new RowLayout(1, true, false));
		if (incoming)
		{
			// Incoming Action
			add(new CollapsibleLabel(true, true,
				"This Incoming action will be triggered when a preset is activated " +
				"or deactivated. That happens when the user checks or unchecks the " +
				"preset, when the preset change Outgoing Action is used, or at load time " +
				"of the project file for all initially active presets."));
		}
		else
			// Outgoing Action
			add(new CollapsibleLabel(true, true,
				"This Outgoing Action will activate or deactivate the selected preset. " +
				"If you want to switch to one preset and deactivate all others, select " +
				"\"deactivate all other presets\". Note that presets marked \"always active\" " +
				"will not be deactivated in that case."));

		// Add selection of active/inactive
		ButtonGroup group = new ButtonGroup();
		JPanel check = new JPanel(new ColumnLayout(0, 1, 0));
		if (incoming) // Incoming Action
		{
			activeButton = createRadioButton("Preset is Activated", group, check);
			inactiveButton = createRadioButton("Preset is Deactivated", group, check);
		}
		else // Outgoing Action
		{
			activeButton = createRadioButton("Activate Preset", group, check);
			inactiveButton = createRadioButton("Deactivate Preset", group, check);
		}
		ComponentUtils.applyButtonStyle(activeButton);
		ComponentUtils.applyButtonStyle(inactiveButton);
		add(check);

		// Add the buttons for the different ways of selection
		add(new HorizontalSeparator());
		// A second group, so one activate/deactivate choice and one way of selecting the preset
		// can be selected at the same time.
		group = new ButtonGroup();

		if (incoming)
			currentButton = createRadioButton("Current preset", group, this);
		else
		{
			nextButton = createRadioButton("Next preset", group, this);
			previousButton = createRadioButton("Previous preset", group, this);
		}
		namedButton = createRadioButton("Preset by name:", group, this);
		nameCombo = createComboBox(new PresetNameModel(), 300);
		numberButton = createRadioButton("Preset by number:", group, this);

		if (incoming)
		{
			numberButton.setToolTipText("<html>The preset number is 0-based, i.e. if " +
				"the first preset is selected, it will<br>  have number 0.</html>");
		}
		else
		{
			numberButton.setToolTipText("<html>Changing a preset by number is " +
				"0-based., i.e. the first preset <br>is selected with number 0. " +
				"If the number is negative or higher than <br> the number of " +
				"presets, nothing happens.</html>");
		}

		numberCombo = createComboBox(new NameListModel(), 100);

		// This button only for outgoing actions
		if (!incoming)
		{
			deactivateOthersCheck = new JCheckBox("Deactivate all other presets (except for always active)");
			deactivateOthersCheck.addActionListener(this);
			add(deactivateOthersCheck);
		}
	}

	// This event is triggered whenever the user selects or deselects a radio button or checkbox or changes the selected object in a combo box.
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Update widget states when the action type changed
		refreshState();
		// refreshState runs first so that the forced checkbox value for next/previous is already
		// set when commit reads it.
		commit();
	}

	private void refreshState()
	{
		// The name and number combo boxes are only enabled when their radio
		// button is checked.
		nameCombo.setEnabled(namedButton.isSelected());
		numberCombo.setEnabled(numberButton.isSelected());

		// for outgoing actions only
		if (!incoming)
		{
			// Next and previous exist only as activating types, so they are hidden when
			// deactivating.
			nextButton.setVisible(activeButton.isSelected());
			previousButton.setVisible(activeButton.isSelected());
			// The checkbox to deactivate all other presets should only be
			// visible if the action is to activate a preset.
			deactivateOthersCheck.setVisible(activeButton.isSelected());

			// If a preset is chosen by name or number, the checkbox
			// can be changed by the user.
			if (namedButton.isSelected() || numberButton.isSelected())
			{
				// to make it a bit more comfortable, restore the last
				// checked value
				if (!deactivateOthersCheck.isEnabled())
				{
					deactivateOthersCheck.setSelected(lastDeactivateOthers);
					deactivateOthersCheck.setEnabled(true);
				}
			}
			else
			{ // otherwise, the checkbox is always on and can not be changed
				// Remember the user's choice before locking the checkbox, so it comes back when
				// name or number is chosen again.
				if (deactivateOthersCheck.isEnabled())
				{
					lastDeactivateOthers = deactivateOthersCheck.isSelected();
					deactivateOthersCheck.setEnabled(false);
				}
				// Next and previous always deactivate the other presets; populate maps pcNext and
				// pcPrevious back to a checked box.
				deactivateOthersCheck.setSelected(true);
			}
		}
	}

	@Override
	public final void commit()
	{
		// With no open project or no valid translator selection, nothing is saved and no message
		// is shown.
		if (AppController.getInstance().isReady())
		{
			TranslatorSelection s = TranslatorSelection.getCurrent();
			if (s.isValid())
			{
				try
				{
					// Create a new preset change action
					Constants.logInfo(getClass(), "Update Preset Change Translation ");

					// The checkbox only matters for outgoing activation by name or number. It
					// turns pcEnableNamed into pcNamed and pcEnableNumbered into pcNumbered.
					Type type = null;
					if (activeButton != null && inactiveButton != null && (activeButton.isSelected() || inactiveButton.isSelected()))
					{
						// Either the current preset is active/inactive, or the
						// next/previous is activated (not both)
						if (incoming && currentButton != null && currentButton.isSelected())
							type = activeButton.isSelected() ? Type.pcEnableCurrent : Type.pcDisableCurrent;
						else if (!incoming && activeButton.isSelected() && nextButton != null && nextButton.isSelected())
							type = Type.pcNext;
						else if (!incoming && activeButton.isSelected() && previousButton != null && previousButton.isSelected())
							type = Type.pcPrevious;
						// Or it's a preset by name or number that is activated
						// or deactivated
						else if (namedButton != null && namedButton.isSelected())
							type = activeButton.isSelected() ?
								(!incoming && deactivateOthersCheck != null && deactivateOthersCheck.isSelected() ? Type.pcNamed : Type.pcEnableNamed)
								: Type.pcDisableNamed;
						else if (numberButton != null && numberButton.isSelected())
							type = activeButton.isSelected() ?
								(!incoming && deactivateOthersCheck != null && deactivateOthersCheck.isSelected() ? Type.pcNumbered : Type.pcEnableNumbered)
								: Type.pcDisableNumbered;

					}
					final Type presetType = type;

					if (type == null)
					{
						editor.showError("Please select a preset change type.");
						return;
					}

					// If the action addresses a preset by name, take the name
					// from the name combo box.
					String presetName = "";
					// A null or blank name is rejected and nothing is saved.
					if (namedButton != null && namedButton.isSelected())
					{
						presetName = (String) nameCombo.getSelectedItem();
						if (presetName == null)
							presetName = "";
						else
							presetName = presetName.trim();

						if (presetName.isEmpty())
						{
							editor.showError("Please select a preset.");
							return;
						}
					}

					// If the action addresses a preset by number, find the selected number.  Check the text
					// in numberCombo to allow a variable there.
					VarOrNumber number = null;
					// The number is passed on as text, so a variable name is accepted. If
					// VarOrNumber rejects the input, the catch below shows its message.
					if (numberButton.isSelected())
					{
						String input = (String) numberCombo.getSelectedItem();
						if (input == null)
							input = "";
						else
							input = input.trim();

						if (input.isEmpty())
						{
							editor.showError("Please enter a preset number.");
							return;
						}

						number = new VarOrNumber(input, "preset number");
					}

					// presetName stays "" unless the preset is chosen by name, and number stays
					// null unless it is chosen by number.
					MTAPresetJNI.setPresetAction(incoming, s.presetIndex, s.translatorIndex, 0, presetType, presetName, number);

					final AppController ctl = AppController.getInstance();
					ctl.setModified(true);
					ctl.refresh();
					editor.finishEdit(false);
				}
				catch (Exception ex)
				{
					editor.showError("invalid preset change action: " + ex.getLocalizedMessage());
					return;
				}
			}
		}
	}

	@Override
	public final void populate(Object obj)
	{
		// The buttons exist only after layoutComponents has run; before that there is nothing to
		// fill.
		if (activeButton != null && inactiveButton != null)
		{
			boolean shouldActivate = true;
			boolean deactivateOthers = false;
			JRadioButton enabledRadioButton = null;

			MTAPresetJNI jni = (MTAPresetJNI) obj;

			// This is the reverse of the mapping in commit. An unknown type selects no radio
			// button and leaves activation on.
			switch (jni.getType())
			{
				case pcNext:
					enabledRadioButton = nextButton;
					deactivateOthers = true;
					break;
				case pcPrevious:
					enabledRadioButton = previousButton;
					deactivateOthers = true;
					break;
				case pcNamed:
					enabledRadioButton = namedButton;
					deactivateOthers = true;
					break;
				case pcNumbered:
					enabledRadioButton = numberButton;
					deactivateOthers = true;
					break;
				case pcEnableNamed:
					enabledRadioButton = namedButton;
					break;
				case pcEnableNumbered:
					enabledRadioButton = numberButton;
					break;
				case pcDisableNamed:
					shouldActivate = false;
					enabledRadioButton = namedButton;
					break;
				case pcDisableNumbered:
					shouldActivate = false;
					enabledRadioButton = numberButton;
					break;
				case pcEnableCurrent:
					shouldActivate = true;
					enabledRadioButton = currentButton;
					break;
				case pcDisableCurrent:
					shouldActivate = false;
					enabledRadioButton = currentButton;
					break;
				default:
					break;
			}

			// Populate the fields with the translator values. refreshState restores the remembered
			// value when it unlocks the checkbox, so the loaded value is the one remembered.
			lastDeactivateOthers = deactivateOthers;
			if (deactivateOthersCheck != null)
				deactivateOthersCheck.setSelected(deactivateOthers);
			if (enabledRadioButton != null)
			{
				enabledRadioButton.setSelected(true);
				if (enabledRadioButton == namedButton)
					nameCombo.setSelectedItem(jni.getPresetName());
				if (enabledRadioButton == numberButton)
					numberCombo.setSelectedItem(jni.getNumberedPresetString());
			}
			// The activate/deactivate choice is set last, so refreshState sees the final selection
			// when it sets visibility and enabled states.
			activeButton.setSelected(shouldActivate);
			inactiveButton.setSelected(!shouldActivate);
			refreshState();
		}
	}

	/**
	 * Reset to activate, with Current preset for Incoming and Preset by name for Outgoing.
	 */
	@Override
	public final void refresh()
	{
		// Reset the name selection and the radio buttons to their defaults
		nameCombo.setSelectedItem("");
		activeButton.setSelected(true);
		if (currentButton != null)
			currentButton.setSelected(true);
		else
			if (namedButton != null)
				namedButton.setSelected(true);

		refreshState();
	}

	/**
	 * Widgets not used by the current direction stay null, which is why commit and populate check
	 * them.
	 */
	private JRadioButton activeButton, inactiveButton, currentButton,
		nextButton, previousButton, namedButton, numberButton;

	// This checkbox is only visible if a preset is activated
	// When it is checked, all other presets will be deactivated, except
	// those that are "always active".
	private JCheckBox deactivateOthersCheck;
	// variable to remember the last checked value
	private boolean lastDeactivateOthers = true;

	// combo boxes for name or number selection
	private JComboBox nameCombo, numberCombo;

}
