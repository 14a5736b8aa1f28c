/*
 * Key-binding action that asks its KeyBindingTable to move to the first row, passing true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MoveToFirstAction extends AbstractAction
{
    private KeyBindingTable panel;

    MoveToFirstAction(KeyBindingTable table)
    {
		super();
        panel = table;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        panel.moveToFirst(true);
    }
}
