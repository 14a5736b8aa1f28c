package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the expression as soon as the first operand selection changes.
 */
final class ExpressionOperand2Listener implements ActionListener {
    private ExpressionRule owner;

    ExpressionOperand2Listener(ExpressionRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
