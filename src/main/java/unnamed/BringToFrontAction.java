/*
 * Swing action labelled "Bring to Front" that forwards each invocation to the editor's
 * bringToFront and reports itself enabled whatever the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BringToFrontAction extends AbstractAction
{
    private ScreenEditor editor;

    public BringToFrontAction(ScreenEditor screenEditor)
    {
        super("Bring to Front");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.bringToFront();
    }

    public final boolean isEnabled()
    {
        return true;
    }
}
