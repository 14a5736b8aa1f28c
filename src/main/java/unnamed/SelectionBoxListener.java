package unnamed;

/**
 * Listener of a SelectionBox: the move lifecycle (begin, apply, cancel or commit), canvas popup and
 * key handling, and snapping.
 */
public interface SelectionBoxListener
{

    public abstract void beginMove(ControlBounds controlbounds);

    public abstract void applyMove(double d, double d1, double d2, double d3, double d4, double d5);

    public abstract void cancelMove();

    public abstract void commitMove();

    public abstract void showCanvasPopup(SelectionBox selectionbox, int i, int j);

    public abstract void handleCanvasKey(SelectionBox selectionbox, ScreenPoint screenpoint, int i);

    public abstract void setSnapping(boolean flag);
}
