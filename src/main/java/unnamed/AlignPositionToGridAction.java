/*
 * Swing action labelled "Align Position to Grid" that forwards each invocation to the editor's
 * snapPositionsToGrid and reports itself enabled whatever the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlignPositionToGridAction extends AbstractAction
{
    private ScreenEditor editor;

    public AlignPositionToGridAction(ScreenEditor screenEditor)
    {
        super("Align Position to Grid");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.snapPositionsToGrid();
    }

    public final boolean isEnabled()
    {
        return true;
    }
}
