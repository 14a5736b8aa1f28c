package unnamed;

import com.selrimex.mt.jni.TTransTimerAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Keeps the timer name combos filled with the timer names the project uses. The selected item of
 * each combo is kept, and refilling fires no events.
 */
final class TimerNameCombos {
	private static final List<JComboBox> timerCombos = new ArrayList<>();

	static void fillTimerNames(JComboBox combo) {
		if (!timerCombos.contains(combo))
			timerCombos.add(combo);
		DefaultComboBoxModel model = new DefaultComboBoxModel(TTransTimerAction.getTimerNames());
		model.setSelectedItem(combo.getSelectedItem());
		combo.setModel(model);
	}

	/**
	 * Called after a timer action changed.
	 */
	static void refreshTimerNames() {
		for (JComboBox combo : timerCombos)
			fillTimerNames(combo);
	}
}
