/*
 * Edits one express key of a tablet: a combo picks key 1 to 16, and a text field holds either the
 * text to send or an image filename, with a browse button for filenames. Selecting a key,
 * browsing, or any edit of the field calls notifyListeners. Once the controller is ready,
 * notifyListeners sends the key number and the field text to each registered ExpressKeyListener.
 * The textMode flag is set from outside and chooses between onKeyTextChanged and
 * onKeyImageChanged. The label text and the browse button's visibility are switched by the same
 * caller.
 */
package unnamed;

import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class ExpressKeyPanel extends JPanel implements ActionListener, DocumentListener {
    
    /**
     * The ComboBox contains the key numbers from 1 to 16, so that the index 0 is 
     * the number 1 etc.
     */
    JComboBox keyCombo;
    
    // Express key text or image filename depending on mode variable.
    JTextField textField;
    JButton browseButton;

    // Label of the text field ("Text:" or "Filename:")
    CollapsibleLabel textLabel;
    
    /** true for text mode, false for image mode. */
    boolean textMode = true;
    
    /**
     * Stays null until addListener is first called, and notifyListeners returns early while it
     * does.
     */
    private List<ExpressKeyListener> listeners = null;

    public ExpressKeyPanel() {
    
        this.setLayout( new RowLayout( 3, true, false ));

        UiColors.setBackgroundFromKey( "Panel.background.darker", this );

        // Create the combo
        JPanel bpKey = PanelUtils.createBoxPanel( 3, true, false );
        bpKey.add( new CollapsibleLabel( "Key#:" ));
        
        // Caps the key combo at 100 pixels wide; its height is fixed at 21.
        int preferredWidth = 100;
        {
            // Create the combo
            final JComboBox target = new JComboBox();
            target.setEditable( false );
            target.setUI( new UpdatingComboboxUI() );
            target.addActionListener( this );
            target.setMaximumRowCount( 20 );
            ComponentUtils.setFixedHeight( target, 21 );
            if (preferredWidth > 0) target.setMaximumSize( new Dimension( preferredWidth, 21 ) );
            this.keyCombo = target;
        }

        // getKeyIndex relies on these items being added in ascending order.
        for (int i = 1; i<=16; i++) this.keyCombo.addItem( Integer.valueOf(i) );
        bpKey.add( this.keyCombo, "variable" );
        this.add( bpKey );

        JPanel bpText = PanelUtils.createBoxPanel( 3, true, false );
        this.textLabel = new CollapsibleLabel( "Text:" );
        bpText.add( this.textLabel );

        {
            JPanel bpFileChooser = PanelUtils.createBoxPanel( 3, true, false );
            this.textField = new JTextField();
            // Each insert or removal, even a single keystroke, triggers notifyListeners.
            this.textField.getDocument().addDocumentListener( this );
            ComponentUtils.setFixedHeight( this.textField, 21 );
            bpFileChooser.add( this.textField, "variable" );

            this.browseButton = new JButton("...");
            this.browseButton.setMaximumSize( new Dimension(25,21));
            this.browseButton.addActionListener(this);
            bpFileChooser.add( this.browseButton );
            // Hidden in text mode; the code that switches the panel to image mode shows it.
            this.browseButton.setVisible( false );
            ComponentUtils.setFixedHeight( bpFileChooser, 21 );
            bpText.add( bpFileChooser, "variable" );
        }
        this.add( bpText );

        // HTML help for the field, shown in the label added last to this panel.
        String text0 = 
                "In this field you can embed variables with the following scheme:<br>"
                +"<pre>"
                +"%pp%       107     - default=decimal<br>"
                +"%d pp%     107     - decimal<br>"
                +"%4d pp%     107    - formatted, 4 chars<br>"
                +"%05d pp%   00107   - decimal, 5 digits<br>"
                +"%06X pp%   00006B  - hex uppercase<br>"
                +"%3x pp%     6b     - hex lowercase<br>"
                +"%c pp%     k       - ASCII character"
                +"</pre>";
       
        this.add( new CollapsibleLabel( text0 ) );
    }//constructor

    /**
     * @return the key number (starting at 1) of the selected key.
     */
    public final int getKeyIndex() {
    
        // Add 1 to convert the combo index into the key number.
        return this.keyCombo.getSelectedIndex() + 1; 
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void actionPerformed( final ActionEvent e ) {
    
        // Opens a chooser that starts from the current field text. A null result returns before
        // any notification.
        if (e.getSource() == this.browseButton && this.textField != null) {
        
            final String filename = this.textField.getText();
            final String newName 
                = TextUtils.chooseFile( filename );
            if( newName==null ) return;
            ComponentUtils.setFieldText( this.textField, newName );
        }
        // Also reached for key combo changes, so choosing another key sends the current field text
        // for that key.
        this.notifyListeners();
    }

    @Override
    public final void changedUpdate( final DocumentEvent e ) {
    
        this.notifyListeners();
    }

    @Override
    public final void insertUpdate( final DocumentEvent e ) {
    
        this.notifyListeners();
    }

    @Override
    public final void removeUpdate( final DocumentEvent e ) {
    
        this.notifyListeners();
    }

    /**
     * Recomputes the key number for each listener. With nothing selected, getSelectedIndex is -1
     * and the key number becomes 0.
     */
    @SuppressWarnings("rawtypes")
	private void notifyListeners() {
    
        final AppController ctrl = AppController.getInstance();
        if (!ctrl.isReady()) return;
        if (this.listeners == null) return;
        
        // Calls the most recently added listener first, and the size check skips indices beyond
        // the list.
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
        
            if (i >= this.listeners.size()) continue;

            final int keyIndex = this.getKeyIndex();

            ExpressKeyListener listener = (ExpressKeyListener) 
                    this.listeners.get( i );
            // The same field text goes out either as text or as a filename, depending on textMode.
            if (this.textMode) {
                listener.onKeyTextChanged( keyIndex, textField.getText());
            } else {
                listener.onKeyImageChanged( keyIndex, textField.getText()); 
            }
        }//for list
    }

    /**
     * Synchronized and free of duplicates: a listener already in the list, compared by equals, is
     * not added again.
     */
    public final synchronized void addListener( final ExpressKeyListener listener) {
        
        if (this.listeners == null) {
        
            this.listeners = new ArrayList<>();
        }
        if (!this.listeners.contains(listener)) this.listeners.add(listener);
    }
}
