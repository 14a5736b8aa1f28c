/*
 * Edits a translator's outgoing screen action in one form whose visible rows depend on the kind of
 * action. populate fills the screen, window and control lists and the fields from the action while
 * the loading flag blocks writes. After that, combo changes and Enter or focus loss in the value
 * field reach commit. commit calls the ScreenAction creator for the chosen kind with the selected
 * preset and translator. On success it marks the project modified and refreshes the description
 * line. Choosing another screen first refills the control list.
 */
package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenAction;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.jni.screens.ScreenManager;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor of an outgoing screen action: show a screen in a named window, hide a window, or set a
 * parameter of a screen's control to a number or variable (to a text for name and caption). Each
 * change is written to the selected translator's action at once; the line below shows the action
 * as the engine describes it, and Test runs it.
 */
public final class ScreenActionEditor extends AbstractEditor implements ActionListener {
	/**
	 * The order must match ScreenAction.Type, because getType indexes its values by the combo
	 * index and populate selects by ordinal.
	 */
	private static final String[] TYPES = { "Show Screen", "Hide Window", "Set Control Value" };
	private JComboBox<String> typeCombo;
	private JComboBox<String> screenCombo;
	private JComboBox<String> windowCombo;
	private JComboBox<String> controlCombo;
	private JComboBox<ScreenControl.Param> paramCombo;
	private JTextField valueField;
	private JLabel displayLabel;
	private JButton testButton;
	/**
	 * Kept so updateVisibility can show or hide whole rows.
	 */
	private JPanel screenRow, windowRow, controlRow, paramRow, valueRow;
	/**
	 * True while code fills the form; combo events fired during that time then write nothing.
	 */
	private boolean loading;

	public ScreenActionEditor() {
		super(false);
	}

	@Override
	public TTransType getTransType() {
		return TTransType.ttScreen;
	}

	@Override
	protected void layoutComponents() {
		setLayout(new RowLayout(3, true, true));
		typeCombo = new JComboBox<>(TYPES);
		screenCombo = new JComboBox<>();
		windowCombo = new JComboBox<>();
		// Editable so a window name not in the project's list can be typed; commit reads it
		// through toString and trims it.
		windowCombo.setEditable(true);
		controlCombo = new JComboBox<>();
		paramCombo = new JComboBox<>(ScreenControl.Param.values());
		valueField = new JTextField();
		displayLabel = new JLabel();
		testButton = new JButton("Test");
		add(row("Action:", typeCombo));
		add(screenRow = row("Screen:", screenCombo));
		add(windowRow = row("Window:", windowCombo));
		add(controlRow = row("Control:", controlCombo));
		add(paramRow = row("Parameter:", paramCombo));
		add(valueRow = row("Value:", valueField));
		add(displayLabel);
		add(row("", testButton));
		// One listener serves every combo. removeAllItems and setSelectedItem fire these events
		// too, which is why the loading flag exists.
		for (JComboBox<?> c : new JComboBox<?>[] { typeCombo, screenCombo, windowCombo, controlCombo, paramCombo }) {
			c.addActionListener(this);
		}
		valueField.addActionListener(this);
		// Leaving the value field without pressing Enter still stores the value.
		valueField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
		testButton.addActionListener(this);
	}

	/**
	 * Fixed 24-pixel rows with a 70-pixel label column, so the fields line up.
	 */
	private static JPanel row(String label, JComponent c) {
		JPanel row = new JPanel(new BorderLayout(4, 0));
		row.setOpaque(false);
		JLabel l = new JLabel(label);
		l.setPreferredSize(new Dimension(70, 21));
		row.add(l, BorderLayout.WEST);
		row.add(c, BorderLayout.CENTER);
		ComponentUtils.setFixedHeight(row, 24);
		return row;
	}

	private ScreenAction.Type getType() {
		// With nothing selected (index -1), the first type is used.
		return ScreenAction.Type.values()[Math.max(0, typeCombo.getSelectedIndex())];
	}

	private static boolean isText(ScreenControl.Param p) {
		// Name and caption take text; every other parameter takes a number or variable.
		return p == ScreenControl.Param.NAME || p == ScreenControl.Param.CAPTION;
	}

	/** Selects the name, or nothing when the list does not hold it. */
	private static void select(JComboBox<String> combo, String name) {
		// With "A" and "B" listed, "A" selected and name "C", the selection stays on "A", so the
		// check below clears it to none.
		combo.setSelectedItem(name);
		if (!name.equals(combo.getSelectedItem())) {
			combo.setSelectedIndex(-1);
		}
	}

	/** The rows the chosen kind of action needs. */
	private void updateVisibility() {
		ScreenAction.Type type = getType();
		// Show uses screen and window, Hide only window, and Set Control Value uses screen,
		// control, parameter and value.
		screenRow.setVisible(type != ScreenAction.Type.HIDE);
		windowRow.setVisible(type != ScreenAction.Type.SET_VALUE);
		controlRow.setVisible(type == ScreenAction.Type.SET_VALUE);
		paramRow.setVisible(type == ScreenAction.Type.SET_VALUE);
		valueRow.setVisible(type == ScreenAction.Type.SET_VALUE);
		revalidate();
	}

