package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Comparator changes pass false: the handler is refreshed but the rule is not saved.
 */
final class ComparatorChangeListener  implements ActionListener {

    private RuleConditionPanel panel;

    ComparatorChangeListener( final RuleConditionPanel panel ) {

        this.panel = panel;
    }

    @Override
    public final void actionPerformed( final ActionEvent evt ) {

        this.panel.onOperationChanged( false );
    }

}// end of class: ComparatorChangeListener
