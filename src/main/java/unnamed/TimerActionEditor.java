/*
 * Edits an outgoing timer action: activate or kill, a name, a mode (once, multiple times or
 * infinitely), delays, a repeat count, and Start/Stop test buttons. Every combo and radio reports
 * to actionPerformed, which (except for Start and Stop) calls sendTimer and then updateVisibility.
 * sendTimer turns the fields into VarOrNumber values, checks their ranges, and stores them with
 * TTransTimerAction.setTimerAction. It then copies the stored values into the restore fields that
 * refresh applies again. populate loads a TTransTimerAction bean and runs sendTimer in dry mode,
 * which validates without storing. layoutComponents must run before any other method, because all
 * of them use its components.
 */
package unnamed;

import com.selrimex.mt.jni.TTransTimerAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class TimerActionEditor extends AbstractEditor implements ActionListener {

	private JComboBox nameCombo = null;

	private JLabel durationLabel = null;

	private JComboBox initialDelayCombo = null;

	private JComboBox repeatDelayCombo = null;

	private JComboBox repeatCountCombo = null;

	private JRadioButton onceButton = null;

	private JRadioButton infinitelyButton = null;

	private JRadioButton multipleButton = null;

	private JRadioButton activateButton = null;

	private JRadioButton killButton = null;

	private JButton startButton = null;

	private JButton stopButton = null;

	/**
	 * Each option row sits in its own panel so that updateVisibility can hide whole rows at once.
	 */
	private JPanel modePanel, repeatCountPanel, initialDurationPanel,
			repeatDurationPanel, testPanel;

	// Used to restore state
	private TTransTimerAction.TTransTimerType timerType = TTransTimerAction.TTransTimerType.tttSet;

	// Used to restore state
	private String timerName = "", initialDelay = "1000", repeatDelay = "1000";

	// Used to restore state
	private VarOrNumber repeatCount = new VarOrNumber(VarOrNumber.Type.vonNumber, 2);

	/**
	 * Timer actions are always outgoing, so false is passed to the superclass.
	 */
	public TimerActionEditor() {
		super(false);
	}

	@Override
	public final TTransType getTransType() {
		return TTransType.ttTimer;
	}

	@Override
	public final void layoutComponents() {
		setLayout(new RowLayout(3, true, false));
		startButton = new JButton("Start");
		startButton.addActionListener(this);
		stopButton = new JButton("Stop");
		stopButton.addActionListener(this);
		ButtonGroup group;
		JPanel subPanel;
		JLabel label;
		subPanel = PanelUtils.createBoxPanel(3, true, false);
		group = new ButtonGroup();
		// Activate starts selected. The group makes Activate and Kill exclusive, and the
		// left/right flags remove the outer padding at the row's ends.
		activateButton = createRadio("Activate Timer", true, group, true, false);
		subPanel.add(activateButton);
		subPanel.add(Box.createHorizontalStrut(6));
		killButton = createRadio("Kill Timer", false,
				group, false, true);
		subPanel.add(killButton);
		ComponentUtils.setFixedHeight(subPanel, 21);
		add(subPanel);
		add(Box.createVerticalStrut(5));
		add(createLabel("Timer name:"), "variable");
		nameCombo = createCombo(true, null, false);
		ComponentUtils.setFixedHeight(nameCombo, 21);
		nameCombo.setMaximumSize(new Dimension(300, 21));
		nameCombo.setAlignmentX(0.0F);
		add(nameCombo, "variable");
		add(Box.createVerticalStrut(5));
		group = new ButtonGroup();
		modePanel = PanelUtils.createBoxPanel(3, true, false);
		onceButton = createRadio("Once", true, group,
				true, false);
		modePanel.add(onceButton);
		modePanel.add(Box.createHorizontalStrut(4));
		multipleButton = createRadio("Multiple Times", false, group, true, true);
		modePanel.add(multipleButton);
		modePanel.add(Box.createHorizontalStrut(4));
		infinitelyButton = createRadio("Infinitely",
				false, group, false, true);
		modePanel.add(infinitelyButton);
		ComponentUtils.setFixedHeight(modePanel, 21);
		add(modePanel);
		repeatCountPanel = PanelUtils.createBoxPanel(3, true,
				false);
		label = createLabel("Repeat Count:");
		repeatCountPanel.add(label, "variable");
		// The count and delay combos start with the restore fields' defaults (the default repeat
		// count, and "1000" for each delay).
		repeatCountCombo = createCombo(true, repeatCount.toString(), true);
		repeatCountPanel.add(repeatCountCombo, "variable");
		add(repeatCountPanel);
		initialDurationPanel = PanelUtils.createBoxPanel(3,
				true, false);
		durationLabel = createLabel("Initial Duration (ms):");
		initialDurationPanel.add(durationLabel, "variable");
		initialDelayCombo = createCombo(true, initialDelay, true);
		initialDurationPanel.add(initialDelayCombo, "variable");
		add(initialDurationPanel);
		repeatDurationPanel = PanelUtils.createBoxPanel(3,
				true, false);
		JLabel repeatDurationLabel = createLabel("Repeat Duration (ms):");
		repeatDurationPanel.add(repeatDurationLabel, "variable");
		repeatDelayCombo = createCombo(true, repeatDelay, true);
		repeatDurationPanel.add(repeatDelayCombo, "variable");
		add(repeatDurationPanel);
		add(Box.createVerticalStrut(8));
		// The three row labels get a shared width, the widest preferred width plus 5, so the
		// combos line up. For example, widths of 80, 120 and 130 give 135 for all three.
		Dimension dim = new Dimension(0, 21);
		dim.width = Math.max(label.getPreferredSize().width, durationLabel
				.getPreferredSize().width);
		dim.width = Math.max(dim.width, repeatDurationLabel
				.getPreferredSize().width)
				+ 5;
		label.setPreferredSize(dim);
		durationLabel.setPreferredSize(dim);
		repeatDurationLabel.setPreferredSize(dim);
		label.setMaximumSize(dim);
		durationLabel.setMaximumSize(dim);
		repeatDurationLabel.setMaximumSize(dim);
		PanelUtils.setFixedHeight(repeatCountCombo);
		PanelUtils.setFixedHeight(initialDelayCombo);
		PanelUtils.setFixedHeight(repeatDelayCombo);
		testPanel = PanelUtils.createBoxPanel(3, true, false);
		testPanel.add(createLabel("Test:"));
		testPanel.add(startButton);
		testPanel.add(stopButton);
		add(testPanel);
		// Applies the initial state, Activate plus Once: the repeat rows are hidden and the
		// duration label reads "Duration (ms):".
		updateVisibility();
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Start and Stop run the stored timer at once without storing anything. The two calls
		// differ only in the last argument, false for Start and true for Stop, and both return
		// before sendTimer.
		if (e.getSource() == startButton) {
			TranslatorSelection sel;
			if ((sel = TranslatorSelection.getCurrent()).isValid()) {
				try {
					TTransTimerAction.executeTimer(sel.presetIndex, sel.translatorIndex, false, false);
				} catch (Exception ex) {
					editor.showError(ex.getLocalizedMessage());
				}
			}
			return;
		} else if (e.getSource() == stopButton) {
			TranslatorSelection sel;
			if ((sel = TranslatorSelection.getCurrent()).isValid()) {
				try {
					TTransTimerAction.executeTimer(sel.presetIndex, sel.translatorIndex, false, true);
				} catch (Exception ex) {
					editor.showError(ex.getLocalizedMessage());
				}
			}
			return;
		}
		// Any other radio or combo change stores the timer at once, then adjusts which rows are
		// shown.
		sendTimer(false);
		updateVisibility();
	}

	/**
	 * Kill hides every row except the name. Once hides the repeat duration and the count. Multiple
	 * shows both. Infinitely shows the repeat duration but not the count. The label becomes
	 * "Duration (ms):" whenever the repeat duration row is hidden.
	 */
	private void updateVisibility() {
		boolean once = onceButton.isSelected();
		boolean multiple = multipleButton.isSelected();
		boolean kill = killButton.isSelected();
		initialDurationPanel.setVisible(!kill);
		repeatDurationPanel.setVisible(!once && !kill);
		repeatCountPanel.setVisible(multiple && !kill);
		modePanel.setVisible(!kill);
		testPanel.setVisible(!kill);
		if (initialDurationPanel.isVisible()) {
			if (repeatDurationPanel.isVisible()) {
				durationLabel.setText("Initial Duration (ms):");
			} else {
				durationLabel.setText("Duration (ms):");
			}
		}
	}

	@Override
	public final void commit() {
		sendTimer(false);
	}

	/**
	 * With dry true, the fields are validated and errors are shown, but nothing is stored, logged
	 * or remembered.
	 */
	private void sendTimer(boolean dry) {
		TranslatorSelection sel;
		if (!AppController.getInstance().isReady()
				|| !(sel = TranslatorSelection.getCurrent()).isValid()) {
			return;
		}
		try {
			// Setup the name variable
			String name = (String) nameCombo.getSelectedItem();
			// An empty name throws, and the catch below shows the message instead of storing.
			if (name == null || name.length() == 0) {
				throw new IllegalArgumentException("timer must have a name");
			}
			// Setup the repeat count variable
			VarOrNumber repeatCount;
			// Encodes the mode as a repeat count: Once sends 1, Infinitely sends 0, and Multiple
			// parses the combo, where a numeric count must be above 0 and a variable isn't
			// range-checked here.
			if (onceButton.isSelected()) {
				repeatCount = new VarOrNumber(VarOrNumber.Type.vonNumber, 1);
			} else if (multipleButton.isSelected()) {
				String rC = (String) repeatCountCombo.getSelectedItem();
				repeatCount = new VarOrNumber(rC, "repeat count");
				if (repeatCount.getType() == VarOrNumber.Type.vonNumber
						&& repeatCount.getNumberOrIndex() <= 0) {
					editor.showError("repeat count: must be "
							+ "greater than zero");
					return;
				}
			} else {
				// infinitely
				repeatCount = new VarOrNumber(VarOrNumber.Type.vonNumber, 0);
			}
			// Setup the initial delay variable
			String delay = initialDelayCombo.getSelectedItem().toString();
			VarOrNumber initialDelay = new VarOrNumber(delay, "initial delay");
			// A numeric initial delay below 0 is rejected, so 0 passes. A variable isn't checked
			// here.
			if (initialDelay.getType() == VarOrNumber.Type.vonNumber
					&& initialDelay.getNumberOrIndex() < 0) {
				editor.showError("initial delay: must be "
						+ "greater than zero");
				return;
			}
			// Setup the repeat delay variable
			VarOrNumber repeatDelay = null;
			// Infinitely needs a numeric repeat delay of at least 1, and Multiple accepts 0 or
			// more. Once ignores the combo and sends a fixed 1.
			if (!onceButton.isSelected()) {
				delay = repeatDelayCombo.getSelectedItem().toString();
				repeatDelay = new VarOrNumber(delay, "repeat delay");
				if (repeatDelay.getType() == VarOrNumber.Type.vonNumber) {
					if (infinitelyButton.isSelected()
							&& repeatDelay.getNumberOrIndex() <= 0) {
						editor.showError("repeat delay: must be 1 or greater");
						return;
					} else if (multipleButton.isSelected()
							&& repeatDelay.getNumberOrIndex() < 0) {
						editor.showError("repeat delay: must be 0 or greater");
						return;
					}
				}
			} else {
				repeatDelay = new VarOrNumber(VarOrNumber.Type.vonNumber, 1);
			}
			// Setup the type
			TTransTimerAction.TTransTimerType type;
			// Kill still goes through all the field checks above before its type is chosen.
			if (killButton.isSelected()) {
				type = TTransTimerAction.TTransTimerType.tttKill;
			} else {
				// activate timer
				type = TTransTimerAction.TTransTimerType.tttSet;
			}
			// Only a real store logs, stores, marks the app modified, refreshes the name lists and
			// updates the restore fields. Those fields therefore always hold the last values that
			// were stored.
			if (!dry) {
				Constants.logDebug(getClass(), 
						"CreateTimer: Name : "
						+ name
						+ " Timer type: "
						+ type
						+ " InitialDelay("
						+ initialDelay.getType()
						+ "): "
						+ initialDelay.getNumberOrIndex()
						+ " RepetitionsDelay ("
						+ repeatDelay.getType()
						+ "): "
						+ repeatDelay.getNumberOrIndex()
						+ " Repetitions("
						+ repeatCount.getType()
						+ "): "
						+ repeatCount.getNumberOrIndex()); 
				// Now, send action
				TTransTimerAction.setTimerAction(sel.presetIndex, sel.translatorIndex, name, type,
						initialDelay, repeatDelay, repeatCount);
				AppController c;
				(c = AppController.getInstance()).setModified(true);
				// Refreshes the timer-name lists so the name just stored shows up in them.
				TimerNameCombos.refreshTimerNames();
				// Modify last set values
				this.timerType = type;
				this.timerName = name;
				this.repeatCount = repeatCount;
				this.initialDelay = initialDelay.toString();
				this.repeatDelay = repeatDelay.toString();
			}
			// Reached in both modes only when every check passed, because each error path returns
			// or throws first.
			editor.finishEdit(false);
		} catch (Exception ex) {
			editor.showError(ex.getLocalizedMessage());
		} 
	}

	/**
	 * Chooses the mode from the repeat count: a variable or a number above 1 selects Multiple, a
	 * number of 0 or below selects Infinitely, and exactly 1 selects Once. For example, 5 selects
	 * Multiple, 0 selects Infinitely and 1 selects Once.
	 */
	private void fillFields(String name, VarOrNumber repeatCount,
			String initialDelay, String repeatDelay) {
		TimerNameCombos.fillTimerNames(nameCombo);
		nameCombo.setSelectedItem(name);
		int i = 0;
		boolean infinitely = false, multiple = false;
		if (!repeatCount.isNumber()
				|| (i = repeatCount.getNumber()) > 1) {
			multiple = true;
		} else if (i <= 0) {
			infinitely = true;
		}
		if (infinitely) {
			this.infinitelyButton.setSelected(true);
		} else if (multiple) {
			this.multipleButton.setSelected(true);
		} else {
			onceButton.setSelected(true);
		}
		this.initialDelayCombo.setSelectedItem(initialDelay);
		this.repeatDelayCombo.setSelectedItem(repeatDelay);
		// The count text is set even for Once or Infinitely, so switching to Multiple shows the
		// loaded value.
		this.repeatCountCombo.setSelectedItem(repeatCount.toString());
	}

	private void selectName(String name) {
		TimerNameCombos.fillTimerNames(nameCombo);
		nameCombo.setSelectedItem(name);
	}

	@Override
	public final void populate(Object bean) {
		AppController.getInstance().setUpdatesEnabled(
				false);
		try {
			TTransTimerAction timerAction = (TTransTimerAction) bean;
			String name = timerAction.getName();
			TTransTimerAction.TTransTimerType type = timerAction.getType();
			// Set loads every field. Kill loads only the name, and the mode radios and delay
			// combos keep their current values.
			if (type == TTransTimerAction.TTransTimerType.tttSet) {
				activateButton.setSelected(true);
				fillFields(name, timerAction.getRepetitions(), timerAction
						.getInitialDelayStr(), timerAction.getDelayStr());
			} else if (type == TTransTimerAction.TTransTimerType.tttKill) {
				killButton.setSelected(true);
				selectName(name);
			}
			// The dry run shows an error if the loaded values fail the checks, without storing
			// them again.
			sendTimer(true);
			updateVisibility();
		} finally {
			AppController.getInstance().setUpdatesEnabled(
					true);
		}
	}

	@Override
	public final void refresh() {
		AppController.getInstance().setUpdatesEnabled(
				false);
		try {
			// Applies the last stored values, or the defaults if nothing has been stored yet.
			// fillFields runs first, so the Activate/Kill choice is applied on top of it.
			fillFields(timerName, repeatCount, initialDelay, repeatDelay);
			if (timerType == TTransTimerAction.TTransTimerType.tttSet) {
				activateButton.setSelected(true);
			} else if (timerType == TTransTimerAction.TTransTimerType.tttKill) {
				selectName(timerName);
				killButton.setSelected(true);
			}
			updateVisibility();
		} finally {
			AppController.getInstance().setUpdatesEnabled(
					true);
		}
	}

	private JComboBox createCombo(boolean editable, Object selection,
			boolean showNames) {
		JComboBox comp;
		if (showNames) {
			// showNames selects a NameListModel as the combo's list. Without it, the combo starts
			// empty.
			comp = new JComboBox(new NameListModel());
		} else {
			comp = new JComboBox();
		}
		comp.setEditable(editable);
		if (selection != null) {
			// The selection is set before this editor is added as a listener, so the initial value
			// triggers no actionPerformed call.
			comp.setSelectedItem(selection);
		}
		comp.setUI(new UpdatingComboboxUI());
		// The height is fixed at 21 while the width may stretch from 1 up to any size.
		Dimension dim = new Dimension(comp.getPreferredSize().width, 21);
		comp.setPreferredSize(dim);
		comp.setMinimumSize(new Dimension(1, 21));
		comp.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		comp.addActionListener(this);
		comp.setMaximumRowCount(20);
		return comp;
	}

	private JRadioButton createRadio(String title, boolean selected,
			ButtonGroup group, boolean left, boolean right) {
		JRadioButton comp = new JRadioButton(title, selected);
		// Each of the left and right flags drops that side's 3-pixel inset to 0.
		comp.setBorder(BorderFactory.createEmptyBorder(3, left ? 0 : 3, 3,
				right ? 0 : 3));
		if (group != null) {
			group.add(comp);
		}
		comp.addActionListener(this);
		return comp;
	}

	private JLabel createLabel(String text) {
		JLabel comp = new JLabel(text);
		// The small minimum size lets a label shrink when the row is narrow.
		comp.setMinimumSize(new Dimension(10, 1));
		return comp;
	}
}
