package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stacks the visible components top to bottom, each in its own row, gap pixels apart, at their
 * preferred height. Components added with the constraint "variable" share the height left over
 * (up to their maximum height) when stretch is set, and give way first when the height is too
 * small. Each row is as wide as the container allows up to its maximum width (never narrower than
 * its preferred width) and sits at the left. ColumnLayout places them side by side, where
 * fillCross puts them at the top instead of centring them in the height.
 */
public class RowLayout implements LayoutManager2 {
    protected final int gap;
    protected final boolean stretch;
    protected final boolean fillCross;
    /** True in ColumnLayout: the main axis is the x axis. */
    protected boolean horizontal;
    private final Set<Component> variable = new HashSet<Component>();

    public RowLayout() {
        this(0, true, true);
    }

    public RowLayout(int gap) {
        this(gap, true, true);
    }

    public RowLayout(boolean stretch, boolean fillCross) {
        this(0, stretch, fillCross);
    }

    public RowLayout(int gap, boolean stretch, boolean fillCross) {
        this.gap = gap;
        this.stretch = stretch;
        this.fillCross = fillCross;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        if ("variable".equals(constraints)) {
            this.variable.add(comp);
        } else {
            this.variable.remove(comp);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        this.variable.remove(comp);
    }

    protected final int main(Dimension d) {
        return this.horizontal ? d.width : d.height;
    }

    protected final int cross(Dimension d) {
        return this.horizontal ? d.height : d.width;
    }

    /** A size given as main and cross extent. */
    protected final Dimension size(int main, int cross, Insets in) {
        return this.horizontal ? new Dimension(main + in.left + in.right, cross + in.top + in.bottom)
                : new Dimension(cross + in.left + in.right, main + in.top + in.bottom);
    }

    protected final Component[] visible(Container parent) {
        int n = 0;
        Component[] all = parent.getComponents();
        for (Component c : all) {
            if (c.isVisible()) {
                all[n++] = c;
            }
        }
        Component[] result = new Component[n];
        System.arraycopy(all, 0, result, 0, n);
        return result;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Component[] comps = visible(parent);
        int main = Math.max(0, comps.length - 1) * this.gap;
        int cross = 0;
        for (Component c : comps) {
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            main += main(d);
            cross = Math.max(cross, cross(d));
        }
        return size(main, cross, parent.getInsets());
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return Component.CENTER_ALIGNMENT;
    }

    public float getLayoutAlignmentY(Container target) {
        return Component.CENTER_ALIGNMENT;
    }

    public void invalidateLayout(Container target) {
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Dimension area = parent.getSize();
        area.width -= in.left + in.right;
        area.height -= in.top + in.bottom;
        Component[] comps = visible(parent);
        int n = comps.length;
        int[] sizes = new int[n];
        int[] mins = new int[n];
        int[] maxs = new int[n];
        boolean[] variables = new boolean[n];
        int left = main(area) - Math.max(0, n - 1) * this.gap;
        for (int i = 0; i < n; i++) {
            sizes[i] = Math.max(main(comps[i].getPreferredSize()), main(comps[i].getMinimumSize()));
            mins[i] = Math.min(sizes[i], main(comps[i].getMinimumSize()));
            maxs[i] = Math.max(sizes[i], main(comps[i].getMaximumSize()));
            variables[i] = this.variable.contains(comps[i]);
            left -= sizes[i];
        }
        if (left > 0 && this.stretch) {
            distribute(sizes, maxs, variables, left);
        } else if (left < 0) {
            left = distribute(sizes, mins, variables, left);
            boolean[] all = new boolean[n];
            Arrays.fill(all, true);
            distribute(sizes, mins, all, left);
        }
        int pos = this.horizontal ? in.left : in.top;
        int room = cross(area);
        for (int i = 0; i < n; i++) {
            int extent = Math.min(room, cross(comps[i].getMaximumSize()));
            if (extent < cross(comps[i].getPreferredSize())) {
                extent = Math.min(room, cross(comps[i].getPreferredSize()));
            }
            if (this.horizontal) {
                comps[i].setBounds(pos, in.top + (this.fillCross ? 0 : (room - extent) / 2), sizes[i], extent);
            } else {
                comps[i].setBounds(in.left, pos, extent, sizes[i]);
            }
            pos += sizes[i] + this.gap;
        }
    }

    /**
     * Moves the chosen sizes toward their limits, sharing amount (grow if positive, shrink if
     * negative) evenly. Returns what could not be shared.
     */
    private static int distribute(int[] sizes, int[] limits, boolean[] chosen, int amount) {
        while (amount != 0) {
            int count = 0;
            for (int i = 0; i < sizes.length; i++) {
                if (chosen[i] && sizes[i] != limits[i]) {
                    count++;
                }
            }
            if (count == 0) {
                break;
            }
            int share = amount / count;
            if (share == 0) {
                share = amount > 0 ? 1 : -1;
            }
            for (int i = 0; i < sizes.length && amount != 0; i++) {
                if (chosen[i] && sizes[i] != limits[i]) {
                    int step = amount > 0 ? Math.min(Math.min(share, limits[i] - sizes[i]), amount)
                            : Math.max(Math.max(share, limits[i] - sizes[i]), amount);
                    sizes[i] += step;
                    amount -= step;
                }
            }
        }
        return amount;
    }
}
