/*
 * Forwards every insert, removal or attribute change of a text document to markChanged(true) on
 * the CommentRuleHandler given at construction.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks the owner as changed on every document change.
 */
final class TextChangeListener implements DocumentListener {
    
    private CommentRuleHandler owner;
    
    TextChangeListener( CommentRuleHandler parent ) {
        
        this.owner = parent;
    }
    
    /**
     * All three document events are handled the same way, so any edit, not only typing, marks the
     * owner.
     */
    @Override
    public final void changedUpdate( DocumentEvent e ) {
        
        owner.markChanged( true );
    }
    
    @Override
    public final void insertUpdate( DocumentEvent e ) {
        
        owner.markChanged( true );
    }
    
    @Override
    public final void removeUpdate( DocumentEvent e ) {
        
        owner.markChanged( true );
    }
}//end of Class: TextChangeListener
