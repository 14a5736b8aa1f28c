/*
 * Calls the owner's saveDescription on every insert, remove or attribute change of the watched
 * document. Unlike ChangeDocumentListener, it checks neither updateDepth nor readiness, so each
 * single edit triggers a save.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DescriptionDocumentListener implements DocumentListener {
    private RulesEditorPanel owner;

    DescriptionDocumentListener(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        this.owner.saveDescription();
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        this.owner.saveDescription();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        this.owner.saveDescription();
    }
}
