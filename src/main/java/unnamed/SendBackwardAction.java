package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SendBackwardAction extends AbstractAction
{
    private ScreenEditor editor;

    public SendBackwardAction(ScreenEditor screenEditor)
    {
        super("Send backward");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Moves the selection one step, unlike SendToBackAction.
        editor.sendBackward();
    }

    /**
     * Always enabled, even with nothing selected.
     */
    public final boolean isEnabled()
    {
        return true;
    }
}
