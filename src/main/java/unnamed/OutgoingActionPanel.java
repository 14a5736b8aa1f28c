package unnamed;

/**
 * Row 3 of the translator section: the outgoing action, with its delay row below the editor.
 */
public final class OutgoingActionPanel extends IncomingActionPanel {
	public OutgoingActionPanel() {
		super(false, new ActionPanel());
		getActionPanel().editPanel.editor = this;
	}
}
