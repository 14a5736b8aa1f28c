/*
 * Swing action labelled "Align Size to Grid" that forwards each invocation to the editor's
 * snapSizesToGrid and reports itself enabled whatever the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AlignSizeToGridAction extends AbstractAction
{
    private ScreenEditor editor;

    public AlignSizeToGridAction(ScreenEditor screenEditor)
    {
        super("Align Size to Grid");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.snapSizesToGrid();
    }

    public final boolean isEnabled()
    {
        return true;
    }
}
