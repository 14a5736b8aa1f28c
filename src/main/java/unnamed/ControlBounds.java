package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The bounds of a control or of the selection, as fractions (0 to 1) of the screen.
 */
public final class ControlBounds extends Rectangle2D.Double {
}
