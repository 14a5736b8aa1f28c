/*
 * Key action that expands its ExpandableHyperlink with animation, scrolls it into view and saves
 * the state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExpandAction extends AbstractAction {

    private ExpandableHyperlink owner;

    ExpandAction(ExpandableHyperlink owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae) {
        owner.setExpandedNotifying(true, true, true);
    }
}
