package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The screen editor's left pane: the controls of the screen chosen in the screen selector, by
 * name (choosing one selects it on the canvas; "&lt;multiple&gt;" while several are selected),
 * and the selected control's name and caption, changed here with Enter or on leaving the field.
 */
final class ControlSelector extends JPanel implements ActionListener {
	final JComboBox<Object> combo = new JComboBox<>();
	/** Set while the combo is filled or set from the selection, so it selects nothing itself. */
	boolean updating;
	private final JComboBox<?> screenSelector;
	private final ScreenEditor editor;
	private final JTextField nameField = new JTextField();
	private final JTextField captionField = new JTextField();
	private ScreenControl control;

	ControlSelector(JComboBox<?> screenSelector, ScreenEditor editor) {
		this.screenSelector = screenSelector;
		this.editor = editor;
	}

	void init() {
		setLayout(new RowLayout(3, true, true));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(new JLabel("Control:"));
		add(combo);
		add(new JLabel("Name:"));
		add(nameField);
		add(new JLabel("Caption:"));
		add(captionField);
		combo.addActionListener(this);
		nameField.addActionListener(this);
		captionField.addActionListener(this);
		FocusAdapter apply = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				apply();
			}
		};
		nameField.addFocusListener(apply);
		captionField.addFocusListener(apply);
		reset();
		showControl(null);
	}

	/** Lists the controls of the chosen screen, none of them chosen. */
	void reset() {
		updating = true;
		try {
			combo.removeAllItems();
			Object choice = screenSelector.getSelectedItem();
			if (choice instanceof ScreenChoice && ((ScreenChoice) choice).screen != null) {
				for (int i = 0; i < ((ScreenChoice) choice).screen.getControlCount(); i++) {
					combo.addItem(((ScreenChoice) choice).screen.getControl(i));
				}
			}
			combo.setSelectedItem(null);
		} finally {
			updating = false;
		}
	}

	/** Shows the panel's control, or none. */
	void showPanel(ControlPanel panel) {
		reset();
		ScreenControl c = panel == null ? null : panel.getControl();
		updating = true;
		try {
			combo.setSelectedItem(c);
		} finally {
			updating = false;
		}
		showControl(c);
	}

	/** The name and caption of the control, or empty and disabled fields for none. */
	void showControl(ScreenControl c) {
		control = c;
		ComponentUtils.setFieldText(nameField, c == null ? "" : c.getStringValue(ScreenControl.Param.NAME));
		ComponentUtils.setFieldText(captionField, c == null ? "" : c.getStringValue(ScreenControl.Param.CAPTION));
		nameField.setEnabled(c != null);
		captionField.setEnabled(c != null);
	}

	/** Both texts are read first: a change shows the control again. */
	private void apply() {
		ScreenControl c = control;
		String name = nameField.getText();
		String caption = captionField.getText();
		if (c != null && !name.equals(c.getStringValue(ScreenControl.Param.NAME))) {
			c.setValue(ScreenControl.Param.NAME, name, true, true, true);
			AppController.getInstance().setModified(true);
		}
		if (c != null && !caption.equals(c.getStringValue(ScreenControl.Param.CAPTION))) {
			c.setValue(ScreenControl.Param.CAPTION, caption, true, true, true);
			AppController.getInstance().setModified(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() != combo) {
			apply();
		} else if (!updating && combo.getSelectedItem() instanceof ScreenControl) {
			editor.selectControl((ScreenControl) combo.getSelectedItem());
		}
	}
}
