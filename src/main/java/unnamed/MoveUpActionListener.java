/*
 * Moves the caret-line rule one line up; moveRule ignores the request on the first line or with a
 * range selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpActionListener implements ActionListener {
	private RulesEditorPanel owner;
	MoveUpActionListener (RulesEditorPanel owner) { this.owner = owner; }
	@Override public final void actionPerformed (ActionEvent e) {
		owner.moveRule(owner.getCurrentLine(),-1);
	}
}
