package unnamed;

/**
 * Listener of a SelectionBox: the move lifecycle (begin, apply, cancel or commit), canvas popup and
 * click handling, and snapping.
 */
public interface SelectionBoxListener
{

    public abstract void beginMove(ControlBounds bounds);

    public abstract void applyMove(double originX, double originY, double dx, double dy, double scaleX, double scaleY);

    public abstract void cancelMove();

    public abstract void commitMove();

    public abstract void showCanvasPopup(SelectionBox box, int x, int y);

    public abstract void handleCanvasClick(SelectionBox box, ScreenPoint point, int modifiers);

    public abstract void setSnapping(boolean snap);
}
