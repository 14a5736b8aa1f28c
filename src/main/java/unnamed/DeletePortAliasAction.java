/*
 * Swing action that asks the owning panel to delete the alias at the row the panel resolves for
 * the triggering event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeletePortAliasAction extends AbstractAction {
   private MidiPortPanel owner;

   DeletePortAliasAction(MidiPortPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      this.owner.deleteRow(this.owner.selectedRowFor(event));
   }
}
