package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * One row of a side panel section: a header link that expands or collapses the content below it.
 * Next to the title the header shows the content's options summary.
 */
public final class OptionsContainer extends JPanel {
	public final OptionsBasePanel content;
	public final ExpandableHyperlink optionsLabel;
	/** Position in the section, set by EditPanel.addRow. */
	public int index;
	/** Where focus was last inside this row, kept by EditPanel. */
	public JComponent lastFocused;
	public boolean focusInBody;

	public OptionsContainer(EditPanel section, OptionsBasePanel content, String title) {
		super(new BorderLayout());
		setBackground(AppTheme.windowBackground);
		this.content = content;
		content.container = this;
		optionsLabel = new ExpandableHyperlink(content, title, 1, true);
		// The size of the title alone: the summary label the link gets later is placed by hand.
		optionsLabel.setPreferredSize(optionsLabel.getPreferredSize());
		optionsLabel.forceIndicatorVisible(true);
		add(optionsLabel, BorderLayout.NORTH);
		add(content, BorderLayout.CENTER);
	}

	public void expand(boolean expand, boolean reveal) {
		optionsLabel.setExpandedNotifying(expand, reveal, true);
	}

	/**
	 * Focuses the editor body, else the component focused last in this row, else the first
	 * focusable child.
	 */
	public boolean focusContent() {
		if (focusInBody && content instanceof EditorPanel && ((EditorPanel) content).body != null)
			return ((EditorPanel) content).body.tryFocus();
		if (lastFocused != null && lastFocused.isShowing())
			return lastFocused.requestFocusInWindow();
		return ComponentUtils.focusFirstChild(content);
	}
}
