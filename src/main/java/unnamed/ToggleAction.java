/*
 * Enter-key action that flips its ExpandableHyperlink. Expanding also scrolls it into view, and
 * both directions animate and save the state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleAction extends AbstractAction {

    private ExpandableHyperlink owner;

    ToggleAction(ExpandableHyperlink owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        if (owner.expanded)
            owner.setExpandedNotifying(false, false, true);
        else
            owner.setExpandedNotifying(true, true, true);
    }
}
