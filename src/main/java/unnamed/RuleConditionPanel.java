/*
 * Edits a conditional rule laid out as two rows: IF left comparand, comparator, right comparand,
 * and THEN an operation. The combos are built lazily by their getters and filled with defaults in
 * layoutComponents, which also attaches one listener per combo. Each listener calls
 * onOperationChanged, passing true only from the operation combo. onOperationChanged hands the
 * work to the rule handler that the parent returns for the chosen operation. For operation changes
 * it also saves the rule and updates the rule list.
 */
package unnamed;

import com.selrimex.mt.jni.VarOrNumber;
import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;
import com.selrimex.mt.swing.optionsPanel.rules.Rule.Comparator;
import com.selrimex.mt.swing.optionsPanel.rules.Rule.Operation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Condition rule: panel to show the config of some rules.
 */
public final class RuleConditionPanel extends RuleEditorPanel {
    
    private JLabel ifLabel;
    private JLabel thenLabel;
    private JComboBox leftComboBox;
    private JComboBox rightComboBox;
    private JComboBox comparatorCombo;
    private JComboBox operationCombo;
    
    public RuleConditionPanel( final RulesPanel panel ) {
        
        super( panel );
        this.initPanel();
    }
    
    @Override
    public final void layoutComponents() {
        
        //Set default values.
        getLeftCombo().setSelectedIndex( 1 );
        getRightCombo().setSelectedItem( "0" );
        final Rule.Comparator[] comparators = Rule.Comparator.ALL;
        for (int i = 0; i< comparators.length; i++) {
        
            // Only comparators whose isConditional returns true are offered.
            if (comparators[i].isConditional()) {
            
                getComparatorCombo().addItem( comparators[i]); 
            }
        }//for
        // Selects the second comparator offered, so at least two must be conditional; the
        // operation combo starts at its first item.
        getComparatorCombo().setSelectedIndex( 1 );
        getOperationCombo().setSelectedIndex( 0 );
        // Zero minimum sizes let these combos shrink when the row is narrow.
        getLeftCombo().setMinimumSize( new Dimension(0,0) );
        getRightCombo().setMinimumSize( new Dimension(0,0) );
        getOperationCombo().setMinimumSize( new Dimension(0,0) );
        
        // Create First line.
        JPanel fullPanel = PanelUtils.createBoxPanel( 3, true, false );
        JPanel firstPanel = fullPanel;
        // The IF label takes the THEN label's size, so the combos on both rows start at the same
        // horizontal position.
        if (this.ifLabel == null) {
        
            this.ifLabel = new JLabel( "IF" );
            ComponentUtils.setFontStyle( this.ifLabel, Font.BOLD );
            // Obtain the same size of the Label "THEN"
            final Dimension thenDim = this.getThenLabel().getPreferredSize();
            ComponentUtils.setFixedSize( this.ifLabel, thenDim.width, thenDim.height);
        }//if
        firstPanel.add( this.ifLabel );
        firstPanel.add( this.getLeftCombo(), "variable" );
        firstPanel.add( this.getComparatorCombo() );
        firstPanel.add( this.getRightCombo(), "variable" );
        PanelUtils.applyPanelBackground( firstPanel );
        firstPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        this.add( firstPanel );
        this.add( Box.createVerticalStrut( 3 ));
    
        // Create Second line.
        JPanel secondPanel = PanelUtils.createBoxPanel( 3, true, false );
        secondPanel.add( this.getThenLabel() );
        secondPanel.add( this.getOperationCombo(), "variable" );
        PanelUtils.applyPanelBackground( secondPanel );
        secondPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        this.add( secondPanel );
        this.add( Box.createVerticalStrut( 3 ));
        ComponentUtils.revalidate( this, true );
        
        // Listeners are attached only after the defaults are set, so the default selections above
        // do not call onOperationChanged.
        this.getOperationCombo().addActionListener( 
                new OperationChangeListener( this ) );
        this.getLeftCombo().addActionListener( 
                new LeftComparandListener( this ) );
        this.getRightCombo().addActionListener( 
                new RightComparandListener( this ) );
        this.getComparatorCombo().addActionListener( 
                new ComparatorChangeListener( this ) );
    }
    
    /**
     * Retrieve the user selection of the comparand.
     * @param firstComparand boolean variable to indicate what is the comparand.
     * @return the comparand, or null if it is missing or invalid.
     */
    public final VarOrNumber getComparand( final boolean firstComparand ) {
        
        Object input;
        
        // true reads the left comparand and false reads the right one.
        if (firstComparand) {
        
            input = getLeftCombo().getSelectedItem();
        } else {
        
            input = getRightCombo().getSelectedItem();
        }//if
        // An empty selection shows the error and returns null, so callers must handle null.
        if (input == null) {
        
            editor.showError( "IF condition: variable or number expected" );
            return null;
        }//if
        
        try {

            // The text is parsed with the context "IF condition". On an IllegalArgumentException,
            // its message is shown and null is returned.
            return new VarOrNumber( input.toString(), "IF condition" ); 
        } catch (IllegalArgumentException e) {
        
            editor.showError( e.getLocalizedMessage() );
            return null;
        }//try-catch
    }
    
