package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The frame around the selected controls, on top of the editor's canvas, with eight handles.
 * Dragging inside it moves the selection, dragging a handle resizes it, both snapped to the grid
 * while that is on (Alt held: not snapped); Escape during a drag puts the controls back. A click
 * that moves nothing goes to the editor, which picks the next control under the point (Ctrl: adds
 * or removes it). While a drawing tool is chosen, presses go to the canvas below.
 */
final class SelectionBox extends JComponent implements KeyListener, MouseListener, MouseMotionListener {
	/** Handles stick out this far around the selection. */
	private static final int MARGIN = 3;
	private final SelectionBoxListener renderer;
	private final EditorToolBar toolbar;
	public double gridX = 40.0;
	public double gridY = 25.0;
	public boolean gridEnabled;
	/** Set when the press came from a control panel just clicked: its release is no click on the box. */
	public boolean dragStarted;
	private double cellWidth = 1.0 / 40.0;
	private double cellHeight = 1.0 / 25.0;
	private ControlBounds bounds = new ControlBounds();
	/** The bounds and the canvas point at the press; null when no drag can follow. */
	private ControlBounds start;
	private Point startPoint;
	private HandlePosition handle = HandlePosition.NONE;
	private boolean moving;

	SelectionBox(SelectionBoxListener renderer, EditorToolBar toolbar) {
		this.renderer = renderer;
		this.toolbar = toolbar;
		setFocusable(true);
		setForeground(Color.black);
		setCursor(HandlePosition.CENTER.cursor);
		for (HandlePosition p : HandlePosition.values()) {
			if (p.code > 0) {
				add(new ResizeHandle(p));
			}
		}
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				repaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	public void setGridEnabled(boolean enabled) {
		gridEnabled = enabled;
	}

	/** Takes gridX and gridY as the cells a drag snaps to. */
	public void updateGrid() {
		cellWidth = 1.0 / gridX;
		cellHeight = 1.0 / gridY;
	}

	public void setSelectionBounds(ControlBounds b) {
		bounds = (ControlBounds) b.clone();
		layoutBox();
	}

	/** Places the box over the selection on the canvas, the handles on its corners and edges. */
	void layoutBox() {
		Component canvas = getParent();
		if (canvas == null) {
			return;
		}
		int x = (int) Math.round(bounds.x * canvas.getWidth());
		int y = (int) Math.round(bounds.y * canvas.getHeight());
		int w = (int) Math.round(bounds.getMaxX() * canvas.getWidth()) - x;
		int h = (int) Math.round(bounds.getMaxY() * canvas.getHeight()) - y;
		setBounds(x - MARGIN, y - MARGIN, w + 2 * MARGIN + 1, h + 2 * MARGIN + 1);
		for (Component c : getComponents()) {
			HandlePosition p = ((ResizeHandle) c).position;
			c.setLocation(p.isLeft() ? 0 : p.isRight() ? w : w / 2, p.isTop() ? 0 : p.isBottom() ? h : h / 2);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(ScreenCanvas.outlineStroke);
		g2.setColor(getForeground());
		g2.drawRect(MARGIN, MARGIN, getWidth() - 2 * MARGIN - 2, getHeight() - 2 * MARGIN - 2);
	}

	private double snap(double v, double cell, boolean snap) {
		return snap ? Math.round(v / cell) * cell : v;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!toolbar.getButton(EditorTool.SELECT).isSelected()) {
			getParent().dispatchEvent(SwingUtilities.convertMouseEvent(this, e, getParent()));
			return;
		}
		requestFocusInWindow();
		if (SwingUtilities.isRightMouseButton(e)) {
			renderer.showCanvasPopup(this, e.getX(), e.getY());
			return;
		}
		Component c = getComponentAt(e.getPoint());
		handle = c instanceof ResizeHandle ? ((ResizeHandle) c).position : HandlePosition.CENTER;
		start = (ControlBounds) bounds.clone();
		startPoint = SwingUtilities.convertPoint(this, e.getPoint(), getParent());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (start == null) {
			return;
		}
		Component canvas = getParent();
		Point p = SwingUtilities.convertPoint(this, e.getPoint(), canvas);
		double dx = (p.x - startPoint.x) / (double) canvas.getWidth();
		double dy = (p.y - startPoint.y) / (double) canvas.getHeight();
		boolean snap = gridEnabled && (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0;
		if (!moving) {
			moving = true;
			renderer.beginMove(start);
			renderer.setSnapping(snap);
		}
		double left = start.x;
		double top = start.y;
		double right = start.getMaxX();
		double bottom = start.getMaxY();
		if (handle == HandlePosition.CENTER) {
			left = snap(start.x + dx, cellWidth, snap);
			top = snap(start.y + dy, cellHeight, snap);
			right = left + start.width;
			bottom = top + start.height;
		}
		// a resized side stays at least one cell from the other
		if (handle.isLeft()) {
			left = Math.min(snap(start.x + dx, cellWidth, snap), right - cellWidth);
		}
		if (handle.isRight()) {
			right = Math.max(snap(right + dx, cellWidth, snap), left + cellWidth);
		}
		if (handle.isTop()) {
			top = Math.min(snap(start.y + dy, cellHeight, snap), bottom - cellHeight);
		}
		if (handle.isBottom()) {
			bottom = Math.max(snap(bottom + dy, cellHeight, snap), top + cellHeight);
		}
		renderer.applyMove(start.x, start.y, left - start.x, top - start.y,
				start.width == 0 ? 1 : (right - left) / start.width, start.height == 0 ? 1 : (bottom - top) / start.height);
		bounds.setFrameFromDiagonal(left, top, right, bottom);
		layoutBox();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (moving) {
			moving = false;
			renderer.commitMove();
			renderer.setSnapping(gridEnabled);
		} else if (start != null && !dragStarted) {
			Component canvas = getParent();
			Point p = SwingUtilities.convertPoint(this, e.getPoint(), canvas);
			renderer.handleCanvasClick(this, new ScreenPoint(p.x / (double) canvas.getWidth(),
					p.y / (double) canvas.getHeight()), e.getModifiersEx());
		}
		start = null;
		dragStarted = false;
	}

	/** Escape during a drag puts the controls back where they were. */
	@Override
	public void keyPressed(KeyEvent e) {
		if (moving && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			renderer.applyMove(start.x, start.y, 0, 0, 1, 1);
			renderer.cancelMove();
			renderer.setSnapping(gridEnabled);
			moving = false;
			setSelectionBounds(start);
			start = null;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
