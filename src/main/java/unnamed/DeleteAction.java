/*
 * Swing action labelled "Delete" that calls the editor's deleteSelection with true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAction extends AbstractAction
{
    private ScreenEditor editor;

    public DeleteAction(ScreenEditor screenEditor)
    {
        super("Delete");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.deleteSelection(true);
    }

    /**
     * Enabled only when the popup was opened from the editor and the canvas has at least one
     * selected item.
     */
    public final boolean isEnabled()
    {
        if(editor.isPopupFromEditor() && editor.getCanvas().getSelectionCount() > 0)
            return true;
        return false;
    }
}
