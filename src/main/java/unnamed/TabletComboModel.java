package unnamed;

import com.selrimex.mt.jni.TabletJNI;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The tablet choices of a tablet action: entry 0 is any tablet (mapped index -1), entries 1 to 5
 * the mapping slots, each with the name of the tablet it stands for.
 */
final class TabletComboModel extends AbstractListModel implements ComboBoxModel {
	private Object selected;

	public int getSize() {
		return 6;
	}

	public Object getElementAt(int index) {
		if (index == 0)
			return "Any Tablet";
		int tablet = TabletJNI.getIndexFromMappedIndex(index - 1);
		return "Tablet #" + index + (tablet >= 0 && tablet < TabletJNI.getTabletCount() ? " [" + TabletJNI.getTabletName(tablet) + "]" : "");
	}

	public void setSelectedItem(Object item) {
		selected = item;
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem() {
		return selected;
	}
}
