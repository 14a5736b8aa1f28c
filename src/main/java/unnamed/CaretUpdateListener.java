package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretUpdateListener implements CaretListener {
    private RulesEditorPanel owner;

    CaretUpdateListener(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void caretUpdate(CaretEvent event) {
        // Caret moves are ignored while updateDepth is nonzero. Otherwise the current line is
        // selected with all three flags false.
        if (this.owner.updateDepth == 0) {
            this.owner.selectLine(this.owner.getCurrentLine(), false, false, false);
        }

    }
}
