/*
 * Titles a label with the current selection's preset name, or gives empty text when no preset is
 * selected.
 */
package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.TranslatorSelection;

public final class PresetLabelPanel extends LabelPanel {
	@Override
	protected String getTitle() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		return s.hasPreset() ? "Preset: " + ProjectJNI.getPresetName(s.presetIndex) : "";
	}
}
