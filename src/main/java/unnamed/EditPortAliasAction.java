/*
 * Swing action that asks the owning panel to edit the alias at the row the panel resolves for the
 * triggering event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditPortAliasAction extends AbstractAction {
   private MidiPortPanel owner;

   EditPortAliasAction(MidiPortPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      this.owner.editRow(this.owner.selectedRowFor(event));
   }
}
