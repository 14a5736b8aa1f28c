package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A specialized close button for the editing text component of a combo box,
 * which is used to clear the content of the text field.
 */
final class ClearTextButton extends CloseButton implements ComponentListener, DocumentListener {

    private JTextComponent textComponent;
    private Document document;
    private int margin = 2;
    private Insets insets;

    /**
     * Attach a close button to the text editor of the combo box.
     */
    public static void attach(JComboBox comboBox) {
        ComboBoxEditor editor = comboBox.getEditor();
        if (editor != null) {
            Component editorComponent = editor.getEditorComponent();
            if (editorComponent instanceof JTextComponent) {
                JTextComponent textComponent = (JTextComponent) editorComponent;
                // The instance registers itself on the document and the text component and becomes
                // a child of it, so no reference needs to be kept.
                new ClearTextButton(textComponent);
            }
        }
    }

    private ClearTextButton(JTextComponent textComponent) {
        this.textComponent = textComponent;
        document = textComponent.getDocument();
        setForeground(Color.gray);
        setBorder(BorderFactory.createEmptyBorder());
        disableBackground(true);
        setFocusable(false);
        setOpaque(false);
        document.addDocumentListener(this);
        textComponent.addComponentListener(this);
        textComponent.add(this);
    }

    private void updateVisibility() {
        // Hidden while the text is empty. Otherwise the bounds are set on every change and resize,
        // at the right edge inside the insets. For example, width 200, right inset 3, icon 10 and
        // margin 2 give x = 183 and width 14.
        if (document.getLength() == 0) {
            setVisible(false);
        }
        else {
            insets = textComponent.getInsets(insets);
            setBounds(
                textComponent.getWidth() - insets.right - getIconSize() - margin - margin, 0,
                getIconSize() + margin + margin, textComponent.getHeight());
            setVisible(true);
        }
    }

    @Override
    protected final void fireActionPerformed(ActionEvent e) {
        super.fireActionPerformed(e);
        // Clearing the text empties the document, which hides the button through removeUpdate.
        textComponent.setText("");
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        updateVisibility();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        updateVisibility();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        updateVisibility();
    }

    @Override
    public final void componentMoved(ComponentEvent e) {
    }

    @Override
    public final void componentShown(ComponentEvent e) {
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
    }
}
