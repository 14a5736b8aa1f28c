/*
 * Gives tables a row-hover highlight and up to two icons drawn on the hovered row at the right
 * edge of the visible area. updateHoverRow and updateIconHover take pointer coordinates, update
 * the public hover fields and repaint only the affected strips; paint then draws the icons, asked
 * from the table when it implements IconSource, using their hovered or normal images. Icon widths
 * are measured once on the first paint that has hover active and are cached. Installation also
 * sets a renderer for Object columns and left-aligns the header with two pixels of side padding.
 */
package com.selrimex.mt.swing.lookAndFeel;

import java.awt.Graphics;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import unnamed.TableCellRendererImpl;
import unnamed.TableFocusListener;
import unnamed.TableMouseListener;
import unnamed.IconSource;

/**
 * Customized table UI.
 */
public class BomeTableUI extends BasicTableUI {
    private TableMouseListener mouseListener;
    private TableFocusListener focusListener;
    /**
     * selectionEnabled gates hovering, rowSelectionActive is the effective hover state, and
     * hoverRow is the hovered row index or -1 when none.
     */
    public boolean selectionEnabled = false;
    public boolean rowSelectionActive = false;
    public boolean columnSelectionActive = false;
    public int hoverRow = -1;

    /**
     * Icon widths in pixels: -1 means not yet measured, and an iconWidth of 0 means the source
     * offered no first icon.
     */
    private int iconWidth = -1;
    private int secondIconWidth = -1;
    public boolean firstIconHovered = false;
    public boolean secondIconHovered = false;

    public static ComponentUI createUI(JComponent c) {
        return new BomeTableUI();
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        // Created once and reused, so repeated calls return the same listener.
        if (mouseListener == null) {
            mouseListener = new TableMouseListener(this);
        }

        return mouseListener;
    }

