/*
 * Swing action labelled Paste that has the screen editor paste controls; isEnabled is worked out
 * on each call from the editor's screen and the clipboard, not from stored state.
 */
package unnamed;

import com.selrimex.mt.swing.screens.editor.ClipboardTransferScreenControl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteAction extends AbstractAction
{
    private ScreenEditor editor;

    public PasteAction(ScreenEditor screenEditor)
    {
        super("Paste");
        editor = screenEditor;
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.pasteControls();
    }

    /**
     * Enabled when a screen is shown and the clipboard likely holds controls.
     */
    public final boolean isEnabled()
    {
        // Without a shown screen there is nowhere to paste, whatever the clipboard holds.
        return editor.getScreen() != null && ClipboardTransferScreenControl.hasClipboardControls();
    }
}
