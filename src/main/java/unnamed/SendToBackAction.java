package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SendToBackAction extends AbstractAction
{
    private ScreenEditor editor;

    public SendToBackAction(ScreenEditor screenEditor)
    {
        super("Send to Back");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Moves the selection to the bottom, unlike SendBackwardAction.
        editor.sendToBack();
    }

    /**
     * Always enabled, even with nothing selected.
     */
    public final boolean isEnabled()
    {
        return true;
    }
}