	/** Lists the controls of the chosen screen. */
	private void fillControls() {
		controlCombo.removeAllItems();
		Screen screen = ScreenManager.instance().getScreenByName((String) screenCombo.getSelectedItem());
		// No matching screen leaves the list empty.
		for (int i = 0; screen != null && i < screen.getControlCount(); i++) {
			controlCombo.addItem(screen.getControl(i).getStringValue(ScreenControl.Param.NAME));
		}
	}

	private void showDisplay() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (s.isValid()) {
			displayLabel.setText(ScreenAction.nGetControlDisplayValue(s.presetIndex, s.translatorIndex, false));
		}
	}

	@Override
	protected void populate(Object value) {
		ScreenAction action = (ScreenAction) value;
		// Set before the lists are cleared, because clearing and selecting fire action events that
		// would otherwise commit half-filled values.
		loading = true;
		try {
			screenCombo.removeAllItems();
			ScreenManager manager = ScreenManager.instance();
			for (int i = 0; i < manager.getScreenCount(); i++) {
				screenCombo.addItem(manager.getScreen(i).getName());
			}
			windowCombo.removeAllItems();
			for (String name : ScreenAction.getProjectWindowNames()) {
				windowCombo.addItem(name);
			}
			typeCombo.setSelectedIndex(action.getType().ordinal());
			select(screenCombo, action.getScreenName());
			// The combo is editable, so it shows the name even when the project list lacks it;
			// select is not needed here.
			windowCombo.setSelectedItem(action.getWindowName());
			// Refilled after the screen is chosen, so the control name is looked up among that
			// screen's controls.
			fillControls();
			select(controlCombo, action.getControlName());
			ScreenControl.Param param = action.getControlParam();
			paramCombo.setSelectedItem(param);
			// The field shows plain text for name and caption, otherwise the VarOrNumber's string
			// form.
			valueField.setText(isText(param) ? action.getControlStrValue() : action.getControlVarOrNumber().toString());
			updateVisibility();
			showDisplay();
		} finally {
			loading = false;
		}
	}

	/** Writes the action as the fields show it; a value that is no number or variable is refused. */
	@Override
	public void commit() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		// Nothing is written while populating, before the controller is ready, or without a valid
		// translator selection.
		if (loading || !AppController.getInstance().isReady() || !s.isValid()) {
			return;
		}
		// A combo with nothing selected is sent as an empty name.
		String screen = screenCombo.getSelectedItem() == null ? "" : (String) screenCombo.getSelectedItem();
		String window = windowCombo.getSelectedItem() == null ? "" : windowCombo.getSelectedItem().toString().trim();
		String control = controlCombo.getSelectedItem() == null ? "" : (String) controlCombo.getSelectedItem();
		ScreenControl.Param param = (ScreenControl.Param) paramCombo.getSelectedItem();
		try {
			// Only the fields the chosen kind uses are passed; the rest of the form is ignored.
			switch (getType()) {
			case SHOW:
				ScreenAction.nCreateShowTranslation(s.presetIndex, s.translatorIndex, screen, window);
				break;
			case HIDE:
				ScreenAction.nCreateHideTranslation(s.presetIndex, s.translatorIndex, window);
				break;
			default:
				if (isText(param)) {
					ScreenAction.nCreateSetControlStrValueTranslation(s.presetIndex, s.translatorIndex, screen, control,
							param.ordinal(), valueField.getText());
				} else {
					// A refused value lands in the catch below.
					VarOrNumber v = new VarOrNumber(valueField.getText(), "value");
					ScreenAction.nCreateSetControlIntValueTranslation(s.presetIndex, s.translatorIndex, screen, control,
							param.ordinal(), v.isVar(), v.getNumberOrIndex());
				}
			}
		} catch (IllegalArgumentException e) {
			// On a refused value the project stays unmodified and the description line is not
			// updated.
			editor.showError(e.getMessage());
			return;
		}
		AppController.getInstance().setModified(true);
		showDisplay();
		editor.finishEdit(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Test is checked before the loading flag, so it works at any time and runs the action as
		// the engine holds it.
		if (e.getSource() == testButton) {
			TranslatorSelection s = TranslatorSelection.getCurrent();
			if (s.isValid()) {
				ProjectJNI.testAction(s.presetIndex, s.translatorIndex);
			}
			return;
		}
		if (loading) {
			return;
		}
		// The refilled control list selects its first control, and the commit below stores that
		// control together with the new screen.
		if (e.getSource() == screenCombo) {
			loading = true;
			try {
				fillControls();
			} finally {
				loading = false;
			}
		}
		// Any combo choice or Enter in the value field reshapes the form and writes the action.
		updateVisibility();
		commit();
	}

	/** Shows the selected translator's action again. */
	@Override
	public void refresh() {
		// Only a screen action is shown; any other active action leaves the form as it is.
		TTransAction action = AppController.getInstance().getActiveAction();
		if (action instanceof ScreenAction) {
			populate(action);
		}
	}
}
