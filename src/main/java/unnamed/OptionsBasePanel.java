package unnamed;

import javax.swing.JPanel;

/**
 * Content of one row of a side panel section. The row's OptionsContainer sets container, and the
 * panel hears of project and selection changes once EditPanel.addRow has registered it.
 */
public abstract class OptionsBasePanel extends JPanel implements EditorEventListener {
	public OptionsContainer container;

	@Override
	public void onProjectEvent(EditorEvent event) {
	}

	/**
	 * Brings the summary in the row header up to date; nothing to do by default.
	 */
	public void refreshOptions() {
	}
}
