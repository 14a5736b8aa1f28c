/*
 * Edits the outgoing project action of the selected translator, which either disables or
 * re-enables project processing. Two radio buttons in one ButtonGroup commit on each click.
 * selectedType maps the selection to a Type, validateType reports an empty selection, and commit
 * writes the result through MTAProjectJNI. populate selects the button for a stored action, and
 * refresh clears both buttons.
 */
package unnamed;

import com.selrimex.mt.jni.MTAProjectJNI;
import com.selrimex.mt.jni.MTAProjectJNI.Type;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public final class ProjectProcessingPanel extends AbstractEditor implements ActionListener
{

	public ProjectProcessingPanel()
	{
		super(false);
	}

	@Override
	public final TTransType getTransType()
	{
		return TTransType.ttProjectAction;
	}

	@Override
	public final void layoutComponents()
	{
		CollapsibleLabel label;
		setLayout(new RowLayout(3, true, false));
		label = createDescription("This Project Action will... ");
		add(label);

		disableButton = createRadioButton("Disable Processing");
		add(disableButton, "variable");
		label = createDescription("In Disabled mode, all incoming events " +
			"are ignored for translator entries with Outgoing Project Action " +
			"set to \"Enable Project Processing\"");

		// Place the description below/to the right of the button
		// with an indentation, to emphasize it belongs to the first
		// button
		label.setBorder(BorderFactory.createEmptyBorder(0, 20, 0,
			0));

		add(label, "variable");

		enableButton = createRadioButton("Enable Processing");
		add(enableButton, "variable");
		label = createDescription("Re-enable processing after it got disabled " +
			"with the action above.");
		label.setBorder(BorderFactory.createEmptyBorder(0, 20, 0,
			0));
		add(label, "variable");
	}

	/**
	 * disableButton is checked first, but the shared group keeps at most one button selected. Null
	 * means that neither button is selected.
	 */
	private Type selectedType()
	{
		if (disableButton.isSelected())
			return Type.tetDisable;
		if (enableButton.isSelected())
			return Type.tetEnable;

		return null;
	}

	// This event is triggered whenever the user selects a radio button
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == disableButton)
		{
			commit();
		}
		else if (e.getSource() == enableButton)
		{
			commit();
		}
	}

	/**
	 * Shows the error itself, so callers only need the boolean result.
	 */
	private boolean validateType()
	{
		Type t = selectedType();
		if (t == null)
		{
			editor.showError("please select a project action type");
			return false;
		}
		return true;
	}

	@Override
	public final void commit()
	{
		// Validation runs before the readiness check, so an empty selection is reported even when
		// nothing would be written.
		if (!validateType())
			return;

		if (AppController.getInstance().isReady())
		{
			final Type t2 = selectedType();
			TranslatorSelection s = TranslatorSelection.getCurrent();
			if (s.isValid())
			{
				try
				{
					// create or update a mta for project action
					Constants.logInfo(getClass(), "Create Outgoing Project Action");
					// The false argument stores an outgoing action at index 0 of the currently
					// selected translator.
					MTAProjectJNI.setProjectAction(false, s.presetIndex, s.translatorIndex, 0, t2);
					final AppController ctl = AppController.getInstance();
					ctl.setModified(true);
					ctl.refresh();

					editor.finishEdit(false);
				}
				catch (Exception ex)
				{
					// Only a generic message is shown, and the edit stays unfinished.
					editor.showError("cannot creating/update this action");
					return;
				}
			}
		}
	}

	@Override
	public final void populate(Object obj)
	{
		MTAProjectJNI jni = (MTAProjectJNI) obj;
		switch (jni.getType())
		{
			case tetDisable:
				disableButton.setSelected(true);
				break;
			case tetEnable:
				enableButton.setSelected(true);
				break;
			default:
				break;
		}
		// If the stored type is neither disable nor enable and no button was selected before, this
		// shows the missing-type error right after loading. setSelected fires no action event, so
		// nothing is committed.
		validateType();
	}

	@Override
	public final void refresh()
	{
		// Leaves neither button selected, so a commit without a new choice fails validation.
		buttonGroup.clearSelection();
	}

	private JRadioButton createRadioButton(String txt)
	{
		JRadioButton btn = new JRadioButton(txt);
		buttonGroup.add(btn);
		btn.addActionListener(this);
		ComponentUtils.applyButtonStyle(btn);
		return btn;
	}

	private CollapsibleLabel createDescription(String txt)
	{
		CollapsibleLabel x = new CollapsibleLabel(txt);
		x.setMinimumSize(new Dimension(10, 1));
		return x;
	}

	private ButtonGroup buttonGroup = new ButtonGroup();

	private JRadioButton disableButton, enableButton;
}
