/*
 * Deletes the rule on the owning editor's caret line; with a range selected the line is -1 and
 * deleteRule does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteActionListener implements ActionListener {
	private RulesEditorPanel owner;
	DeleteActionListener (RulesEditorPanel owner) { this.owner = owner; }
	@Override public final void actionPerformed (ActionEvent e) {
		owner.deleteRule(owner.getCurrentLine());
	}
}
