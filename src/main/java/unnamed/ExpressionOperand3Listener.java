package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the expression as soon as the second operand selection changes.
 */
final class ExpressionOperand3Listener implements ActionListener {
    private ExpressionRule owner;

    ExpressionOperand3Listener(ExpressionRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
