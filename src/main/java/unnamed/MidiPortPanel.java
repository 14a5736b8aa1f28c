/*
 * Builds and drives a panel for choosing the MIDI input or output port aliases used at project,
 * preset or action scope. The table, a comma-separated text field, three buttons, table key
 * bindings and a shared context menu all lead to cloneRow, editRow and deleteRow. selectedRowFor
 * picks the right-clicked row for menu items and the selected row for everything else. Outside
 * project scope, a radio pair switches between inheriting default ports and listing specific ones.
 * updateControls and updateButtonStates recompute enabled and visible state after each change.
 * Listeners added through addPortListener are told when aliases are removed or added back.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.swing.Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class MidiPortPanel extends JPanel implements PopupRowListener, ActionListener, MouseListener, ListSelectionListener, TableModelListener {
   /**
    * Direction of this panel; passed to alias lookup and creation so they use the matching side.
    */
   private boolean input;
   /**
    * While true, updateTextField leaves the field alone, so a list just typed is not overwritten.
    * It is set when a parsed list is handed to ApplyPortListTask.
    */
   volatile boolean busy = false;
   /**
    * Stays false until the constructor ends, so listener callbacks and update methods fired while
    * building do nothing while fields may still be null.
    */
   private volatile boolean initialized = false;
   /**
    * Row under the last popup, recorded by prepareContextMenu and -1 before any popup; menu items
    * act on it instead of the selection.
    */
   private int contextRow = -1;
   private JButton createButton;
   private JButton editButton;
   private JButton deleteButton;
   public AliasTable aliasTable;
   private JTextField aliasField;
   private JLabel statusLabel = null;
   private JScrollPane tableScroll;
   /**
    * Aliases matched before the project default was chosen, kept so that choosing specific ports
    * again re-adds them; null when nothing is saved.
    */
   private List matchedAliases;
   /**
    * Both radio buttons stay null at project scope, and the update methods then treat the panel as
    * always showing specific ports.
    */
   public JRadioButton projectDefaultButton;
   public JRadioButton specificPortsButton;
   private JPanel tablePanel;
   private JPanel fieldPanel;
   private ScrollDecorator scrollOverlay;
   private DeletePortAliasAction deleteAction;
   private EditPortAliasAction editAction;
   private CreatePortAliasAction createAction;
   private ToggleSelectedAction toggleAction;
   private ActiveSensingAction activeSensingAction;
   private TimingAction timingAction;
   private JMenuItem serialItem;
   private JPopupMenu contextMenu;
   /**
    * Created by the first addPortListener call; null means no listener is registered.
    */
   private List portListeners = null;

   /**
    * scope decides the title text, whether the radio pair exists and its label, the overlay row
    * count and the label of the check item in the menu.
    */
   public MidiPortPanel(boolean input, ConfigScope scope) {
      this.input = input;
      // One darker color is shared by the panel, radio rows, table panel and button row.
      Color background = UIManager.getColor("Panel.background.darker");
      Color headerBackground = UIManager.getColor("TableHeader.background");
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      this.setBackground(background);
      if(AppTheme.darkTheme) {
         this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(AppTheme.black), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
      }

      JLabel titleLabel = new JLabel();
      if(scope != ConfigScope.ACTION) {
         if(input) {
            titleLabel.setText("<html><b>MIDI INPUT</b></html>");
         } else {
            titleLabel.setText("<html><b>MIDI OUTPUT</b></html>");
         }
      } else {
         titleLabel.setText("<html><b>Select MIDI ports</b></html>");
      }

      titleLabel.setAlignmentY(0.0F);
      ComponentUtils.limitToPreferredHeight(titleLabel);
      JPanel titlePanel = new JPanel(new RowLayout());
      titlePanel.setBackground(headerBackground);
      titlePanel.add(titleLabel);
      this.add(titlePanel);
      // Project scope has no higher default to fall back on, so the radio pair is built only for
      // the other scopes.
      if(scope != ConfigScope.PROJECT) {
         this.add(Box.createVerticalStrut(5));
         ButtonGroup group = new ButtonGroup();
         String defaultLabel;
         if(scope == ConfigScope.PRESET) {
            defaultLabel = "Project Default Ports";
         } else {
            defaultLabel = "Project/Preset Default Ports";
         }

         this.projectDefaultButton = this.createRadioButton(defaultLabel, group);
         this.specificPortsButton = this.createRadioButton("Specific Ports...", group);
         JPanel radioPanel = new JPanel();
         radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
         JPanel defaultRow = new JPanel();
         defaultRow.setLayout(new BoxLayout(defaultRow, BoxLayout.X_AXIS));
         defaultRow.setBackground(this.getBackground());
         defaultRow.add(this.projectDefaultButton);
         defaultRow.add(Box.createHorizontalGlue());
         radioPanel.add(defaultRow);
         JPanel specificRow = new JPanel();
         specificRow.setBackground(this.getBackground());
         specificRow.setLayout(new BoxLayout(specificRow, BoxLayout.X_AXIS));
         specificRow.add(this.specificPortsButton);
         specificRow.add(Box.createHorizontalGlue());
         radioPanel.add(specificRow);
         radioPanel.setBackground(this.getBackground());
         this.add(radioPanel);
         this.add(Box.createVerticalStrut(5));
      }

      // Shows the checked aliases as text; Enter fires actionPerformed, which parses the typed
      // list and applies it.
      this.aliasField = new JTextField("(empty)");
      this.aliasField.setAlignmentY(0.0F);
      this.aliasField.addActionListener(this);
      ComponentUtils.limitToPreferredHeight(this.aliasField);
      this.fieldPanel = new JPanel(new RowLayout());
      this.fieldPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Table.gridColor")));
      this.fieldPanel.setBackground(headerBackground);
      this.fieldPanel.add(this.aliasField);
      this.add(this.fieldPanel);
      this.aliasTable = new AliasTable(input, scope);
      // Selection changes drive button state, model changes drive field and button refresh, and
      // mouse clicks give double-click editing.
      this.aliasTable.getSelectionModel().addListSelectionListener(this);
      this.aliasTable.model.addTableModelListener(this);
      this.aliasTable.addMouseListener(this);
      this.tablePanel = new JPanel();
      this.tablePanel.setBorder(BorderFactory.createEmptyBorder());
      this.tablePanel.setBackground(background);
      this.tablePanel.setLayout(new BoxLayout(this.tablePanel, BoxLayout.Y_AXIS));
      this.tableScroll = new JScrollPane(this.aliasTable);
      this.tableScroll.setBorder(BorderFactory.createEmptyBorder());
      this.tableScroll.getVerticalScrollBar().setUnitIncrement(20);
      this.tableScroll.getVerticalScrollBar().setBlockIncrement(20);
      this.tableScroll.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
      JPanel cornerPanel = new JPanel();
      cornerPanel.setBackground(headerBackground);
      this.tableScroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, cornerPanel);
      this.tableScroll.setPreferredSize(new Dimension(50, 100));
      this.tableScroll.setMinimumSize(new Dimension(20, 20));
      this.tableScroll.getViewport().setBackground(this.aliasTable.getBackground());
      this.tablePanel.add(this.tableScroll);
      byte overlayRows = 5;
      if(scope == ConfigScope.ACTION) {
         overlayRows = 6;
      }

      this.scrollOverlay = new ScrollDecorator(this.tableScroll, OverlayAnchor.UNDER_ASSOCIATE, overlayRows);
      this.tablePanel.add(this.scrollOverlay);
      this.createButton = new JButton("Create Alias");
      this.createButton.addActionListener(this);
      this.editButton = new JButton("Edit");
      this.editButton.addActionListener(this);
      this.deleteButton = new JButton("Delete");
      this.deleteButton.addActionListener(this);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(this.editButton);
      buttonPanel.add(Box.createHorizontalStrut(5));
      buttonPanel.add(this.deleteButton);
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(this.createButton);
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
      buttonPanel.setBackground(background);
      this.tablePanel.add(buttonPanel);
      this.add(this.tablePanel);
      // These keys act only while the table has focus.
      InputMap inputMap = this.aliasTable.getInputMap(JComponent.WHEN_FOCUSED);
      ActionMap actionMap = this.aliasTable.getActionMap();
      // Each action object is shared by the key bindings and the context menu, so enabling or
      // disabling it in prepareContextMenu or updateButtonStates affects both ways of triggering
      // it.
      this.deleteAction = new DeletePortAliasAction(this, "Delete");
      this.editAction = new EditPortAliasAction(this, "Edit Alias...");
      this.createAction = new CreatePortAliasAction(this, "Create Alias...");
      String checkLabel;
      switch(scope) {
      case PROJECT:
         checkLabel = "Use as Project Default";
         break;
      case PRESET:
         checkLabel = "Use as Preset Default";
         break;
      case ACTION:
         checkLabel = "Use in this Action";
         break;
      default:
         checkLabel = "Use this Port";
      }

      this.toggleAction = new ToggleSelectedAction(this, checkLabel);
      this.activeSensingAction = new ActiveSensingAction(this, "Allow ActiveSensing Messages");
      this.timingAction = new TimingAction(this, "Allow Timing Messages");
      // Delete and Backspace both map to delete; the plain N key, with no modifier, opens alias
      // creation.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "Delete");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "Check");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "edit");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), "CreateNew");
      actionMap.put("Delete", this.deleteAction);
      actionMap.put("Check", this.toggleAction);
      actionMap.put("edit", this.editAction);
      actionMap.put("CreateNew", this.createAction);
      this.contextMenu = new JPopupMenu();
      this.contextMenu.add(new JCheckBoxMenuItem(this.toggleAction));
      this.contextMenu.add(this.createAction);
      this.contextMenu.add(this.editAction);
      this.contextMenu.add(this.deleteAction);
      // The message-filter toggles are offered only on the input panel.
      if(input) {
         this.contextMenu.add(new JCheckBoxMenuItem(this.activeSensingAction));
         this.contextMenu.add(new JCheckBoxMenuItem(this.timingAction));
      }

      // Text and visibility are set by prepareContextMenu from the clicked alias's serial number.
      this.serialItem = new JMenuItem();
      this.contextMenu.add(this.serialItem);
      PopupMenus.attach(this.contextMenu, this, this.aliasTable);
      // Attached to the scroll pane as well as the table, so the menu also opens over viewport
      // area outside the rows.
      PopupMenus.attach(this.contextMenu, this, this.tableScroll);
      // Set only here, so that the events fired while building are ignored and the calls below see
      // every field in place.
      this.initialized = true;
      this.updateControls();
   }

   /**
    * Adds the button to the shared group, so at most one radio is selected, and routes its clicks
    * to actionPerformed.
    */
   private JRadioButton createRadioButton(String text, ButtonGroup group) {
      JRadioButton button = new JRadioButton(text);
      button.setBorder(BorderFactory.createEmptyBorder());
      group.add(button);
      button.addActionListener(this);
      return button;
   }

   public final void bindKey(PreferenceKeys key) {
      this.scrollOverlay.bindKey(key);
   }

   /**
    * Reloads the table model, then brings buttons and the text field in line with it; the field is
    * left alone while busy.
    */
   public final void refresh() {
      this.aliasTable.model.reload();
      this.updateButtonStates();
      this.updateTextField();
   }

   /**
    * Preferred width is cut down to the minimum width, while the preferred height is kept as the
    * layout computed it.
    */
   public final Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      size.width = this.getMinimumSize().width;
      return size;
   }

   /**
    * Dispatches on the event source. The three buttons act on the selected row, the default radio
    * saves and removes this scope's aliases, and the field parses a typed alias list. The
    * specific-ports radio is tested in a separate if after the chain, so it is checked for every
    * event.
    */
   public final void actionPerformed(ActionEvent event) {
      if(event.getSource() == this.createButton) {
         this.cloneRow(this.aliasTable.getSelectedRow());
      } else if(event.getSource() == this.editButton) {
         this.editRow(this.aliasTable.getSelectedRow());
      } else if(event.getSource() == this.deleteButton) {
         this.deleteRow(this.aliasTable.getSelectedRow());
      } else if(event.getSource() == this.projectDefaultButton) {
         // Before the scope's own aliases are dropped, the ones the model matches are remembered
         // so a later switch back to specific ports can restore them.
         AliasModel model = this.aliasTable.model;
         ArrayList matched = new ArrayList();
         if(model.aliases != null) {
            Iterator aliasIterator = model.aliases.iterator();

            while(aliasIterator.hasNext()) {
               MIDI.Alias alias = (MIDI.Alias)aliasIterator.next();
               if(model.matches(alias)) {
                  matched.add(alias);
               }
            }
         }

         this.matchedAliases = matched;
         // Only one scope's aliases are removed; only the action scope also refreshes the whole
         // application controller.
         if(model.isProjectScope()) {
            MIDI.removeProjectAliases(model.input);
         } else if(model.isPresetScope()) {
            MIDI.removePresetAliases(model.input, model.presetIndex);
         } else if(model.isActionScope()) {
            MIDI.removeActionAliases(model.input, model.presetIndex, model.translatorIndex, model.actionIndex);
            AppController.getInstance().refresh();
         }

         AppController.getInstance().setModified(true);
         this.updateControls();
         this.updateButtonStates();
         this.updateTextField();
         if(this.portListeners != null) {
            // Walks backwards and rechecks the size on each step, so the loop stays in range if
            // the list shrinks during a callback.
            for(int i = this.portListeners.size() - 1; i >= 0; --i) {
               if(i < this.portListeners.size()) {
                  ((AliasListener)this.portListeners.get(i)).onAliasesRemoved();
               }
            }
         }
      } else if(event.getSource() == this.aliasField) {
         String text = this.aliasField.getText();
         // A closing comma lets a last name that ends in a quote be looked up as well.
         if(text.endsWith("\"")) {
            text = text + ",";
         }
         // Holds the characters of the name being read; cleared after each lookup.
         StringBuffer buffer = new StringBuffer(40);
         boolean quoted = false;
         ArrayList found = new ArrayList();
         String errors = "";

         ArrayList aliases;
         // comma-separated alias names; commas inside double quotes belong to the name
         for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if(ch == '"') {
               quoted = !quoted;
            } else if(ch != ',' && i != text.length() - 1 || quoted) {
               buffer.append(ch);
            } else {
               if(ch != ',') {
                  buffer.append(ch);
               }

               // The name is trimmed for lookup, but the error message shows it untrimmed, spaces
               // included.
               MIDI.Alias alias = MIDI.getAliasByName(buffer.toString().trim(), this.input, true);
               if(alias == null) {
                  errors = errors + "Illegal alias name: \'" + buffer.toString() + "\'\n";
               } else {
                  found.add(alias);
               }

               buffer.setLength(0);
            }
         }

         // One unknown name or an odd number of quotes rejects the whole list; nothing is applied
         // and the typed text stays in the field.
         if(errors.length() > 0) {
            ConfirmDialogs.showError("in MIDI port list: " + errors);
            aliases = null;
         } else if(quoted) {
            ConfirmDialogs.showError("unterminated quotes in port list");
            aliases = null;
         } else {
            aliases = found;
         }

         if(aliases != null) {
            // busy is raised before the task is scheduled rather than inside it, so model events
            // arriving before the task runs cannot overwrite the typed text.
            this.busy = true;
            ComponentUtils.runLater(new ApplyPortListTask(this, aliases), 20);
         }
      }

      // Choosing specific ports again re-adds the aliases saved when the default was chosen, then
      // clears the saved list so they are added only once.
      if(event.getSource() == this.specificPortsButton) {
         this.updateControls();
         if(this.matchedAliases != null) {
            Iterator aliasIterator = this.matchedAliases.iterator();

            while(aliasIterator.hasNext()) {
               MIDI.Alias alias = (MIDI.Alias)aliasIterator.next();
               this.aliasTable.model.addAlias(alias, true);
            }

            this.matchedAliases = null;
            this.updateTextField();
         }

         this.updateButtonStates();
         this.updateTextField();
         if(this.portListeners != null) {
            for(int i = this.portListeners.size() - 1; i >= 0; --i) {
               if(i < this.portListeners.size()) {
                  ((AliasListener)this.portListeners.get(i)).onAliasesAdded();
               }
            }
         }
      }

   }

   /**
    * Menu items are the event source when fired from the popup, so they use the row recorded when
    * it opened; keys and buttons use the table selection, which is -1 when nothing is selected.
    */
   final int selectedRowFor(ActionEvent event) {
      return event.getSource() instanceof JMenuItem?this.contextRow:this.aliasTable.getSelectedRow();
   }

   /**
    * The table, field, scroll bars and Create button need the panel enabled and specific ports
    * chosen, and the table and field panels are hidden while the default is chosen. The radio
    * buttons follow only the panel's enabled state; Edit and Delete are handled in
    * updateButtonStates.
    */
   public final void updateControls() {
      if(this.initialized) {
         boolean enabled = this.isEnabled();
         boolean specific = this.specificPortsButton == null || this.specificPortsButton.isSelected();
         this.aliasField.setEnabled(enabled && specific);
         this.aliasTable.setEnabled(enabled && specific);
         this.tablePanel.setVisible(specific);
         this.fieldPanel.setVisible(specific);
         this.tableScroll.setEnabled(enabled && specific);
         this.tableScroll.getHorizontalScrollBar().setEnabled(enabled && specific);
         this.tableScroll.getVerticalScrollBar().setEnabled(enabled && specific);
         if(this.specificPortsButton != null) {
            this.specificPortsButton.setEnabled(enabled);
         }

         if(this.projectDefaultButton != null) {
            this.projectDefaultButton.setEnabled(enabled);
         }

         this.createButton.setEnabled(enabled && specific);
      }

   }

   /**
    * Nothing happens when getAliasAt returns null, for device or auto aliases, or when the dialog
    * reports no change; only a change reloads the model.
    */
   final void editRow(int row) {
      MIDI.Alias alias;
      if((alias = this.aliasTable.getAliasAt(row)) != null && !alias.isDeviceAlias() && !alias.isAutoAlias() && AliasDialogs.editAlias(alias)) {
         this.aliasTable.model.reload();
         this.updateButtonStates();
      }

   }

   /**
    * Asks for confirmation first; after a successful delete, the same row index is selected again.
    */
   final void deleteRow(int row) {
      MIDI.Alias alias;
      if((alias = this.aliasTable.getAliasAt(row)) != null && ConfirmDialogs.confirm("Do you really want to delete this MIDI alias?") && alias.delete()) {
         this.aliasTable.getSelectionModel().setSelectionInterval(row, row);
      }

   }

   /**
    * The alias at row is passed as the template for the new alias, with an empty name.
    */
   final void cloneRow(int row) {
      MIDI.Alias template = this.aliasTable.getAliasAt(row);
      MIDI.Alias created;
      if((created = AliasDialogs.createAlias(this.input, "", template)) != null) {
         try {
            // Short pause before the new alias is added to the table; an interruption or other
            // exception only ends the pause early.
            Thread.sleep(50L);
         } catch (Exception e) {
            ;
         }

         this.aliasTable.addAlias(created);
         this.updateButtonStates();
      }

   }

   /**
    * Selection only changes which row actions are allowed, so only the buttons are refreshed.
    */
   public final void valueChanged(ListSelectionEvent event) {
      if(this.initialized) {
         this.updateButtonStates();
      }

   }

   /**
    * Column -1 means all columns. Column 0 holds the checked state and feeds the field text, later
    * columns affect button state, and -1 refreshes both. Example: toggling a checkbox in column 0
    * refreshes only the field and the controls.
    */
   public final void tableChanged(TableModelEvent event) {
      if(this.initialized) {
         int column;
         if((column = event.getColumn()) == -1 || column == 0) {
            this.updateTextField();
         }

         if(column == -1 || column > 0) {
            this.updateButtonStates();
         }

         this.updateControls();
      }
   }

   /**
    * A disabled panel shows an empty field instead of the model's text.
    */
   private void updateTextField() {
      if(!this.busy && this.initialized) {
         String text = "";
         if(this.isEnabled()) {
            text = this.aliasTable.model.getFieldText().trim();
         }

         ComponentUtils.setFieldText(this.aliasField, text);
      }

   }

   /**
    * Edit needs an alias that is neither a device alias nor an auto alias. Delete needs a non-auto
    * alias that is unused in the project, and a device alias only while it is unplugged or pending
    * unplug.
    */
   public final void updateButtonStates() {
      if(this.initialized) {
         boolean enabled = this.isEnabled();
         boolean specific = this.specificPortsButton == null || this.specificPortsButton.isSelected();
         if(this.editButton == null || this.aliasTable == null || this.deleteButton == null) {
            Constants.logDebug(this.getClass(), "##### jButtonEdit is null!");
         }

         if(this.aliasTable != null) {
            MIDI.Alias alias = this.aliasTable.getSelectedAlias();
            if(this.editButton != null) {
               this.editButton.setEnabled(enabled && specific && alias != null && !alias.isDeviceAlias() && !alias.isAutoAlias());
            }

            if(this.deleteButton != null) {
               this.deleteButton.setEnabled(enabled && specific && alias != null && !alias.isAutoAlias() && !alias.isUsedInProject() && (!alias.isDeviceAlias() || alias.isPendingUnplugged() || alias.isUnplugged()));
               // The Delete key acts on the selection as the button does.
               this.deleteAction.setEnabled(this.deleteButton.isEnabled());
            }

         }

      }
   }

   /**
    * Acts only when the model accepts the preset, and drops the saved matches of the previous
    * preset. For a non-negative index, the radios show whether the preset has its own ports; a
    * negative index leaves them as they are and disables the panel. Expects the radio pair, so it
    * is meant for a non-project scope.
    */
   public final void selectPreset(int presetIndex, boolean reload) {
      if(this.aliasTable.model.applyPreset(presetIndex, reload)) {
         this.updateButtonStates();
         this.matchedAliases = null;
         if(presetIndex >= 0) {
            boolean specific = MIDI.presetHasSpecificPorts(this.input, presetIndex);
            this.specificPortsButton.setSelected(specific);
            this.projectDefaultButton.setSelected(!specific);
         }

         this.setEnabled(presetIndex >= 0);
         this.updateControls();
      }

   }

   /**
    * Like selectPreset for one action. The panel is enabled when the preset and translator indices
    * are non-negative; the action index takes no part in that test.
    */
   public final void selectAction(int presetIndex, int translatorIndex, int actionIndex) {
      if(this.aliasTable.model.applyAction(presetIndex, translatorIndex, actionIndex)) {
         this.updateButtonStates();
         boolean specific = MIDI.actionHasSpecificPorts(this.input, presetIndex, translatorIndex, actionIndex);
         this.specificPortsButton.setSelected(specific);
         this.projectDefaultButton.setSelected(!specific);
         this.setEnabled(presetIndex >= 0 && translatorIndex >= 0);
         this.updateControls();
      }

   }

   /**
    * Skips everything when the state doesn't change; otherwise the panel's state is passed on to
    * its controls and field.
    */
   public final void setEnabled(boolean enabled) {
      if(enabled != this.isEnabled()) {
         super.setEnabled(enabled);
         this.updateControls();
         this.updateButtonStates();
         this.updateTextField();
      }

   }

   /**
    * A listener already in the list is not added twice; the method is synchronized because the
    * list is created lazily.
    */
   public final synchronized void addPortListener(MidiEditPanel listener) {
      if(this.portListeners == null) {
         this.portListeners = new ArrayList();
      }

      if(!this.portListeners.contains(listener)) {
         this.portListeners.add(listener);
      }

   }

   /**
    * Runs before the popup shows. It selects the clicked row unless it is already selected,
    * records it for the menu actions, and sets each shared action's enabled and checked state from
    * that row's alias. A negative row leaves the toggle unchecked.
    */
   public final void prepareContextMenu(PopupMenus menus, int row) {
      ListSelectionModel selectionModel;
      if(!(selectionModel = this.aliasTable.getSelectionModel()).isSelectedIndex(row)) {
         selectionModel.setSelectionInterval(row, row);
      }

      this.contextRow = row;
      boolean enabled = this.isEnabled();
      boolean specific = this.specificPortsButton == null || this.specificPortsButton.isSelected();
      this.createAction.setEnabled(enabled && specific);
      MIDI.Alias alias = this.aliasTable.getAliasAt(row);
      this.editAction.setEnabled(enabled && specific && alias != null && !alias.isDeviceAlias() && !alias.isAutoAlias());
      this.deleteAction.setEnabled(enabled && specific && alias != null && !alias.isAutoAlias() && !alias.isUsedInProject() && (!alias.isDeviceAlias() || alias.isPendingUnplugged() || alias.isUnplugged()));
      this.toggleAction.setEnabled(enabled && specific && alias != null);
      boolean checked;
      if(row >= 0) {
         checked = Boolean.TRUE.equals(this.aliasTable.getValueAt(row, 0));
      } else {
         checked = false;
      }
      // SwingSelectedKey is the Action.SELECTED_KEY entry, which a JCheckBoxMenuItem built on the
      // action shows as its check mark.
      this.toggleAction.putValue("SwingSelectedKey", Boolean.valueOf(checked));
      // Message filters apply only to aliases tied to a device: device aliases or aliases with a
      // non-empty device name.
      boolean hasDevice = alias != null && (alias.isDeviceAlias() || !alias.getDevName().isEmpty());
      this.activeSensingAction.setEnabled(hasDevice);
      // hasDevice is tested first, so alias is non-null wherever its flags are read.
      this.activeSensingAction.putValue("SwingSelectedKey", Boolean.valueOf(hasDevice && alias.isActiveSensingAllowed()));
      this.timingAction.setEnabled(hasDevice);
      this.timingAction.putValue("SwingSelectedKey", Boolean.valueOf(hasDevice && alias.isTimingMessageAllowed()));
      String serial;
      if((serial = alias != null?alias.getSerialNumber():"").length() > 0) {
         this.serialItem.setText("Serial#: " + serial);
         this.serialItem.setVisible(true);
      } else {
         this.serialItem.setVisible(false);
      }

   }

   /**
    * A double click edits the row under the pointer. The test also passes right of the first
    * column below the rows, where row is -1; editRow then acts only if getAliasAt returns an
    * alias.
    */
   public final void mouseClicked(MouseEvent event) {
      if(event.getClickCount() == 2) {
         Point point = event.getPoint();
         int column = this.aliasTable.columnAtPoint(point);
         int row = this.aliasTable.rowAtPoint(point);
         if(column > 0 || row >= 0) {
            this.editRow(row);
         }
      }

   }

   public final void mouseEntered(MouseEvent event) {
   }

   public final void mouseExited(MouseEvent event) {
   }

   public final void mousePressed(MouseEvent event) {
   }

   public final void mouseReleased(MouseEvent event) {
   }
}
