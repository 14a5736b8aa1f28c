/*
 * Edits the selected translator's name, active flag and stop-processing flag through
 * TranslatorJNI, using the preset and translator indexes of the current TranslatorSelection. With
 * a valid selection, typing in the name field renames the translator, and each checkbox click
 * writes its flag, marks the controller modified and refreshes the display. onProjectEvent reloads
 * the fields from the engine on selection, rename, preset and edit-panel events, but only in
 * trigger mode. It disables the controls when no valid selection remains.
 */
package unnamed;

import com.selrimex.mt.jni.TTransMsg;
import com.selrimex.mt.jni.TranslatorJNI;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class TranslatorPropertiesPanel extends OptionsBasePanel implements ActionListener {
    private JTextField nameField = null;
    private JCheckBox activeBox = null;
    private JCheckBox stopBox = null;

    public TranslatorPropertiesPanel() {
        this.setLayout(new RowLayout(3, true, true));
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        CollapsibleLabel nameLabel = new CollapsibleLabel("Translator Name:");
        this.add(nameLabel);
        this.nameField = new JTextField();
        ComponentUtils.limitToPreferredHeight(this.nameField);
        this.nameField.setMaximumSize(new Dimension(300, this.nameField.getPreferredSize().height));
        this.nameField.setAlignmentX(0.0F);
        // Any change to the name document calls applyName through NameDocumentListener.
        this.nameField.getDocument().addDocumentListener(new NameDocumentListener(this));
        this.add(this.nameField);
        this.activeBox = new JCheckBox();
        this.activeBox.setText("Active");
        PanelUtils.setFixedHeight(this.activeBox);
        this.activeBox.addActionListener(this);
        this.add(this.activeBox);
        this.stopBox = new JCheckBox();
        this.stopBox.setText("Stop processing after executing this translator");
        this.stopBox.setSelected(false);
        this.stopBox.addActionListener(this);
        PanelUtils.setFixedHeight(this.stopBox);
        this.add(this.stopBox);
        PanelUtils.applyPanelBackground(this);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TranslatorSelection selection;
        // A flag is written only with a valid selection: the active flag to the engine, where
        // refreshOptions reads it back. Then change listeners, the registry and the options text
        // are updated.
        if ((selection = TranslatorSelection.getCurrent()).isValid()) {
            // Any source other than activeBox is treated as stopBox; these are the only two
            // components this panel registers itself on as a listener.
            if (event.getSource() == this.activeBox) {
                TranslatorJNI.setActive(selection.presetIndex, selection.translatorIndex, this.activeBox.isSelected());
            } else {
                TranslatorJNI.setStopProcessing(selection.presetIndex, selection.translatorIndex, this.stopBox.isSelected());
            }
            AppController.getInstance().setModified(true);
            TranslatorList.getInstance().translatorChanged(selection.translatorIndex);
            this.refreshOptions();
        }
    }

    /**
     * Does nothing until the controller is ready, or when the selection is not valid. Otherwise
     * the trimmed field text becomes the translator's name, and TRANSLATOR_RENAMED_FROM_PROPERTIES
     * is fired.
     */
    final void applyName() {
        if (AppController.getInstance().isReady()) {
            TranslatorSelection selection;
            if ((selection = TranslatorSelection.getCurrent()).isValid()) {
                TranslatorJNI.renameTranslator(selection.presetIndex, selection.translatorIndex, this.nameField.getText().trim());
                AppController.getInstance().setModified(true);
                AppController.getInstance().fireEvent(EditorEvent.TRANSLATOR_RENAMED_FROM_PROPERTIES);
            }
        }

    }

    @Override
    public final void onProjectEvent(EditorEvent event) {
        if (event == EditorEvent.TRANSLATOR_SELECTED || event == EditorEvent.TRANSLATOR_RENAMED_FROM_LIST || event == EditorEvent.TRANSLATOR_PROPS_CHANGED_FROM_ACTION || event == EditorEvent.PRESET_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) {
            // Outside AppMode.TRIGGER these events are ignored, and the fields keep their old
            // values.
            if (AppController.getInstance().mode != AppMode.TRIGGER) {
                return;
            }

            // Controller updates stay off while the fields are rewritten. The finally block
            // switches them back on even if a JNI read throws.
            AppController.getInstance().setUpdatesEnabled(false);

            try {
                boolean hasSelection;
                TranslatorSelection selection;
                if (hasSelection = (selection = TranslatorSelection.getCurrent()).isValid()) {
                    this.setName(TranslatorJNI.getTranslatorName(selection.presetIndex, selection.translatorIndex));
                    this.stopBox.setSelected(TranslatorJNI.getStopProcessing(selection.presetIndex, selection.translatorIndex));
                }

                this.container.setVisible(hasSelection);
                // refreshOptions sets the active checkbox from the active message. Validity is
                // checked again afterwards to decide whether the controls stay enabled, and
                // without a valid selection the name field is emptied.
                this.refreshOptions();
                hasSelection = TranslatorSelection.getCurrent().isValid();
                this.nameField.setEnabled(hasSelection);
                this.activeBox.setEnabled(hasSelection);
                this.stopBox.setEnabled(hasSelection);
                if (!hasSelection) {
                    this.setName("");
                }
            } finally {
                AppController.getInstance().setUpdatesEnabled(true);
            }

        }
    }

    @Override
    public final void refreshOptions() {
        TTransMsg message;
        String text;
        // Without an active message, the options text is emptied and the active checkbox keeps its
        // previous state.
        if ((message = AppController.getInstance().getActiveMessage()) == null) {
            text = "";
        } else {
            text = message.getOptionsDisplayString();
            this.activeBox.setSelected(message.isActive());
        }

        this.container.optionsLabel.setIndicatorText(text);
    }

    /**
     * Overrides Component.setName without calling super, so the text goes only into the name
     * field.
     */
    @Override
    public final void setName(String name) {
        ComponentUtils.setFieldText(this.nameField, name);
    }
}
