package unnamed;

import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.screens.ScreenControl;

import javax.swing.JPanel;

/**
 * Base for tablet action panels. isLocked is false unless overridden; applyAction writes the panel
 * state into the given action.
 */
abstract class TabletActionPanel extends JPanel {
    protected TTransTabletAction.ActionType actionType;
    protected ComboFactory controller;

    public abstract boolean isReady();

    public abstract boolean isActive();

    public boolean isLocked() {
        return false;
    }

    public abstract boolean isFinished();

    public abstract void reset();

    public abstract void applyAction(final TTransTabletAction action);

    public abstract void onPenEvent(final int x, final int y, final int pressure, final ScreenControl region, final TTransTabletAction.PenPosition position);
}
