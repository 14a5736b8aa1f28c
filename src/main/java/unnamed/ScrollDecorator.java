package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A thin drag handle placed under a scroll pane: dragging it up or down changes the scroll pane's
 * height. With a preference key, the height is stored there and restored on creation.
 */
public final class ScrollDecorator extends JComponent {

	private final JScrollPane scrollPane;
	private PreferenceKeys key;
	private int dragStartY, dragStartHeight;

	public ScrollDecorator(JScrollPane scrollPane, OverlayAnchor anchor, int handleHeight) {
		this(scrollPane, anchor, handleHeight, null);
	}

	/**
	 * @param anchor where the handle sits; UNDER_ASSOCIATE: the caller adds it right after the scroll pane
	 * @param handleHeight the handle's height in pixels
	 */
	public ScrollDecorator(JScrollPane scrollPane, OverlayAnchor anchor, int handleHeight, PreferenceKeys key) {
		this.scrollPane = scrollPane;
		setAlignmentX(scrollPane.getAlignmentX());
		setMinimumSize(new Dimension(0, handleHeight));
		setPreferredSize(new Dimension(0, handleHeight));
		setMaximumSize(new Dimension(Integer.MAX_VALUE, handleHeight));
		setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		MouseAdapter drag = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				dragStartY = e.getYOnScreen();
				dragStartHeight = scrollPane.getHeight();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				setScrollHeight(dragStartHeight + e.getYOnScreen() - dragStartY);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (ScrollDecorator.this.key != null)
					Preferences.getInstance().put(ScrollDecorator.this.key, scrollPane.getPreferredSize().height);
			}
		};
		addMouseListener(drag);
		addMouseMotionListener(drag);
		bindKey(key);
	}

	/** Stores the height under key from now on and restores a height stored there before. */
	public final void bindKey(PreferenceKeys key) {
		this.key = key;
		if (key != null && Preferences.getInstance().getInt(key) > 0)
			setScrollHeight(Preferences.getInstance().getInt(key));
	}

	/** Sets the scroll pane's height, at least 20 pixels, and lays out its parents again. */
	public final void setScrollHeight(int height) {
		Dimension size = scrollPane.getPreferredSize();
		size.height = Math.max(20, height);
		scrollPane.setPreferredSize(size);
		scrollPane.setMinimumSize(new Dimension(scrollPane.getMinimumSize().width, size.height));
		scrollPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, size.height));
		scrollPane.revalidate();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// three short lines in the middle: the grip
		g.setColor(UIManager.getColor("HorizontalLine.color"));
		int x = getWidth() / 2 - 8, y = getHeight() / 2 - 2;
		for (int i = 0; i < 3; i++)
			g.drawLine(x, y + 2 * i, x + 16, y + 2 * i);
	}
}
