/*
 * Action bound to Delete and Backspace in DevicePanel; it calls the panel's deleteAlias, which
 * checks and confirms before deleting.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAliasAction extends AbstractAction
{
    private DevicePanel panel;

    DeleteAliasAction(DevicePanel pnl)
    {
        panel = pnl;
    }

    public final void actionPerformed(ActionEvent e)
    {
        panel.deleteAlias();
    }
}
