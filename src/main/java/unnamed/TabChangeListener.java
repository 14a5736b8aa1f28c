package unnamed;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Activates the window of the selected tab and deactivates the one that was selected before.
 */
final class TabChangeListener implements ChangeListener {
	private final TabbedDocumentPane pane;

	TabChangeListener(TabbedDocumentPane pane) {
		this.pane = pane;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Component selected = pane.getSelectedComponent();
		if (selected != pane.lastComponent) {
			if (pane.lastComponent instanceof ActionTarget) {
				((ActionTarget) pane.lastComponent).window.setActive(false);
			}
			pane.lastComponent = selected;
			if (selected instanceof ActionTarget) {
				((ActionTarget) selected).window.setActive(true);
			}
		}
	}
}
