/*
 * Edits the incoming project action of the selected translator, which fires when the project file
 * is opened or closed, or when processing is disabled or enabled. Four radio buttons share one
 * ButtonGroup, and each click goes to commit, which maps the selected button to a Type and writes
 * it through MTAProjectJNI. populate selects the button for a stored action, and refresh clears
 * the group.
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class ProjectEventPanel extends AbstractEditor implements ActionListener
{

	public ProjectEventPanel()
	{
		super(true);
	}

	@Override
	public final TTransType getTransType()
	{
		return TTransType.ttProjectAction;
	}

	@Override
	public final void layoutComponents()
	{
		JPanel panel;
		CollapsibleLabel label;

		setLayout(new RowLayout(3, true, false));
		String info = "This Project Action event is triggered when...";
		add(createDescription(info));

		// Each button joins buttonGroup here and takes its minimum size from its preferred size,
		// before the sizing steps below change the preferred size.
		openButton = createRadioButton("<html>Project file is opened</html>");
		closeButton = createRadioButton("<html>Project file is closed</html>");
		disableButton = createRadioButton("<html>Processing is disabled</html>");
		enableButton = createRadioButton("<html>Processing is enabled</html>");

		// The shared size comes from the widest of the open, disable and enable buttons, cut to
		// two thirds: widths 120, 150 and 140 give 150 * 2 / 3 = 100. closeButton's width is not
		// part of the maximum.
		Dimension siz = openButton.getPreferredSize();
		siz.width = Math.max(siz.width, disableButton.getPreferredSize().width);
		siz.width = (Math.max(siz.width, enableButton.getPreferredSize().width) * 2) / 3;
		openButton.setPreferredSize(siz);
		closeButton.setPreferredSize(siz);
		disableButton.setPreferredSize(siz);
		enableButton.setPreferredSize(siz);
		// setFixedHeight runs while all four buttons have that temporary preferred size, which is
		// then cleared so each button computes its own again.
		PanelUtils.setFixedHeight(openButton);
		PanelUtils.setFixedHeight(closeButton);
		PanelUtils.setFixedHeight(disableButton);
		PanelUtils.setFixedHeight(enableButton);
		openButton.setPreferredSize(null);
		closeButton.setPreferredSize(null);
		disableButton.setPreferredSize(null);
		enableButton.setPreferredSize(null);

		// Project file opened
		panel = PanelUtils.createBoxPanel(3, true, false);
		panel.add(openButton, "variable");

		info = "This event will be triggered whenever a project file is opened. "
			+ "For example, you can use it to initialize variables.";
		label = createDescription(info);
		panel.add(label, "variable");
		add(panel);

		// Project file closed
		panel = PanelUtils.createBoxPanel(3, true, false);
		panel.add(closeButton, "variable");

		info = "This event will be triggered whenever the project file is closed. For example, you can use it to send "
			+ "a reset MIDI message.<br/>Warning: under some circumstances (like closing the program), this action will not be triggered reliably.";
		label = createDescription(info);
		panel.add(label, "variable");
		add(panel);

		panel = PanelUtils.createBoxPanel(3, true, false);
		panel.add(disableButton, "variable");

		info = "This event will be triggered when you press the panic button, or when the \"Disable Project\" outgoing action is executed.";
		label = createDescription(info);
		panel.add(label, "variable");
		add(panel);

		panel = PanelUtils.createBoxPanel(3, true, false);
		panel.add(enableButton, "variable");

		info = "This event is triggered when you release the panic button, or when the \"Enable Project\" outgoing action is executed";
		label = createDescription(info);
		panel.add(label, "variable");
		add(panel);
	}

	// This event is triggered whenever the user selects a radio button
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Only the four radio buttons register this listener, and each branch commits, so every
		// click stores the newly selected type at once.
		if (e.getSource() == disableButton)
		{
			commit();
		}
		else if (e.getSource() == enableButton)
		{
			commit();
		}
		else if (e.getSource() == openButton)
		{
			commit();
		}
		else if (e.getSource() == closeButton)
		{
			commit();
		}
	}

	@Override
	public final void commit()
	{
		Type t = null;
		if (disableButton.isSelected())
			t = Type.tetDisable;
		else
			if (enableButton.isSelected())
				t = Type.tetEnable;
			else
				if (openButton.isSelected())
					t = Type.tetOpenProject;
				else
					if (closeButton.isSelected())
						t = Type.tetCloseProject;

		// No button is selected after refresh cleared the group. The error is shown before the
		// readiness check, so it appears even when the application is not ready.
		if (t == null)
		{
			editor.showError("select a project action type");
			return;
		}
		final Type t2 = t;

		// Nothing is written unless the application is ready and the current translator selection
		// is valid. The action is stored at index 0 of the selected translator.
		if (AppController.getInstance().isReady())
		{
			TranslatorSelection s = TranslatorSelection.getCurrent();
			if (s.isValid())
			{
				try
				{
					Constants.logInfo(getClass(), "Set Project Action");
					// create a new project action mta
					MTAProjectJNI.setProjectAction(true, s.presetIndex, s.translatorIndex, 0, t2);
					final AppController ctl = AppController.getInstance();
					ctl.setModified(true);
					ctl.refresh();

					editor.finishEdit(false);
				}
				catch (Exception ex)
				{
					// Only a generic message is shown, and the edit is not finished.
					editor.showError("could not update the action");
					return;
				}
			}
		}
	}

	@Override
	public final void populate(Object obj)
	{
		MTAProjectJNI jni = (MTAProjectJNI) obj;
		// setSelected fires no action event, so loading an action selects its button without
		// committing it again. Any other type leaves the previous selection unchanged.
		switch (jni.getType())
		{
			case tetDisable:
				disableButton.setSelected(true);
				break;
			case tetEnable:
				enableButton.setSelected(true);
				break;
			case tetOpenProject:
				openButton.setSelected(true);
				break;
			case tetCloseProject:
				closeButton.setSelected(true);
				break;
			default:
				break;
		}
	}

	@Override
	public final void refresh()
	{
		buttonGroup.clearSelection();
	}

	private JRadioButton createRadioButton(String txt)
	{
		JRadioButton btn = new JRadioButton(txt);
		btn.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 3));
		buttonGroup.add(btn);
		btn.addActionListener(this);
		ComponentUtils.applyButtonStyle(btn);
		// The button keeps its width next to the description.
		btn.setMinimumSize(btn.getPreferredSize());
		return btn;
	}

	private CollapsibleLabel createDescription(String txt)
	{
		CollapsibleLabel x = new CollapsibleLabel(txt);
		// The small minimum size lets the description shrink beside its button instead of forcing
		// the row wider.
		x.setMinimumSize(new Dimension(10, 1));
		return x;
	}

	private ButtonGroup buttonGroup = new ButtonGroup();

	private JRadioButton disableButton, enableButton, openButton, closeButton;
}
