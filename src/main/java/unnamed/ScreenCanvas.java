package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The screen editor's canvas: a BaseCanvas with a grid (gridX cells across, gridY down, drawn and
 * snapped to while snapping is on), a selection of control panels, and the selection box on top.
 * A press outside the controls clears the selection and goes to the editor (which adds a control
 * with a drawing tool); a press on a control selects it (Ctrl: adds or removes it) and goes on to
 * the selection box, so the control can be dragged at once.
 */
public final class ScreenCanvas extends BaseCanvas {
	/** The line of the selection box and its handles. */
	public static final BasicStroke outlineStroke = new BasicStroke(1f);
	public double gridX = 40.0;
	public double gridY = 25.0;
	public boolean snapEnabled;
	/** The selected panel clicked last. */
	public ControlPanel focusedPanel;
	SelectionListener selectionListener;
	CanvasListener canvasListener;
	private SelectionBox selectionBox;
	private final MouseAdapter mouse = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			if (e.getSource() instanceof ControlPanel) {
				panelEvent((ControlPanel) e.getSource(), e);
				return;
			}
			if (SwingUtilities.isLeftMouseButton(e) && getSelectionCount() > 0) {
				deselectAll(false, true);
			}
			if (canvasListener != null) {
				canvasListener.handleMousePress(e);
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (e.getSource() instanceof ControlPanel) {
				panelEvent((ControlPanel) e.getSource(), e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getSource() instanceof ControlPanel) {
				panelEvent((ControlPanel) e.getSource(), e);
			}
		}
	};

	public ScreenCanvas() {
		setFocusable(true);
		addMouseListener(mouse);
	}

	/** The selection box lies on top of the controls. */
	public void add(SelectionBox box) {
		selectionBox = box;
		super.add(box, 0);
	}

	@Override
	protected ControlPanel createPanel(ScreenControl control) {
		ControlPanel panel = super.createPanel(control);
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
		return panel;
	}

	private void panelEvent(ControlPanel panel, MouseEvent e) {
		if (selectionListener == null) {
			return;
		}
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			selectionListener.onControlFocus(panel);
			if (SwingUtilities.isRightMouseButton(e)) {
				if (!panel.selected) {
					selectControl(panel.getControl());
				}
				selectionListener.onControlPopup(panel, e.getX(), e.getY());
				return;
			}
			if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
				setSelected(panel, !panel.selected, true);
				return;
			}
			if (!panel.selected) {
				selectControl(panel.getControl());
			}
		}
		if (SwingUtilities.isLeftMouseButton(e)) {
			selectionListener.forwardMouseEvent(panel, e);
		}
	}

	public void setGridEnabled(boolean enabled) {
		snapEnabled = enabled;
		repaint();
	}

	public double getGridCellWidth() {
		return 1.0 / gridX;
	}

	public double getGridCellHeight() {
		return 1.0 / gridY;
	}

	/** The nearest grid line while snapping is on, else the value itself. */
	public double snapToGridX(double x) {
		return snapEnabled ? Math.round(x * gridX) / gridX : x;
	}

	public double snapToGridY(double y) {
		return snapEnabled ? Math.round(y * gridY) / gridY : y;
	}

	public int getSelectionCount() {
		return getSelectedPanels().size();
	}

	/** The selected panels, lowest control first. */
	public List<ControlPanel> getSelectedPanels() {
		List<ControlPanel> list = new ArrayList<>();
		for (int i = 0; screen != null && i < screen.getControlCount(); i++) {
			ControlPanel panel = findPanel(screen.getControl(i).getID());
			if (panel != null && panel.selected) {
				list.add(panel);
			}
		}
		return list;
	}

	/** The focused control when it is selected, else the lowest selected one; null without a selection. */
	public ScreenControl getSelectedControl() {
		List<ControlPanel> list = getSelectedPanels();
		if (list.isEmpty()) {
			return null;
		}
		return (list.contains(focusedPanel) ? focusedPanel : list.get(0)).getControl();
	}

	public void selectControl(ScreenControl control) {
		selectControls(new ScreenControl[] { control });
	}

	/** Selects exactly these controls (nulls skipped); the last one is focused. */
	public void selectControls(ScreenControl[] controls) {
		deselectAll(false, false);
		for (ScreenControl c : controls) {
			ControlPanel panel = c == null ? null : findPanel(c.getID());
			if (panel != null) {
				panel.selected = true;
				focusedPanel = panel;
			}
		}
		repaint();
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(focusedPanel, true);
		}
	}

	public void deselectAll(boolean keepFocus, boolean notify) {
		for (Component c : getComponents()) {
			if (c instanceof ControlPanel) {
				((ControlPanel) c).selected = false;
			}
		}
		if (!keepFocus) {
			focusedPanel = null;
		}
		repaint();
		if (notify && selectionListener != null) {
			selectionListener.onSelectionChanged(null, false);
		}
	}

	public void setSelected(ControlPanel panel, boolean selected, boolean notify) {
		panel.selected = selected;
		if (selected) {
			focusedPanel = panel;
		} else if (focusedPanel == panel) {
			List<ControlPanel> list = getSelectedPanels();
			focusedPanel = list.isEmpty() ? null : list.get(list.size() - 1);
		}
		repaint();
		if (notify && selectionListener != null) {
			selectionListener.onSelectionChanged(panel, selected);
		}
	}

	/** Panels of removed controls leave the selection, which is shown again. */
	@Override
	public void screenChanged(Screen s) {
		super.screenChanged(s);
		if (focusedPanel != null && focusedPanel.getParent() != this) {
			focusedPanel = null;
		}
		if (selectionListener != null && updatesEnabled) {
			selectionListener.refreshSelection();
		}
	}

	@Override
	public void controlChanged(ScreenControl control) {
		super.controlChanged(control);
		ControlPanel panel = findPanel(control.getID());
		if (panel != null && panel.selected && selectionListener != null && updatesEnabled) {
			selectionListener.refreshSelection();
		}
	}

	@Override
	public void doLayout() {
		super.doLayout();
		if (selectionBox != null) {
			selectionBox.layoutBox();
		}
	}

	/** The background with the grid's points while snapping is on. */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		double cellWidth = getWidth() / gridX;
		double cellHeight = getHeight() / gridY;
		if (snapEnabled && cellWidth >= 4 && cellHeight >= 4) {
			g.setColor(Color.gray);
			for (double x = 0; x < getWidth(); x += cellWidth) {
				for (double y = 0; y < getHeight(); y += cellHeight) {
					g.fillRect((int) x, (int) y, 1, 1);
				}
			}
		}
	}

	/** Each selected control is outlined. */
	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(outlineStroke);
		g2.setColor(Color.darkGray);
		for (ControlPanel panel : getSelectedPanels()) {
			g2.drawRect(panel.getX(), panel.getY(), panel.getWidth() - 1, panel.getHeight() - 1);
		}
	}
}
