package com.selrimex.mt.swing;

import unnamed.LogReference;
import unnamed.OptionsContainer;
import unnamed.RulesPanel;
import unnamed.TranslatorList;

/**
 * The preset and the translator selected in the lists; -1 where nothing is selected. There is one
 * selection, which the preset list and the translator list keep up to date.
 */
public final class TranslatorSelection {
	private static final TranslatorSelection current = new TranslatorSelection();

	public int presetIndex = -1;
	public int translatorIndex = -1;

	public static TranslatorSelection getCurrent() {
		return current;
	}

	/**
	 * Selects the preset and translator a log line refers to, as a click in the lists would, and
	 * the rule's line in the rules editor when the line names a rule.
	 */
	public static void select(LogReference reference) {
		TranslatorList.select(reference.presetIndex, reference.translatorIndex);
		if (reference.ruleIndex >= 0) {
			OptionsContainer rules = MidiTranslator.getMainFrame().getRightPane().getRulesPanel();
			rules.expand(true, true);
			((RulesPanel) rules.content).getWizardPanel().selectRuleLine(reference.ruleIndex);
		}
	}

	public boolean hasPreset() {
		return presetIndex >= 0;
	}

	/**
	 * True when a translator is selected.
	 */
	public boolean isValid() {
		return presetIndex >= 0 && translatorIndex >= 0;
	}
}
