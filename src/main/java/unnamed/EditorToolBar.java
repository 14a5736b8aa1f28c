package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The screen editor's toolbar: one button per EditorTool (drawing tools and snap are toggle
 * buttons), wrapping into more rows when the editor is narrow. A button or its action (also bound
 * to keys) calls the listener's performAction with the extended modifiers of the event. The
 * colour button shows the swatch, the colour new controls get.
 */
public final class EditorToolBar extends JToolBar {
	/** The current colour, shown as the colour button's icon. */
	public static final class Swatch implements Icon {
		public Color color = new Color(64, 128, 192);

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, 12, 12);
			g.setColor(Color.black);
			g.drawRect(x, y, 11, 11);
		}

		@Override
		public int getIconWidth() {
			return 12;
		}

		@Override
		public int getIconHeight() {
			return 12;
		}
	}

	public final Swatch swatch = new Swatch();
	private final Map<EditorTool, AbstractButton> buttons = new EnumMap<>(EditorTool.class);

	public EditorToolBar(ToolbarListener listener) {
		setFloatable(false);
		setLayout(new FlowLayout(FlowLayout.LEADING, 2, 2));
		for (EditorTool tool : EditorTool.values()) {
			Action action = new AbstractAction(tool.toString()) {
				@Override
				public void actionPerformed(ActionEvent e) {
					AWTEvent event = EventQueue.getCurrentEvent();
					listener.performAction(tool, event instanceof InputEvent ? ((InputEvent) event).getModifiersEx() : 0);
				}
			};
			AbstractButton button = tool.isToggle() ? new JToggleButton(action) : new JButton(action);
			button.setFocusable(false);
			if (tool == EditorTool.COLOR) {
				button.setIcon(swatch);
			}
			buttons.put(tool, button);
			add(button);
		}
	}

	public AbstractButton getButton(EditorTool tool) {
		return buttons.get(tool);
	}

	public Action getAction(EditorTool tool) {
		return buttons.get(tool).getAction();
	}

	public void setColor(Color color) {
		swatch.color = color;
		getButton(EditorTool.COLOR).repaint();
	}

	/** As many rows as the buttons need at the width of the editor (as FlowLayout lays them out). */
	@Override
	public Dimension getPreferredSize() {
		int width = getParent() == null ? 0 : getParent().getWidth();
		if (width <= 0) {
			return super.getPreferredSize();
		}
		Insets insets = getInsets();
		int max = width - insets.left - insets.right - 4;
		int x = 0;
		int height = 0;
		int rowHeight = 0;
		for (Component c : getComponents()) {
			Dimension d = c.getPreferredSize();
			if (x > 0 && x + d.width > max) {
				height += rowHeight + 2;
				x = 0;
				rowHeight = 0;
			}
			x += (x > 0 ? 2 : 0) + d.width;
			rowHeight = Math.max(rowHeight, d.height);
		}
		return new Dimension(width, insets.top + insets.bottom + 4 + height + rowHeight);
	}
}
