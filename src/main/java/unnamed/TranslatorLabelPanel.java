/*
 * Labels the panel with the selected translator's name; with no valid translator selection the
 * title is empty.
 */
package unnamed;

import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.TranslatorSelection;

public final class TranslatorLabelPanel extends LabelPanel {
	@Override
	protected String getTitle() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		return s.isValid() ? "Translator: " + TranslatorJNI.getTranslatorName(s.presetIndex, s.translatorIndex) : "";
	}
}
