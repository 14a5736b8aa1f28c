package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DuplicateAction extends AbstractAction
{
    private ScreenEditor editor;

    public DuplicateAction(ScreenEditor screenEditor)
    {
        super("Duplicate");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.performAction(EditorTool.DUPLICATE, 0);
    }

    /**
     * Enabled only when the popup came from the editor and at least one item is selected.
     */
    public final boolean isEnabled()
    {
        if(editor.isPopupFromEditor() && editor.getCanvas().getSelectionCount() > 0)
            return true;
        return false;
    }
}
