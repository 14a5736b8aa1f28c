package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Operation changes pass true, so the handler starts from its empty state and the form is
 * rebuilt for the new operation.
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
