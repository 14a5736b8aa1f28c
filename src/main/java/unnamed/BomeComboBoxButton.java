/*
 * Paints a combo box's button face on top of the Metal button. The UI delegate draws the
 * background first. The arrow icon goes at the trailing edge, or is centred when only the icon
 * shows, and a focused, non-editable box also gets a focus rectangle. The selected item is then
 * drawn through the box's list cell renderer and the renderer pane in the space the icon leaves.
 * The item's colours depend on whether the button model is pressed, whether the box is enabled, or
 * else the box's own colours.
 */
package unnamed;

import com.selrimex.mt.swing.lookAndFeel.BomeComboBoxUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

public final class BomeComboBoxButton extends MetalComboBoxButton
{
	private final BomeComboBoxUI comboUI;
	
	
	public BomeComboBoxButton(BomeComboBoxUI ui, JComboBox box, Icon icon, boolean onlyIcon, CellRendererPane pane, JList list)
	{
		super(box, icon, onlyIcon, pane, list);
		this.comboUI = ui;
	}
	
	@Override
	public final void paintComponent(Graphics g)
	{
		boolean leftToRight = comboBox.getComponentOrientation().isLeftToRight();
		if (ui != null)
		{
			// The UI gets its own copy of the graphics, so state it changes does not carry over
			// into the icon and item painting below.
			Graphics scratchGraphics = (g == null) ? null : g.create();
			try
			{
				ui.update(scratchGraphics, this);
			}
			finally
			{
				scratchGraphics.dispose();
			}
		}
		Insets insets = getInsets();
		int width = getWidth() - (insets.left + insets.right);
		int height = getHeight() - (insets.top + insets.bottom);
		if (height <= 0 || width <= 0)
		{
			// Can't draw into the button. Don't bother trying.
			return;
		}
		int top = insets.top;
		int left = insets.left;
		// Right and bottom are the last pixels inside the insets: left 2 with width 100 gives
		// right 101.
		int right = left + (width - 1);
		int bottom = top + (height - 1);
		int iconWidth = 0;
		int iconAreaLeft = leftToRight ? right : left;
		if (this.comboIcon != null)
		{
			iconWidth = this.comboIcon.getIconWidth();
			int iconHeight = this.comboIcon.getIconHeight();
			int iconLeft = 0;
			int iconTop;
			if (iconOnly)
			{
				// Icon-only mode centres on the whole button, insets ignored: a button 20 wide
				// with an 8-wide icon gives iconLeft 6.
				iconLeft = (getWidth() / 2) - (iconWidth / 2);
				iconTop = (getHeight() / 2) - (iconHeight / 2);
			}
			else
			{
				if (leftToRight)
				{
					iconLeft = right - iconWidth;
				}
				else
				{
					iconLeft = left;
				}
				// The icon is centred vertically inside the insets: top 2, bottom 21, icon height
				// 6 gives 2 + 9 - 3 = 8.
				iconTop = top + ((bottom - top) / 2) - (iconHeight / 2);
			}
			comboIcon.paintIcon(this, g, iconLeft, iconTop);
			if (comboBox.hasFocus() && (!comboBox.isEditable()))
			{
				ButtonPainter.paintFocusRect(g, MetalLookAndFeel.getFocusColor(), left, top, width, height);
			}
		}
		if (!iconOnly && comboBox != null)
		{
			ListCellRenderer renderer = comboBox.getRenderer();
			// Index -1 asks the renderer for the combo's display area rather than a list row, and
			// the item is marked focused while the button is held down.
			boolean willHaveFocus = model.isPressed();
			Component rendererComponent = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, willHaveFocus, false);
			rendererComponent.setFont(rendererPane.getFont());
			// Pressed-and-armed colours win over disabled ones. In those two branches the
			// background is only set when the button is opaque.
			if (model.isArmed() && model.isPressed())
			{
				if (isOpaque())
				{
					rendererComponent.setBackground(UIManager.getColor("Button.select"));
				}
				rendererComponent.setForeground(comboBox.getForeground());
			}
			else if (!comboBox.isEnabled())
			{
				if (isOpaque())
				{
					rendererComponent.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
				}
				rendererComponent.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
			}
			else
			{
				rendererComponent.setForeground(comboBox.getForeground());
				rendererComponent.setBackground(comboBox.getBackground());
			}
			// Width 100, right inset 2 and icon 10 leave 88 pixels for the item.
			int rendererWidth = width - (insets.right + iconWidth);
			boolean shouldValidate = false;
			// Renderers that are JPanels are validated when painted so their child components are
			// laid out.
			if (rendererComponent instanceof JPanel)
			{
				shouldValidate = true;
			}
			if (leftToRight)
			{
				rendererPane.paintComponent(g, rendererComponent, this, left, top, rendererWidth, height, shouldValidate);
			}
			else
			{
				// In right-to-left layout the icon sits at the left, so the item starts after it.
				rendererPane.paintComponent(g, rendererComponent, this, left + iconWidth, top, rendererWidth, height, shouldValidate);
			}
		}
	}
}
