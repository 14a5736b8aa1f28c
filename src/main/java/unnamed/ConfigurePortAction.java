/*
 * Unnamed action bound to the C key in DevicePanel; it hands each invocation to the panel's
 * configurePort, which does its own checks.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ConfigurePortAction extends AbstractAction
{
    private DevicePanel panel;

    ConfigurePortAction(DevicePanel pnl)
    {
        panel = pnl;
    }

    public final void actionPerformed(ActionEvent e)
    {
        panel.configurePort();
    }
}