    @Override
    protected FocusListener createFocusListener() {
        if (focusListener == null) {
            focusListener = new TableFocusListener(this);
        }

        return focusListener;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // JTable falls back to the Object renderer for any column class without a more specific
        // one.
        table.setDefaultRenderer(Object.class, new TableCellRendererImpl(this));

        JTableHeader tableHeader = table.getTableHeader();

        if (tableHeader != null) {
            // Only a DefaultTableCellRenderer header renderer is adjusted; any other renderer is
            // left as it is.
            if (tableHeader.getDefaultRenderer() instanceof DefaultTableCellRenderer) {
                ((DefaultTableCellRenderer)tableHeader.getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
                ((DefaultTableCellRenderer)tableHeader.getDefaultRenderer()).setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            }
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
    }

    /**
     * Updates the hovered row from the mouse position. When the row changes, the previous row
     * and the new row are repainted.
     *
     * @param selectable Whether hovering is active; only takes effect if selectionEnabled is set.
     *
     * @param rowY The Y pos. of the mouse pointer.
     */
    public final void updateHoverRow(boolean selectable, int rowY) {
        boolean nowActive;
        int oldRowSelection = -1,
            newRowSelection = -1;
        int rowHeight = table.getRowHeight();

        // When the effective hover state flips, the old hover row is kept for repainting and
        // hoverRow is reset, so no row is drawn as hovered until the next position is taken.
        if ((nowActive = selectable && selectionEnabled) != rowSelectionActive) {
            rowSelectionActive = nowActive;
            oldRowSelection = hoverRow;
            hoverRow = -1;  // don't paint the row selected yet or still
            newRowSelection = -1;
        }

        if (rowSelectionActive) {
            // A zero row height is treated as 1 so the division below can't fail; the same value
            // sizes the repaint strips.
            if (rowHeight == 0) {
                rowHeight++;
            }

            // Row by integer division, e.g. rowY 45 with rowHeight 20 gives row 2.
            int hover = rowY / rowHeight;

            if (hover != hoverRow) {
                oldRowSelection = hoverRow;
                newRowSelection = hoverRow = hover;
            }
        }

        // One strip covering both rows is repainted: e.g. old row 5, new row 2, height 20 repaints
        // from y=40 over 4 rows, 80 pixels. When only one row is valid, just that row is
        // repainted.
        if (oldRowSelection >= 0 || newRowSelection >= 0) {
            oldRowSelection = (oldRowSelection < 0) ? newRowSelection : oldRowSelection;
            newRowSelection = (newRowSelection < 0) ? -1 : newRowSelection;

            if (newRowSelection < 0) {
                table.repaint(0, oldRowSelection * rowHeight, table.getWidth(), rowHeight);
            } else {
                if (oldRowSelection < newRowSelection) {
                    table.repaint(0, oldRowSelection * rowHeight, table.getWidth(), (newRowSelection - oldRowSelection + 1) * rowHeight);
                } else {
                    table.repaint(0, newRowSelection * rowHeight, table.getWidth(), (oldRowSelection - newRowSelection + 1) * rowHeight);
                }
            }
        }
    }

    /**
     * Hit-tests xPos against zones at the right of the visible width: the first icon owns the last
     * iconWidth+1 pixels and the second the secondIconWidth+1 pixels left of that. E.g. width 400
     * and two 16-pixel icons give x 383 to 399 for the first and 366 to 382 for the second.
     * Nothing happens until paint has measured a nonzero first icon.
     */
    public final void updateIconHover(int xPos) {
        int secondIconStart = 0;
        boolean oldFirstIcon = firstIconHovered;
        boolean oldSecondIcon = secondIconHovered;

        if (iconWidth <= 0) {
            return;
        }
        int iconStart = iconWidth + 1;
        int tableWidth = getVisibleWidth(table);

        firstIconHovered = (xPos >= (tableWidth - iconStart)) && (xPos < tableWidth);
        secondIconHovered = false;

        if (!firstIconHovered && secondIconWidth > 0) {
            iconStart += secondIconWidth + 1;
            secondIconHovered = (xPos >= (tableWidth - iconStart)) && (xPos < tableWidth);
        }

        if (firstIconHovered != oldFirstIcon || secondIconHovered != oldSecondIcon) {
            int rowHeight = table.getRowHeight();
            // Both zones are repainted, so the icon that loses its hover is redrawn as well.
            if (secondIconWidth > 0) {
                // With a second icon, the zone starts at its left edge; otherwise at the first
                // icon's left edge.
                iconStart = iconWidth + 1 + secondIconWidth + 1;
            }

            table.repaint(tableWidth - iconStart, rowHeight * hoverRow, tableWidth, rowHeight * (hoverRow + 1));
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        // Icons appear only while hovering is active and the table supplies them.
        if (!rowSelectionActive || !(c instanceof IconSource)) {
            return;
        }
        IconSource source = (IconSource)c;

        if (iconWidth < 0) {  // calculate first/second icon sizes once and store them
            ImageIcon in;

            if ((in = source.getIcon(0, false)) != null) {
                iconWidth = in.getIconWidth();

                // The second icon is measured only when the first exists; otherwise
                // secondIconWidth stays -1.
                if ((in = source.getIcon(1, false)) != null) {
                    secondIconWidth = in.getIconWidth();
                }
            } else {  // no icon available
                iconWidth = 0;
            }
        }

        // The source decides for the hovered row, column 0, whether icons are shown there.
        if (iconWidth <= 0 || !source.isAllowed(hoverRow, 0)) {  // no icon allowed for this row/cell
            return;
        }
        int tableWidth = getVisibleWidth(c);

        // The first icon sits one pixel in from the visible right edge and the second one pixel
        // left of the first, both at the top of the hovered row.
        paintIcon(c, g, 0, tableWidth - iconWidth - 1);

        if (iconWidth > 0) {
            paintIcon(c, g, 1, tableWidth - iconWidth - 1 - secondIconWidth - 1);
        }
    }

    private void paintIcon(JComponent c, Graphics g, int iconNo, int xOfs) {
        ImageIcon icon;

        // The hovered image is requested when that icon's hover flag is set; a null icon is
        // skipped.
        if ((icon = ((IconSource)c).getIcon(iconNo, (iconNo == 0) ? firstIconHovered : secondIconHovered)) != null) {
            icon.paintIcon(c, g, xOfs, hoverRow * table.getRowHeight());
        }
    }

    private int getVisibleWidth(JComponent c) {
        int width;

        if (c == null) {
            return 0;
        }

        // Inside a viewport, the visible width is the viewport width minus the component's x,
        // capped at the component width; e.g. viewport 300, x -50 and table 600 give 350. Outside
        // a viewport the full width is used.
        if (!(c.getParent() instanceof JViewport) || (width = ((JViewport)c.getParent()).getWidth() - c.getX()) > c.getWidth()) {
            return c.getWidth();
        } else {
            return width;
        }
    }

    // Static accessors to the protected table field:
    public static JTable getTable(BomeTableUI ui) {
        return ui.table;
    }
}
