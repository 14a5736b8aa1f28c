/*
 * Key action that collapses its ExpandableHyperlink with animation and saves the state, without
 * scrolling it into view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ContractAction extends AbstractAction {

    private ExpandableHyperlink owner;

    ContractAction(ExpandableHyperlink owner) {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae) {
        owner.setExpandedNotifying(false, false, true);
    }
}
