/*
 * Action bound to the N key in DevicePanel; it passes null to assignAlias, so the alias dialog is
 * preset from the selected row.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CreateAliasAction extends AbstractAction
{
    private DevicePanel panel;

    CreateAliasAction(DevicePanel pnl)
    {
        panel = pnl;
    }

    public final void actionPerformed(ActionEvent e)
    {
        panel.assignAlias(null);
    }
}
