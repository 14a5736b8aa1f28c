/*
 * A Swing action that copies the current screen's controls, in index order, into an array for the
 * canvas's selectControls.
 */
package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SelectAllAction extends AbstractAction
{
    private ScreenEditor editor;

    public SelectAllAction(ScreenEditor screenEditor)
    {
        super("Select All");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Selects every control of the shown screen.
        Screen screen = editor.getScreen();
        if(screen == null)
            return;
        // With no controls the array is empty, and selectControls then just clears the selection
        // and notifies with no focused panel.
        ScreenControl[] controls = new ScreenControl[screen.getControlCount()];
        for(int i = 0; i < controls.length; i++)
            controls[i] = screen.getControl(i);
        // The last control in the array ends up as the focused panel.
        editor.getCanvas().selectControls(controls);
    }

    /**
     * Enabled when a screen is shown.
     */
    public final boolean isEnabled()
    {
        return editor.getScreen() != null;
    }
}
