/*
 * Action bound to F2 in DevicePanel that calls the panel's editAlias, which checks that a selected
 * alias exists before opening the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditAliasAction extends AbstractAction
{
    private DevicePanel panel;

    EditAliasAction(DevicePanel pnl)
    {
        panel = pnl;
    }

    public final void actionPerformed(ActionEvent e)
    {
        panel.editAlias();
    }
}
