package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Right comparand changes pass false: the handler stores the rule with the new condition, and the
 * form stays as it is.
 */
final class RightComparandListener implements ActionListener {

    private RuleConditionPanel panel;

    RightComparandListener( final RuleConditionPanel panel ) {

        this.panel = panel;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {

        this.panel.onOperationChanged( false );
    }

}// end of Class: RightComparandListener
