package unnamed;

import com.selrimex.mt.jni.TTransMouseAction;
import com.selrimex.mt.jni.TTransType;

/**
 * Editor of an outgoing mouse action. Of it the program has the part that names a Windows target
 * window for injected events (WindowTargetPanel), stored with the action.
 */
public final class MouseActionEditor extends AbstractEditor {
	private WindowTargetPanel targetPanel;
	private TTransMouseAction action;
	private boolean loading;

	public MouseActionEditor() {
		super(false);
	}

	@Override
	public TTransType getTransType() {
		return TTransType.ttMouse;
	}

	@Override
	protected void layoutComponents() {
		setLayout(new RowLayout(3, true, true));
		targetPanel = new WindowTargetPanel(true, this);
		targetPanel.buildUi();
		add(targetPanel);
	}

	@Override
	public void commit() {
		if (loading || action == null)
			return;
		targetPanel.applyTargetWindow(action);
		AppController.getInstance().setModified(true);
	}

	@Override
	protected void populate(Object value) {
		action = (TTransMouseAction) value;
		String target = action.getWindowsTargetWindow();
		loading = true;
		try {
			targetPanel.reset();
			targetPanel.enableCheckBox.setSelected(!target.isEmpty());
			targetPanel.targetField.setText(target);
			targetPanel.updateVisibility(false);
		} finally {
			loading = false;
		}
	}

	@Override
	public void refresh() {
		action = null;
		targetPanel.reset();
	}

	/**
	 * Ends a running capture of the target window.
	 */
	@Override
	public void onDeactivate() {
		targetPanel.setNotifying(false);
	}
}
