/*
 * Supplies icons by ID and hover state, and selects grid cells.
 */
package unnamed;

import javax.swing.ImageIcon;

public interface IconSource {

    ImageIcon getIcon(int iconID, boolean hovered);

    void select(int col, int row);

    boolean isAllowed(int col, int row);
}
