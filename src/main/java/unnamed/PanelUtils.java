/*
 * Static helpers for building panels: they create panels that share one background colour, stack
 * or line up children with spacing, give components a fixed 21 pixel height or a limited width,
 * and pass a container's background down to nested panels and buttons.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class PanelUtils {

	/**
	 * Looked up from "Panel.background.darker" when the first panel is created, then reused for
	 * every later panel.
	 */
	private static Color panelBackground;
	
	public static JPanel createPanel(LayoutManager layout) {
		JPanel result = new JPanel(layout);
		if (panelBackground == null) {
			UiColors.setBackgroundFromKey("Panel.background.darker", result);
			panelBackground = result.getBackground();
		} else {
			result.setBackground(panelBackground);
		}
		return result; 
	}
	
	/**
	 * Horizontal gives a row (ColumnLayout, side by side), otherwise a column (RowLayout, stacked).
	 */
	public static JPanel createBoxPanel(int gap, boolean horizontal, boolean fillCross) {
		return PanelUtils.createPanel(horizontal ? new ColumnLayout(gap, true, fillCross) : new RowLayout(gap, true, fillCross));
	}
	
	public static JPanel createRowPanel(int gap) {
		
		return PanelUtils.createPanel(new RowLayout(gap, true, true));
	}
	
	public static void setFixedHeight(JComponent c) {
		Dimension d;
		if (c.getLayout() != null) {
			d = c.getLayout().preferredLayoutSize(c);
		} else {
			d = c.getPreferredSize();
		}
		// Keeps the preferred width from the layout but caps the height at 21 through the maximum
		// size.
		d.height = 21;
		ComponentUtils.setFixedHeight(c, 21);
		c.setMaximumSize(d);		
	}

	public static void setFixedWidth(JComponent c, int width) {
		
		// A preferred width of 0 lets the layout grow the component up to the given maximum width.
		Dimension d = new Dimension(0, 21);
		c.setMinimumSize(d);
		c.setPreferredSize(d);
		c.setMaximumSize(new Dimension(width, 21));
	}
	

	public static void applyPanelBackground(Container c) {
		Color background = c.getBackground();
		applyBackground(background, c);
	}
	
	private static void applyBackground(Color background, Container c) {

		// Recurses into every container, so a listed component type nested in any container still
		// receives the background.
		for (int i = 0; i < c.getComponentCount(); i++) {

			Component comp = c.getComponent(i);
			if (
				comp instanceof JRadioButton ||
				comp instanceof ExpandableHyperlink
				||
				comp instanceof JPanel
				||
				comp instanceof JCheckBox
			) {
				comp.setBackground(background);
			}
			if (comp instanceof Container) {
				applyBackground(background, (Container) comp);
			}
		}
	}
}
