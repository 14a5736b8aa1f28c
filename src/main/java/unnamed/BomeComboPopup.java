package unnamed;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Combo popup with a rounded border that lists its items in a BomeComboList.
 */
public final class BomeComboPopup extends BasicComboPopup
{
	public BomeComboPopup(JComboBox box)
	{
		super(box);
	}
	
	@Override
	protected final void configurePopup()
	{
		super.configurePopup();
		setBorder(new RoundedButtonBorder());
	}
	
	@Override
	protected final JList createList()
	{
		return new BomeComboList(this, comboBox.getModel());
	}
	
	/**
	 * The combo box this popup belongs to, for the list, which cannot reach the protected field.
	 */
	final JComboBox getComboBox()
	{
		return comboBox;
	}
}
