package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnableFlagBAction extends AbstractAction
{
    private KeyBindingTable panel;

    EnableFlagBAction(KeyBindingTable panelProperties)
    {
		super();
        panel = panelProperties;
    }

    
    /**
     * Bound action. It only delegates to moveToLast(true) on the table.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        panel.moveToLast(true);
    }
}
