/*
 * Calls the owner's applyName on every insert, remove or attribute change of the name document.
 * applyName itself decides, from controller readiness and selection validity, whether the rename
 * is written.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameDocumentListener implements DocumentListener {
    private TranslatorPropertiesPanel owner;

    NameDocumentListener(TranslatorPropertiesPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        this.owner.applyName();
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        this.owner.applyName();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        this.owner.applyName();
    }
}
