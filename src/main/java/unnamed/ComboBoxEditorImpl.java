package unnamed;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * Combo box editor that passes each edit on at once: the typed text becomes the combo's selected
 * item, so the combo's action listeners follow the typing.
 */
public final class ComboBoxEditorImpl extends MetalComboBoxEditor implements DocumentListener {

	private final JComboBox comboBox;
	/**
	 * Set while the text goes to the combo or comes from it, so neither direction echoes back.
	 */
	private boolean updating = false;

	public ComboBoxEditorImpl(JComboBox comboBox) {
		this.comboBox = comboBox;
		editor.getDocument().addDocumentListener(this);
	}

	@Override
	public void setItem(Object item) {
		if (updating)
			return;
		updating = true;
		try {
			super.setItem(item);
		} finally {
			updating = false;
		}
	}

	private void textChanged() {
		if (updating)
			return;
		updating = true;
		try {
			comboBox.setSelectedItem(getItem());
		} finally {
			updating = false;
		}
	}

	public void insertUpdate(DocumentEvent e) {
		textChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		textChanged();
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
