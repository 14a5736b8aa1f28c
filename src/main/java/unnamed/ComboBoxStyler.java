/*
 * Puts a grey hint label inside an editable combo box's own text field, visible only while the
 * field's document is empty. One update routine sizes the label and sets its visibility. It runs
 * on every text insert or removal, on every resize of the field, and once at setup.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Styles editable combo boxes.
 */
public final class ComboBoxStyler {
	private ComboBoxStyler() {
	}

	/** Shows the hint in grey inside the combo box's text field while it is empty. */
	public static void setPlaceholder(JComboBox combo, String hint) {
		// If the editor component is not a text component, no placeholder is added and the call
		// does nothing.
		Component editor = combo.getEditor().getEditorComponent();
		if (editor instanceof JTextComponent) {
			JTextComponent field = (JTextComponent) editor;
			JLabel label = new JLabel(hint);
			label.setForeground(Color.gray);
			label.setFont(field.getFont());
			field.add(label);
			Runnable update = () -> {
				Insets insets = field.getInsets();
				// The bounds leave out the left and right insets, so the hint starts where typed
				// text starts; the label takes the full field height.
				label.setBounds(insets.left, 0, field.getWidth() - insets.left - insets.right, field.getHeight());
				label.setVisible(field.getDocument().getLength() == 0);
			};
			field.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					update.run();
				}

				public void removeUpdate(DocumentEvent e) {
					update.run();
				}

				// Attribute changes do not alter the document length, so visibility cannot change
				// here.
				public void changedUpdate(DocumentEvent e) {
				}
			});
			field.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					update.run();
				}
			});
			update.run();
		}
	}
}
