/*
 * Adds the operation chosen in the header panel's rule combo at the caret position each time the
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OperationActionListener implements ActionListener {
	private RulesEditorPanel owner;
	OperationActionListener (RulesEditorPanel owner) { this.owner = owner; }
	@Override public final void actionPerformed (ActionEvent e) {
		owner.addOperation();
	}
}
