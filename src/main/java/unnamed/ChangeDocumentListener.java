/*
 * Passes every document event, whether insert, remove or attribute change, to the owner's
 * onDocumentChanged. It does so only when the owner's updateDepth is 0 and the controller reports
 * it is ready. Edits made while updateDepth is nonzero, or before the controller is ready, are
 * dropped rather than queued.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ChangeDocumentListener implements DocumentListener {
    private RulesEditorPanel owner;

    ChangeDocumentListener(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        if (this.owner.updateDepth == 0 && AppController.getInstance().isReady()) {
            this.owner.onDocumentChanged(event);
        }

    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        if (this.owner.updateDepth == 0 && AppController.getInstance().isReady()) {
            this.owner.onDocumentChanged(event);
        }

    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        if (this.owner.updateDepth == 0 && AppController.getInstance().isReady()) {
            this.owner.onDocumentChanged(event);
        }

    }
}
