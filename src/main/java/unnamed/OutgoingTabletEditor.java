/*
 * Edits an outgoing tablet action through a type combo, a tablet combo and, depending on the type,
 * either an express-key panel or a capture/release panel. populate loads a TTransTabletAction into
 * the controls with the updating flag cleared, so the selections it makes are not written back.
 * Afterwards, user changes in either combo reach actionPerformed and then commit. Edits in the two
 * sub-panels arrive directly through onKeyTextChanged, onKeyImageChanged or onCaptureChanged. Each
 * of those writes a translation through TabletJNI for the current preset and translator, marks the
 * application modified and ends the edit.
 */
package unnamed;

import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.TTransTabletAction.ActionType;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public final class OutgoingTabletEditor extends AbstractEditor implements CaptureChangeListener,
                                                                        ExpressKeyListener,
                                                                        ActionListener {
    
    /**
     * Set by the first layoutComponents call; later calls return at once.
     */
    private boolean built = false;
    private JComboBox typeCombo;
    private JComboBox tabletCombo;
    /**
     * True except while populate runs. While it is false, actionPerformed and the three on*Changed
     * methods do nothing.
     */
    private boolean updating = true;
    /**
     * False only inside selectTabletIndex, so a tablet selection made by code does not commit.
     */
    private boolean indexListening = true;
    /**
     * False while populate or refresh selects a type themselves, so that selection neither updates
     * visibility nor commits.
     */
    private boolean typeListening = true;
    private final ExpressKeyPanel expressKeyPanel;
    private final CaptureTabletPanel captureTabletPanel;

    /**
     * The sub-panels are built here but placed only by layoutComponents. Registering this editor
     * as their listener routes their changes to the on*Changed methods.
     */
    public OutgoingTabletEditor() {
        super(false);
        expressKeyPanel = new ExpressKeyPanel();
        expressKeyPanel.addListener(this);
        captureTabletPanel = new CaptureTabletPanel();
        captureTabletPanel.addListener(this);
    }

    @Override
    public final TTransType getTransType() {
    
        return TTransType.ttTablet;
    }

    @Override
    public final void layoutComponents() {
    
        if (this.built) return;
        this.built = true;
    
        this.setLayout( new RowLayout(3,true,false) );

        //*****************************************************************************
        // Action Type
        //*****************************************************************************
        JPanel typePanel = PanelUtils.createBoxPanel( 3, true, true );
        typePanel.setBackground( this.getBackground() );      
        typePanel.add( new CollapsibleLabel( "Type:" ) );
        final DefaultComboBoxModel<TTransTabletAction.ActionType> typeComboModel =
                new DefaultComboBoxModel<>();
        // Types flagged hidden are left out. Because the combo is not editable, a later attempt to
        // select such a type, as populate may make, leaves the current selection unchanged.
        for (final TTransTabletAction.ActionType type : TTransTabletAction.ActionType.values()) {
        
            if (!type.hidden) typeComboModel.addElement(type);
        }//for
        this.typeCombo = this.createCombo( typeComboModel );
        typePanel.add(this.typeCombo);
        this.add(typePanel);
    
        //*****************************************************************************
        // Tablet
        //*****************************************************************************
        JPanel tabletPanel = PanelUtils.createBoxPanel( 3, true, true );
        tabletPanel.add( new CollapsibleLabel( "Tablet:" ) );
        this.tabletCombo = this.createCombo( new TabletComboModel() );
        tabletPanel.add(this.tabletCombo);
        this.add(tabletPanel);
        
        this.add( Box.createVerticalStrut( 3 ));
        
        this.add( this.expressKeyPanel );

        this.add( this.captureTabletPanel );
    }

    /**
     * Every combo made here notifies actionPerformed. Its width may stretch without limit, while
     * its height is held at 21.
     */
    private JComboBox createCombo( final ComboBoxModel model ) {
    
        JComboBox combo = new JComboBox(model);
        combo.setEditable(false);
        combo.setUI(new UpdatingComboboxUI());
        combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
        combo.setMinimumSize(new Dimension(0, 21));
        combo.addActionListener(this);
        combo.setMaximumRowCount(20);
        return combo;
    }

    /**
     * Maps a 0-based tablet index to the combo entry one higher; for example, 2 selects entry 3,
     * and the JNI calls subtract one again. An index of -1 also lands on entry 0, which the JNI
     * calls later receive as tablet -1.
     */
    private void selectTabletIndex(final int index) {
    
        indexListening = false;
        try {
        
            // Falls back to the first entry when the index is out of range.
            int selIndex = index + 1;
            // Only indices below -1 reach this case.
            if (selIndex < 0) selIndex = 0;
            if (selIndex >= tabletCombo.getItemCount()) selIndex = 0;
            // With an empty list, nothing is selected.
            if (tabletCombo.getItemCount() > 0) tabletCombo.setSelectedIndex(selIndex);
        } finally {
        
            // Restored in finally, so a failing selection cannot leave tablet events ignored.
            indexListening = true;
        }
    }//selectTabletIndex

    /**
     * Show/hide the optional components depending on action type.
     */
    private void updateVisibility() {
    
        // Action type selected from the Type combo box.
        final ActionType selectedActionType = (ActionType) this.typeCombo.getSelectedItem();
        // With no type selected, neither mode is configured, and both panels are hidden below.
        if (selectedActionType != null) {
            
            switch (selectedActionType) {
            
                case EXPRESS_BUTTON_TEXT:
                    {
                        // Configure the express button panel for entering text.
                        ExpressKeyPanel  eKeyPanel =this.expressKeyPanel;
                        eKeyPanel.textMode = true;
                        eKeyPanel.textLabel.setText("Text:");
                        eKeyPanel.browseButton.setVisible(false);
                    }
                    break;
                case EXPRESS_BUTTON_IMAGE:
                    {
                        // Configure the express button panel for entering a filename.
                        ExpressKeyPanel  eKeyPanel =this.expressKeyPanel;
                        eKeyPanel.textMode = false;
                        eKeyPanel.textLabel.setText("Filename:");
                        eKeyPanel.browseButton.setVisible(true);
                    }
                    break;
                // Other types leave the express-key panel in its previous mode.
                default:
                    break;
            }
        }//if
    
        // Show or hide the Express Key panel and Capture Tablet info panel.
        expressKeyPanel.setVisible(selectedActionType == ActionType.EXPRESS_BUTTON_IMAGE
                                   || selectedActionType == ActionType.EXPRESS_BUTTON_TEXT);
        // A null type hides both panels.
        captureTabletPanel.setVisible(selectedActionType == ActionType.CAPTURE_TABLET);
    }

    @Override
    public final void populate( final Object obj ) {
    
        try {
            
            // Cleared for the whole load and restored in finally, so the field and combo changes
            // below are not stored even if they notify this editor.
            this.updating = false;
            final TTransTabletAction action = (TTransTabletAction) obj;
            ActionType type = action.getTabletType();
            Constants.logDebug(this.getClass(), "Tablet.prepareUpdate() Type: " + type
                                                 + " TabletIndex: " + action.getMappedTabletIndex()
                                                 + " Description: " + action.getDescription());
            // Builds the controls on the first call only, before any of them is touched.
            this.layoutComponents();
    
            // Express keys
            final int expressButtonIndex = action.getExpressButtonIndex();
            final String text = action.getExpressButtonText();
            // Used directly as the 0-based combo index. getKeyIndex adds 1 and the on*Changed
            // methods subtract it again, so the value round-trips. An action without an express
            // key (index outside 0..15) leaves the key combo as it is.
            if (expressButtonIndex >= 0 && expressButtonIndex < this.expressKeyPanel.keyCombo.getItemCount())
                this.expressKeyPanel.keyCombo.setSelectedIndex(expressButtonIndex);
            // The same field receives the value in both express-key modes; the type selected below
            // decides whether it is read as text or as a filename.
            ComponentUtils.setFieldText( this.expressKeyPanel.textField, text );
    
            // Capture tablet
            boolean isCaptureTablet = action.isCaptureTablet();
            // Both buttons are set explicitly, so exactly the stored option ends up selected.
            this.captureTabletPanel.captureButton.setSelected(isCaptureTablet);
            this.captureTabletPanel.releaseButton.setSelected(!isCaptureTablet);
            
            this.typeListening = false;
            try {
            
                // With typeListening false, this selection does not commit, so visibility is
                // updated explicitly next.
                this.typeCombo.setSelectedItem( type );
            } finally {
            
                this.typeListening = true;
            }
            this.updateVisibility();
            this.selectTabletIndex( action.getMappedTabletIndex() );
        } finally {
        
            this.updating = true;
        }//finally
    }//populate

    
    @Override
    public final void refresh() {
    
        if (!this.built) return;
        
        Constants.logDebug(this.getClass(), "reset: " + typeCombo.getSelectedItem());

        // Index 0 selects combo entry 1, or entry 0 when the list has only one item.
        this.selectTabletIndex(0);
        
        // Only an empty type selection is replaced with EXPRESS_BUTTON_TEXT; an existing type is
        // kept.
        if ( this.typeCombo.getSelectedItem() == null ) {
        
            this.typeListening = false;
            try {
            
                this.typeCombo.setSelectedItem(ActionType.EXPRESS_BUTTON_TEXT);
            } finally {
            
                this.typeListening = true;
            }
        }//if
        
        // Reset the Express key panel
        // Get the first index (by default)
        this.expressKeyPanel.keyCombo.setSelectedIndex(0);
        this.expressKeyPanel.textField.setText("");

        // Reset the CaptureTablet panel
        this.captureTabletPanel.captureButton.setSelected(false);
        this.captureTabletPanel.releaseButton.setSelected(false);

        // Panel visibility follows the type, which may have just been set above.
        this.updateVisibility();
    }//refresh

    /**
     * Invoked when a component from this panel trigger an action.
     */
    @Override
    public final void actionPerformed( final ActionEvent e ) {
    
        if (this.updating) {
        
            boolean commit = false;
            // Read before the branch, so an event from the type combo already sees the newly
            // chosen type.
            ActionType actionType = (ActionType) this.typeCombo.getSelectedItem();
        
            // A change of the tablet only commits when an action type is selected.
            if (e.getSource().equals( this.tabletCombo)) {
            
                // Tablet selections made by selectTabletIndex arrive with indexListening false and
                // are ignored.
                commit = actionType != null && this.indexListening;

            } else if (e.getSource().equals( this.typeCombo)) {
 
                if (typeListening) {
                
                    this.updateVisibility();
                    commit = true;
                }
            }//if
            // A type event that leaves no type selected commits nothing.
            if (commit && actionType != null) this.commit();
        }//if
    }

    /**
     * Sends the values now shown for the selected type by calling the matching on*Changed method.
     * Any other type, or no type, writes nothing.
     */
    @Override
    public final void commit() {
    
        final TTransTabletAction.ActionType action = 
                (TTransTabletAction.ActionType) this.typeCombo.getSelectedItem();
        if (action == null) return;
        
        switch (action) {
            
            case EXPRESS_BUTTON_TEXT:
                {
                    this.onKeyTextChanged(this.expressKeyPanel.getKeyIndex(), this.expressKeyPanel.textField.getText() );
                }
                break;
            case EXPRESS_BUTTON_IMAGE:
                {
                    this.onKeyImageChanged(this.expressKeyPanel.getKeyIndex(), this.expressKeyPanel.textField.getText());
                }
                break;
            case CAPTURE_TABLET:
                {
                    this.onCaptureChanged(this.captureTabletPanel.captureButton.isSelected());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Invoked by the ExpressKeyPanel when the state of the text field changes.
     */
    @Override
    public final void onKeyTextChanged( final int index , final String value ) {
    
        // Returns while populate runs and when the current translator selection is not valid.
        if (!this.updating) return;
        final TranslatorSelection ts = TranslatorSelection.getCurrent();
        if (!ts.isValid()) return;
    
        Constants.logDebug(this.getClass(), "\tExpress Key Text: key index[" + (index) + "]: text: " + value);
        // Both indices drop by one to the 0-based form: tablet combo entry 3 gives tablet 2, and
        // key number 5 gives key 4.
        TabletJNI.createTabletExpressKeyTextTranslation
              (ts.presetIndex, ts.translatorIndex, (tabletCombo.getSelectedIndex() - 1), (index - 1), value);
        AppController ctrl = AppController.getInstance();
        ctrl.setModified(true);
        // After the write, the application is marked modified and finishEdit(false) is called on
        // the inherited editor.
        editor.finishEdit(false);
    }

    /**
     * Invoked by the ExpressKeyPanel when the state of the Image field changes.
     */
    @Override
    public final void onKeyImageChanged( final int index, final String value) {
    
        if (!this.updating) return;
        final TranslatorSelection ts = TranslatorSelection.getCurrent();
        if (!ts.isValid()) return;
    
        Constants.logDebug(this.getClass(), "\tExpress Key Image: key index[" + (index) + "]: filename: " + value);
        // Uses the same index conversions as onKeyTextChanged; only the JNI call differs.
        TabletJNI.createTabletExpressKeyImageTranslation
            (ts.presetIndex, ts.translatorIndex, (tabletCombo.getSelectedIndex() - 1), (index - 1), value);
        AppController ctrl = AppController.getInstance();
        ctrl.setModified(true);
        editor.finishEdit(false);
    }

    /**
     * Invoked by the CaptureTabletPanel when the selected option changes
     */
    @Override
    public final void onCaptureChanged(final boolean captureTablet) {
        
        if (!this.updating) return;
        final TranslatorSelection ts = TranslatorSelection.getCurrent();
        if (!ts.isValid()) return;
        
        Constants.logDebug(this.getClass(), "\tCapture Tablet action");
        // The tablet index is converted as in the express-key methods, and the capture flag is
        // passed unchanged.
        TabletJNI.createTabletCaptureTabletTranslation
          (ts.presetIndex, ts.translatorIndex, (tabletCombo.getSelectedIndex() - 1), captureTablet);
        AppController ctrl = AppController.getInstance();
        ctrl.setModified(true);
        editor.finishEdit(false);
    }//onCaptureChanged()

}//end of Class: OutgoingTabletEditor.
