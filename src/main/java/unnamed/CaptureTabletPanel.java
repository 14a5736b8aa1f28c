/*
 * Offers a capture or release choice for the tablet as two exclusive radio buttons and reports
 * each click to registered CaptureChangeListener objects. Once the application controller is
 * ready, actionPerformed passes whether the capture option is selected to every listener.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class CaptureTabletPanel extends JPanel implements ActionListener {
    
    private ButtonGroup buttonGroup;
    JRadioButton captureButton;
    JRadioButton releaseButton;
    /**
     * Stays null until the first addListener call, so a click before any registration is dropped.
     */
    private List<CaptureChangeListener> listeners = null;

    public CaptureTabletPanel() {
    
        this.setLayout( new FlowLayout( FlowLayout.LEFT ));
        UiColors.setBackgroundFromKey( "Panel.background.darker", this );
        this.buttonGroup = new ButtonGroup();
        this.captureButton = new JRadioButton( "Capture Tablet" );
        this.releaseButton = new JRadioButton( "Release Tablet" );
        // In one group the two options exclude each other, and neither starts selected.
        this.buttonGroup.add( this.captureButton );
        this.buttonGroup.add( this.releaseButton );
        this.captureButton.addActionListener( this );
        this.releaseButton.addActionListener( this );
        this.add( this.captureButton );
        this.add( this.releaseButton );
    }

    @SuppressWarnings("rawtypes")
	@Override
    public final void actionPerformed( final ActionEvent e ) {

        final AppController ctrl = AppController.getInstance();
        if (!ctrl.isReady()) return;
        if (this.listeners == null) return;
        
        // Calls the last added listener first, and the size check skips any index no longer in the
        // list.
        for (int i = this.listeners.size() -1; i >= 0; i--) {
            
            if (i >= this.listeners.size()) continue;
            
            CaptureChangeListener listener =
                    this.listeners.get( i );
            // Both buttons send the same value; for example, clicking Release Tablet delivers
            // false.
            listener.onCaptureChanged(this.captureButton.isSelected());
        }//for listeners
    }

    public final synchronized void addListener( final CaptureChangeListener listener ) {
    
        if (this.listeners == null) {
        
            this.listeners = new ArrayList<>();
        }
        if (!this.listeners.contains( listener )) this.listeners.add( listener );
    }
}