    /**
     * Is invoked by the combos that must refresh and apply a new selection.
     * @param updateModel 
     */
    final void onOperationChanged( final boolean updateModel ) {
        
        AppController ctrl = AppController.getInstance();            
        // Does nothing at all until the controller is ready.
        if (!ctrl.isReady()) return;
        
        final Rule.Operation taskType 
                = (Rule.Operation) this.getOperationCombo().getSelectedItem();
        // If no handler exists for the operation, the handler steps are skipped, and only the save
        // below runs when updateModel is true.
        RuleEditorPanel panel = parent.getRuleHandler( taskType );
        if (panel != null) {
        
            // Only a new operation starts from the handler's empty state; a new comparand or
            // comparator keeps the operation's values, e.g. a jump's label.
            if (updateModel) panel.refresh();
            // The handler is flagged modified, then applied with true.
            panel.modified = true;
            panel.apply( true );
        }//if
        // Only the operation combo passes true. Comparand and comparator changes are stored by
        // the handler's apply and leave the form as it is.
        if (updateModel) {
            
            // Saves the rule, marks the application modified and refreshes the current rule's
            // entry in the list panel.
            parent.saveRule();
            AppController.getInstance().setModified(true);
            RulePanel rulesPanel = parent.getListPanel();
            rulesPanel.update( parent.getWizardPanel().getCurrentRule(),true );
        }//if
    }//onOperationChanged
    
    public final Rule.Comparator getComparator() {
        
        // Returns null when nothing is selected.
        return (Comparator) this.getComparatorCombo().getSelectedItem();
    }
    
    /**
     * Implemented, but behaves like a no-op.
     * @param exitOnError 
     */
    @Override
    final void apply( final boolean exitOnError ) {
        
        // Do nothing
    }
    
    
    @Override
    protected final void loadRule( final Rule rule ) {
        
        // The comparands are selected by value, and the editable combos accept values missing from
        // their lists. The comparator combo is not editable, so an unlisted comparator leaves its
        // selection unchanged.
        this.getOperationCombo().setSelectedItem( rule.getTransStepMathOpForCombo() );
        this.getLeftCombo().setSelectedItem( rule.getComparand1() );
        this.getRightCombo().setSelectedItem( rule.getComparand2() );
        this.getComparatorCombo().setSelectedItem( rule.getComparator() );
    }
    
    @Override
    public final void refresh() {
        
        // Do nothing
    }
    
    private JLabel getThenLabel() {
        
        if (this.thenLabel == null) {
        
            thenLabel = new JLabel( "THEN" );
            ComponentUtils.setFontStyle( thenLabel, Font.BOLD );
            final Dimension orig = thenLabel.getPreferredSize();
            // Adds 6 pixels of slack to the preferred width and fixes the height at 21; for
            // example, a preferred width of 30 gives 36 by 21.
            final int wdt = orig.width + 6;
            ComponentUtils.setFixedSize( thenLabel, wdt, 21 );
        }//if
        return this.thenLabel;
    }
    
    private JComboBox getLeftCombo() {
        
        if (this.leftComboBox == null) {
        
            // Left and right each get their own NameListModel and are editable, so a value outside
            // the list, such as a number, can be typed.
            this.leftComboBox = new JComboBox( new NameListModel() );
            this.leftComboBox.setEditable(true);
            this.leftComboBox.setUI( new UpdatingComboboxUI() );
            this.leftComboBox.setMaximumRowCount( 20 );
        }//if
        return this.leftComboBox;
    }
    
    private JComboBox getRightCombo() {
        
        if (this.rightComboBox == null) {
        
            this.rightComboBox = new JComboBox( new NameListModel() );
            this.rightComboBox.setEditable(true);
            this.rightComboBox.setUI( new UpdatingComboboxUI() );
            this.rightComboBox.setMaximumRowCount( 20 );
        }//if
        return this.rightComboBox;
    }
    
    private JComboBox getComparatorCombo() {
        
        if (this.comparatorCombo == null) {
        
            // Starts empty; layoutComponents adds the conditional comparators.
            this.comparatorCombo = new JComboBox();
            this.comparatorCombo.setMaximumRowCount( 20 );
            ComponentUtils.setFontStyle( this.comparatorCombo, Font.ITALIC );
        }//if
        return this.comparatorCombo;
    }
    
    private JComboBox getOperationCombo() {
        
        if (this.operationCombo == null) {
        
            // loadRule selects from these items using the value of getTransStepMathOpForCombo.
            this.operationCombo = new JComboBox( Operation.COMBO_ITEMS );
            this.operationCombo.setMaximumRowCount( 20 );
        }//if
        return this.operationCombo;
    }
}//end of Class: RuleConditionPanel
