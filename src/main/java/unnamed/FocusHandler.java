/*
 * Reacts to focus reaching the rules editor panel's text area: marks it active, then updates the
 * panel's buttons, reloads the current rule and updates the snapshot, in that order; focus loss
 * does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHandler implements FocusListener {
    private RulesEditorPanel owner;

    FocusHandler(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        this.owner.textArea.setActive(true);
        this.owner.updateButtons();
        this.owner.reloadCurrentRule();
        this.owner.updateSnapshot();
    }

    @Override
    public final void focusLost(FocusEvent focusEvent) {
    }
}
