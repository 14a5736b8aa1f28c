package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Operation changes pass true, so the rule is also saved and its list line redrawn.
 */
final class OperationChangeListener implements ActionListener {
    
    private RuleConditionPanel panel;
    
    OperationChangeListener(final RuleConditionPanel panel) {
        
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        
        this.panel.onOperationChanged(true);
    }
}//end of class: OperationChangeListener
