/*
 * On each action, asks the owner to move the rule at the current line by an offset of 1, ignoring
 * the event details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownActionListener implements ActionListener {
    private RulesEditorPanel owner;

    MoveDownActionListener(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.moveRule(this.owner.getCurrentLine(), 1);
    }
}
