/*
 * Action that flips whether the alias at the event's row is checked, taking the current state from
 * model.matches rather than from the table cell. Rows below zero or past the alias list, and a
 * null list, are ignored.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

final class ToggleSelectedAction extends AbstractAction {
   private MidiPortPanel owner;

   ToggleSelectedAction(MidiPortPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      int row = this.owner.selectedRowFor(event);
      AliasModel model;
      List aliases;
      MIDI.Alias alias;
      if((model = this.owner.aliasTable.model).aliases != null && row < (aliases = model.aliases).size() && row >= 0) {
         alias = (MIDI.Alias)aliases.get(row);
         model.setChecked(row, !model.matches(alias), true);
      }

   }
}
