package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the expression as soon as an operand or the operator selection changes.
 */
final class ExpressionComboListener implements ActionListener {
    private ExpressionRule owner;

    ExpressionComboListener(ExpressionRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
