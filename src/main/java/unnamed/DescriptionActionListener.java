/*
 * Forwards each action event to the owner's saveDescription without reading the event, so any
 * source it is registered on triggers a save.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DescriptionActionListener implements ActionListener {
    private RulesEditorPanel owner;

    DescriptionActionListener(RulesEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.saveDescription();
    }
}
