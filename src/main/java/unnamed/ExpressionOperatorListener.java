package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the expression as soon as the operator selection changes.
 */
final class ExpressionOperatorListener implements ActionListener {
    private ExpressionRule owner;

    ExpressionOperatorListener(ExpressionRule owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.owner.apply(true);
    }
}
