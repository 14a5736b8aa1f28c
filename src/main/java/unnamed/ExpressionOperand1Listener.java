package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the expression as soon as the left operand selection changes.
 */
final class ExpressionOperand1Listener implements ActionListener {
    private ExpressionRule owner;

    ExpressionOperand1Listener(ExpressionRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
