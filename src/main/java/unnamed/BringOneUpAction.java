/*
 * Swing action labelled "Bring one up" that forwards each invocation to the editor's bringForward
 * and reports itself enabled whatever the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BringOneUpAction extends AbstractAction
{
    private ScreenEditor editor;

    public BringOneUpAction(ScreenEditor screenEditor)
    {
        super("Bring one up");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.bringForward();
    }

    public final boolean isEnabled()
    {
        return true;
    }
}
