package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.jni.screens.ScreenManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Shows a screen: one control panel per control, the first control at the back, each placed at
 * its bounds (fractions) times the canvas size. It follows the screen's changes. In a screen
 * window the panels are enabled; the editor's canvas (setEditable) keeps them disabled and shows
 * hidden controls too, so they can be edited.
 */
public class BaseCanvas extends JComponent implements Screen.Listener {
	public Screen screen;
	/** While false (a move in progress) control changes only move the panels. */
	public boolean updatesEnabled = true;
	protected boolean editable;

	public BaseCanvas() {
		setLayout(null);
		setOpaque(true);
		setBackground(new Color(224, 224, 224));
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		for (Component c : getComponents()) {
			if (c instanceof ControlPanel) {
				((ControlPanel) c).applyEnabled(!editable);
			}
		}
		doLayout();
	}

	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removeListener(this);
		}
		this.screen = screen;
		if (screen != null) {
			screen.addListener(this);
		}
		screenChanged(screen);
	}

	/** The screen's place in the project's list, -1 without a screen. */
	public int getScreenIndex() {
		return ScreenManager.instance().indexOf(screen);
	}

	public ControlPanel findPanel(int id) {
		for (Component c : getComponents()) {
			if (c instanceof ControlPanel && ((ControlPanel) c).getControl().getID() == id) {
				return (ControlPanel) c;
			}
		}
		return null;
	}

	/** Sliders and text fields have their own panels. */
	protected ControlPanel createPanel(ScreenControl control) {
		switch (control.getType()) {
		case SLIDER:
			return new SliderPanel(control);
		case TEXT_FIELD:
			return new TextFieldPanel(control);
		default:
			return new ControlPanel(control);
		}
	}

	/** Brings the panels in line with the screen's controls, keeping those of controls still there. */
	@Override
	public void screenChanged(Screen s) {
		Map<Integer, ControlPanel> old = new HashMap<>();
		for (Component c : getComponents()) {
			if (c instanceof ControlPanel) {
				old.put(((ControlPanel) c).getControl().getID(), (ControlPanel) c);
				remove(c);
			}
		}
		for (int i = screen == null ? -1 : screen.getControlCount() - 1; i >= 0; i--) {
			ScreenControl control = screen.getControl(i);
			ControlPanel panel = old.remove(control.getID());
			if (panel == null) {
				panel = createPanel(control);
				panel.applyEnabled(!editable);
			}
			// later components lie further back
			add(panel);
			panel.reload();
		}
		doLayout();
		repaint();
	}

	@Override
	public void controlChanged(ScreenControl control) {
		ControlPanel panel = findPanel(control.getID());
		if (panel != null) {
			panel.reload();
			layoutPanel(panel);
		}
	}

	@Override
	public void doLayout() {
		for (Component c : getComponents()) {
			if (c instanceof ControlPanel) {
				layoutPanel((ControlPanel) c);
			}
		}
	}

	protected void layoutPanel(ControlPanel panel) {
		ScreenControl c = panel.getControl();
		int w = getWidth();
		int h = getHeight();
		panel.cellSize.setSize(w, h);
		int x = (int) Math.round(c.getX() * w);
		int y = (int) Math.round(c.getY() * h);
		panel.setBounds(x, y, (int) Math.round((c.getX() + c.getWidth()) * w) - x,
				(int) Math.round((c.getY() + c.getHeight()) * h) - y);
		panel.setVisible(editable || c.getBooleanValue(ScreenControl.Param.VISIBLE));
		panel.onFontChanged(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
