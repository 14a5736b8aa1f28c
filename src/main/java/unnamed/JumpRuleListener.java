/*
 * Forwards each action from the jump target combo to JumpRule.apply(true).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JumpRuleListener implements ActionListener {
    private JumpRule owner;

    JumpRuleListener(JumpRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
