/*
 * List used by BomeComboPopup whose ensureIndexIsVisible scrolls a rectangle that reaches upward
 * from the item. The rectangle extends by the parent's height, or by half a cell unless the combo
 * box's BomeComboBox.selectBottom client property is true, so earlier items come into view along
 * with the item.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.ListModel;

public class BomeComboList extends JList
{
	private BomeComboPopup popup;
	
	public BomeComboList(BomeComboPopup popup, ListModel dataModel)
	{
		super(dataModel);
		this.popup = popup;
	}
	
	@Override
	public void ensureIndexIsVisible(int index)
	{
		Rectangle cellBounds = getCellBounds(index, index);
		if (cellBounds != null)
		{
			int visibleRectangleHeight = 0;
			if (getParent() != null)
			{
				visibleRectangleHeight = getParent().getHeight();
			}
			if (visibleRectangleHeight <= 0)
			{
				// Used when there is no parent or it has no height yet.
				visibleRectangleHeight = 200;
			}
			Boolean selectAtBottom = (Boolean)this.popup.getComboBox().getClientProperty("BomeComboBox.selectBottom");
			if (selectAtBottom == null || selectAtBottom.equals(Boolean.FALSE))
			{
				// Only reveal half a cell above the item instead of filling the view above it.
				visibleRectangleHeight = 3*cellBounds.height / 2;
			}
			// Example in half-cell mode, with cell y 100 and height 20: the height becomes 30 and
			// listY 90, so the rectangle becomes y 90, height 30.
			int listY = cellBounds.y - (visibleRectangleHeight - cellBounds.height);
			if (listY < 0)
			{
				listY = 0;
			}
			int diff = cellBounds.y - listY;
			if (diff > 0)
			{
				cellBounds.y    = listY;
				cellBounds.height  += diff;
			}
			scrollRectToVisible(cellBounds);
		}
	}
}
