/*
 * Edits the selected preset's name and two flags in the engine through one panel that getInstance
 * creates lazily. Project events copy the engine's values into the fields. Typing reaches rename
 * through the three document callbacks, and either checkbox reaches actionPerformed. Both write
 * paths end in changed, which marks the project modified and fires REDISPLAY_PRESET so other views
 * redraw the preset.
 */
package unnamed;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Row 0 of the preset section: the selected preset's name, renamed as you type, and its active
 * and always active flags. The preset list follows the name and the active flag.
 */
public final class PresetPropertiesPanel extends OptionsBasePanel implements ActionListener, DocumentListener {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PresetPropertiesPanel instance;
	private final JTextField nameField = new JTextField();
	private final JCheckBox activeBox = new JCheckBox("Active");
	private final JCheckBox alwaysActiveBox = new JCheckBox("Always active");

	private PresetPropertiesPanel() {
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		add(new CollapsibleLabel("Preset Name:"));
		// RowLayout widens each row up to its maximum width, so this caps the field at 300 pixels
		// while keeping its preferred height.
		nameField.setMaximumSize(new Dimension(300, nameField.getPreferredSize().height));
		nameField.setAlignmentX(0.0F);
		nameField.getDocument().addDocumentListener(this);
		add(nameField);
		PanelUtils.setFixedHeight(activeBox);
		activeBox.addActionListener(this);
		alwaysActiveBox.addActionListener(this);
		JPanel flags = PanelUtils.createBoxPanel(3, true, false);
		flags.add(activeBox);
		flags.add(alwaysActiveBox);
		add(flags);
		PanelUtils.applyPanelBackground(this);
	}

	public static PresetPropertiesPanel getInstance() {
		if (instance == null) {
			instance = new PresetPropertiesPanel();
		}
		return instance;
	}

	/**
	 * Loads the selected preset with the AppController gate closed, so loading writes nothing back.
	 */
	@Override
	public void onProjectEvent(EditorEvent event) {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if ((event == EditorEvent.PRESET_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) && s.hasPreset()) {
			// setSelected on the boxes fires no ActionEvent, so only the field's document events
			// need the closed gate.
			AppController.getInstance().setUpdatesEnabled(false);
			try {
				ComponentUtils.setFieldText(nameField, ProjectJNI.getPresetName(s.presetIndex));
				activeBox.setSelected(ProjectJNI.isPresetActive(s.presetIndex));
				alwaysActiveBox.setSelected(ProjectJNI.isPresetAlwaysActive(s.presetIndex));
			} finally {
				AppController.getInstance().setUpdatesEnabled(true);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (s.hasPreset()) {
			// Both flags are written from the boxes' current states, whichever box fired.
			ProjectJNI.setPresetActive(s.presetIndex, activeBox.isSelected());
			ProjectJNI.setPresetAlwaysActive(s.presetIndex, alwaysActiveBox.isSelected());
			changed();
		}
	}

	/**
	 * Runs on every document change, so the preset is renamed at each keystroke with surrounding
	 * spaces trimmed: " Lead " is stored as "Lead" while the field keeps the spaces.
	 */
	private void rename() {
		TranslatorSelection s = TranslatorSelection.getCurrent();
		if (AppController.getInstance().isReady() && s.hasPreset()) {
			ProjectJNI.setPresetName(s.presetIndex, nameField.getText().trim());
			changed();
		}
	}

	private void changed() {
		AppController.getInstance().setModified(true);
		AppController.getInstance().fireEvent(EditorEvent.REDISPLAY_PRESET);
	}

	/**
	 * Typing over a selection arrives as a remove and then an insert, so the engine briefly holds
	 * the name without the selected text before the final one.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		rename();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		rename();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		rename();
	}
}
