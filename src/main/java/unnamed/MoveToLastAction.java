/*
 * Key-binding action that asks its KeyBindingTable to move to the last row, passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveToLastAction extends AbstractAction
{
    private KeyBindingTable panel;

    MoveToLastAction(KeyBindingTable table)
    {
		super();
        panel = table;
    }

    
    public final void actionPerformed(ActionEvent actionevent)
    {
        panel.moveToLast(true);
    }
}
