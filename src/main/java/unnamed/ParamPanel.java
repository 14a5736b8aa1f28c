package unnamed;

import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.jni.screens.ScreenControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The pen data of an incoming pen action: one PenParamRow per value of the pen (X, Y, pressure,
 * ...) with its scale and the variable that receives it. There is always at least one row; a row
 * without a variable stores nothing. The listener hears of every change.
 */
final class ParamPanel extends TabletActionPanel {
	final List rows = new ArrayList();
	TabletActionListener listener;

	ParamPanel() {
		setLayout(new RowLayout(3, true, true));
		actionType = TTransTabletAction.ActionType.PEN;
		addRow();
	}

	void addRow() {
		PenParamRow row = new PenParamRow(this, rows.size());
		rows.add(row);
		add(row);
	}

	/** After a row was removed: an empty panel gets a new row. */
	void updateLayout() {
		if (rows.isEmpty())
			addRow();
		repaint();
	}

	/** Shows the action's pen data, one row per value. */
	void show(TTransTabletAction action) {
		removeAll();
		rows.clear();
		int[] params = action.getPenDataParameters(), scales = action.getPenDataScales(), vars = action.getPenDataVariables();
		for (int i = 0; i < action.getArrayLength() && i < params.length && i < scales.length && i < vars.length; i++) {
			addRow();
			PenParamRow row = (PenParamRow) rows.get(i);
			row.nameBox.setSelectedIndex(params[i]);
			row.scaleBox.setSelectedIndex(scales[i]);
			row.typeBox.setSelectedItem(new VarOrNumber(true, vars[i]).getStringRep());
		}
		updateLayout();
		revalidate();
	}

	public boolean isReady() {
		return true;
	}

	/** True when a row has a variable, so the action stores pen data. */
	public boolean isActive() {
		for (Object r : rows)
			if (((PenParamRow) r).typeBox.getSelectedItem() != null)
				return true;
		return false;
	}

	public boolean isFinished() {
		return true;
	}

	public void reset() {
		removeAll();
		rows.clear();
		updateLayout();
		revalidate();
	}

	/** Writes the rows that have a variable into the action. */
	public void applyAction(TTransTabletAction action) {
		StringBuilder params = new StringBuilder(), scales = new StringBuilder(), vars = new StringBuilder();
		int n = 0;
		for (Object r : rows) {
			PenParamRow row = (PenParamRow) r;
			Object var = row.typeBox.getSelectedItem();
			if (var == null)
				continue;
			String sep = n++ > 0 ? "," : "";
			params.append(sep).append(Math.max(0, row.nameBox.getSelectedIndex()));
			scales.append(sep).append(Math.max(0, row.scaleBox.getSelectedIndex()));
			vars.append(sep).append(new VarOrNumber(var, true, "variable").getNumberOrIndex());
		}
		TabletJNI.setIncomingField(action, "arrayLength", n);
		TabletJNI.setIncomingField(action, "penDataParameters", params);
		TabletJNI.setIncomingField(action, "penDataScales", scales);
		TabletJNI.setIncomingField(action, "penDataVariables", vars);
	}

	/** The stand-in tablet sends no pen events. */
	public void onPenEvent(int x, int y, int pressure, ScreenControl region, TTransTabletAction.PenPosition position) {
	}
}
