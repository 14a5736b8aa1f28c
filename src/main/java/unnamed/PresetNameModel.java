package unnamed;

import com.selrimex.mt.jni.ProjectJNI;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The project's preset names, read from the engine each time the combo asks, so the list follows
 * renames.
 */
final class PresetNameModel extends AbstractListModel<String> implements ComboBoxModel<String> {
	private Object selected;

	@Override
	public int getSize() {
		return ProjectJNI.getPresetCount();
	}

	@Override
	public String getElementAt(int index) {
		return ProjectJNI.getPresetName(index);
	}

	@Override
	public void setSelectedItem(Object item) {
		selected = item;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selected;
	}
}
