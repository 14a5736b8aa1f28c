package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SyncColorAction extends AbstractAction
{
    private ScreenEditor editor;

    public SyncColorAction(ScreenEditor screenEditor)
    {
        super("Use Color of Control");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // The focused control's colour becomes the colour of new controls.
        editor.syncColorFromSelection();
    }

    /**
     * Enabled when a control is focused.
     */
    public final boolean isEnabled()
    {
        return editor.getCanvas().focusedPanel != null;
    }
}
