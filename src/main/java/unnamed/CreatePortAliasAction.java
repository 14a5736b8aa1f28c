/*
 * Swing action that runs the owning panel's alias creation, with the row the panel resolves for
 * the event as the template.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CreatePortAliasAction extends AbstractAction {
   private MidiPortPanel owner;

   CreatePortAliasAction(MidiPortPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      this.owner.cloneRow(this.owner.selectedRowFor(event));
   }
}
