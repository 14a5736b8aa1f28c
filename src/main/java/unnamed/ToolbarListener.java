package unnamed;

import javax.swing.JComponent;

/**
 * The editor behind an EditorToolBar: it makes the toolbar, carries out its tools and updates
 * which of them are enabled.
 */
public interface ToolbarListener {
	JComponent createToolbar();

	/** modifiers: the extended modifier mask (InputEvent.SHIFT_DOWN_MASK ...) of the click or key. */
	void performAction(EditorTool tool, int modifiers);

	void updateToolbarState();
}
