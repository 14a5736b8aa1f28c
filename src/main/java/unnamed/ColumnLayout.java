package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Places the visible components side by side, left to right, in columns (RowLayout turned on
 * its side: as high as the row allows up to their maximum height, centred in the height unless
 * fillCross). Given a column count, it places them in a grid of that many equally wide columns
 * instead, filled row by row, each row as high as the highest preferred height.
 */
public class ColumnLayout extends RowLayout {
    private final int columns;

    public ColumnLayout(int gap) {
        this(gap, true, false);
    }

    public ColumnLayout(int gap, boolean stretch, boolean fillCross) {
        super(gap, stretch, fillCross);
        this.horizontal = true;
        this.columns = 0;
    }

    /** A grid; rows is how many rows at least (0: as many as needed). */
    public ColumnLayout(int rows, int columns, int gap) {
        super(gap, true, true);
        this.horizontal = true;
        this.columns = columns;
    }

    /** Width and height of the widest and highest component. */
    private Dimension cell(Component[] comps, boolean preferred) {
        Dimension cell = new Dimension();
        for (Component c : comps) {
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            cell.width = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }

    private Dimension gridSize(Container parent, boolean preferred) {
        Component[] comps = visible(parent);
        Dimension cell = cell(comps, preferred);
        int rows = (comps.length + this.columns - 1) / this.columns;
        return size(this.columns * cell.width + (this.columns - 1) * this.gap,
                rows * cell.height + Math.max(0, rows - 1) * this.gap, parent.getInsets());
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return this.columns > 0 ? gridSize(parent, true) : super.preferredLayoutSize(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return this.columns > 0 ? gridSize(parent, false) : super.minimumLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        if (this.columns <= 0) {
            super.layoutContainer(parent);
            return;
        }
        Insets in = parent.getInsets();
        Component[] comps = visible(parent);
        int width = (parent.getWidth() - in.left - in.right - (this.columns - 1) * this.gap) / this.columns;
        int height = cell(comps, true).height;
        for (int i = 0; i < comps.length; i++) {
            comps[i].setBounds(in.left + (i % this.columns) * (width + this.gap),
                    in.top + (i / this.columns) * (height + this.gap), width, height);
        }
    }
}
