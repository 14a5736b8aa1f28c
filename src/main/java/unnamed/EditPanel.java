/*
 * Shows a vertical list of option rows in a scroll pane, with an optional header above it, and
 * remembers which component inside it last held keyboard focus. addRow numbers each row by its
 * position and registers the row's content with AppController. propertyChange receives focus
 * changes from the global focus manager and stores the focused component on the panel and on its
 * row. restoreFocus later uses that record to send focus back, falling back to the first row. A
 * component's row is found by walking up its parents.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

public final class EditPanel extends JPanel implements PropertyChangeListener {

	private JScrollPane scrollPane;
	private LabelPanel header;

	/**
	 * The scroll view; the order of its children is what row.index refers to, and getRow looks
	 * rows up by that position.
	 */
	private JPanel rowContainer = new RowContainer();

	/** The rows, kept to the width of the scroll pane, so that long texts do not widen the panel. */
	private static final class RowContainer extends JPanel implements Scrollable {
		RowContainer() {
			super(new RowLayout(0));
		}

		/**
		 * The whole preferred size is also the viewport size; the scroll pane limits what is
		 * actually visible.
		 */
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		/**
		 * 20 and 50 match the increments set on the vertical scroll bar in the constructor, so
		 * wheel, arrow and page scrolling move by the same steps.
		 */
		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return 20;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return 50;
		}

		/**
		 * Tracking the viewport width makes rows as wide as the pane, while not tracking the
		 * height lets taller content scroll vertically.
		 */
		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
	}

    public EditPanel() {
    	super(new BorderLayout());
    	
		this.setBackground(AppTheme.windowBackground);
		rowContainer.setBackground(this.getBackground());
		// The 100 pixel empty bottom border leaves scrollable space below the last row.
		rowContainer.setBorder(BorderFactory.createEmptyBorder(0, 0, 100, 0));
		scrollPane = new JScrollPane(rowContainer);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		JScrollBar sb = scrollPane.getVerticalScrollBar();
		sb.setUnitIncrement(20);
		sb.setBlockIncrement(50);
		sb.setSize(sb.getWidth()+2, sb.getHeight());
		sb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		scrollPane.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
		scrollPane.getViewport().setBackground(this.getBackground());
		
		this.add(scrollPane, BorderLayout.CENTER);
		
		// The global focus manager reports "permanentFocusOwner" changes for every window, so
		// propertyChange must filter out components that are not inside this panel.
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    	kfm.addPropertyChangeListener("permanentFocusOwner", this);
    }

	public final int getScrollValue() {
		JScrollBar sb = scrollPane.getVerticalScrollBar();
		if (sb != null) {
			return sb.getValue();
		}
		return 0;
	}

	public final void setScrollValue(int v) {
		JScrollBar sb = scrollPane.getVerticalScrollBar();
		if (sb != null) {
			// Clamps to the scroll range; for example, with maximum 1000 and visible amount 300,
			// any v of 700 or more sets 700, and v of 0 or less sets 0.
			if (v >= sb.getMaximum() - sb.getVisibleAmount()) {
				sb.setValue(sb.getMaximum() - sb.getVisibleAmount());
				return;
			}
			if (v <= 0) {
				sb.setValue(0);
				return;
			}
			sb.setValue(v);
		}
	}

	public final void setHeader(LabelPanel h) {
		this.add(h, BorderLayout.NORTH);
		AppController.getInstance().register(h);
		header = h;
	}
	
	public final void addRow(OptionsContainer row) {
		// The index is the child count before the add, so the first row gets 0, matching its
		// position for getRow and focusRow.
		row.index = rowContainer.getComponentCount();
		rowContainer.add(row);
		
		AppController.getInstance().register(row.content);
	}
    
	public final OptionsContainer getRow(int index) {
		
		if (index < 0 || index >= rowContainer.getComponentCount()) {
			return null;
		}
		return (OptionsContainer) rowContainer.getComponent(index);
	}

	public final boolean focusRow(int index, boolean open) {
		
		OptionsContainer c = null;
		
		c = getRow(index);
		if (c != null) {
			if (open) {
				// Expands the row first when open is true, then asks the row to focus its content;
				// the result of focusContent is the result of this method.
				c.expand(true, true);
			}
			return c.focusContent();
		}
		return false;
	}
	
	private OptionsContainer findRowOf(Component c) {
		
		if (c == null) {
			return null;
		}
		// Climbs from the parent upward; the first ancestor that identifies a row decides the
		// answer. If that row lies outside this panel, the search stops with null instead of
		// climbing further.
		for (Container parent = c.getParent(); parent != null; parent = parent.getParent()) {
			OptionsContainer row = null;
			if (parent instanceof OptionsContainer) {
				row = (OptionsContainer) parent; 
			} else if (parent instanceof OptionsBasePanel) {
				OptionsBasePanel base = (OptionsBasePanel) parent; 
				row = base.container;
			} else if (parent instanceof AbstractEditPanel) {
				AbstractEditPanel ep = (AbstractEditPanel) parent; 
				if (ep.editor != null) {
					row = ep.editor.container; 
				}
			}
			if (row != null) {
				if (ComponentUtils.isInside(row, this)) {
					return row;
				} else {
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tries in order: focus already inside → true; nothing recorded → first row; the recorded
	 * component's row; the recorded component itself, if showing; and finally the first row again.
	 */
	public final boolean restoreFocus() {
		
		if (ComponentUtils.containsFocusOwner(this)) {
			return true;
		}
		
		if (focusedComponent == null) {
			return focusRow(0, false);
		}
		
		OptionsContainer row = findRowOf(focusedComponent);
		if (row != null) {
			if (focusRow(row.index, false)) {
				return true;
			}
		}
		if (focusedComponent.isShowing() && focusedComponent.requestFocusInWindow()) {
			return true;
		}
		return focusRow(0, false);
	}

	private Component focusedComponent;
	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// Repeated reports for the same component are ignored.
		if (focusedComponent == newValue) {
			return;
		}

		JComponent c;
		if (newValue instanceof JComponent) { 
			c = (JComponent) newValue;
		} else {
			return;
		}

		// Only components inside this panel are recorded, so focus moving to other windows keeps
		// the last focus seen here.
		if (ComponentUtils.isInside(c, this)) {
			focusedComponent = c;
			OptionsContainer row = findRowOf(focusedComponent);
			if (row != null) {
				row.lastFocused = c;
				if (row.content instanceof EditorPanel) {
					EditorPanel ep = (EditorPanel) row.content;
					
					// For editor rows, records whether focus is within the editor body, and if so
					// makes that component the body's focus target.
					row.focusInBody = ComponentUtils.isInside(c, ep.body);
					if (row.focusInBody) {
						ep.body.focusTarget = c;
					}
				}
			}
			// Scrolls the newly focused component into view.
			ComponentUtils.reveal(c, false);
		}
	}

	@Override
	public final String toString() {
		return "EditPanel:" + this.header;
	}
}
