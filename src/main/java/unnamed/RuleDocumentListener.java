/*
 * Forwards every change to a text field's document (insert, remove or attribute change) to
 * apply(true) on the owning rule editor, so edits are written back immediately.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RuleDocumentListener implements DocumentListener {
	
	private RuleEditorPanel panel;
	
	RuleDocumentListener (RuleEditorPanel panel) {
		this.panel = panel;
	}

	@Override public final void changedUpdate (DocumentEvent e) { panel.apply(true); }
	@Override public final void insertUpdate  (DocumentEvent e) { panel.apply(true); }
	@Override public final void removeUpdate  (DocumentEvent e) { panel.apply(true); }

}
