package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GridSizeAction extends AbstractAction
{
    private ScreenEditor editor;
    private double size;
    private double zoom;

    /**
     * size and zoom are the grid cells across and down; the item starts selected when the editor
     * has that grid.
     */
    public GridSizeAction(ScreenEditor screenEditor, double size, double zoom, String label)
    {
        super(label);
        editor = screenEditor;
        this.size = size;
        this.zoom = zoom;
        putValue(SELECTED_KEY, Boolean.valueOf(editor.getCanvas().gridX == size));
    }

    public final void actionPerformed(ActionEvent e)
    {
        editor.setZoom(size, zoom);
    }
}
