package unnamed;

import com.selrimex.mt.swing.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.peer.FramePeer;

import sun.awt.AWTAccessor;

/**
 * Workaround to detect losing of the keyboard focus and 
 * to force the activation of the window again, so the application can get
 * the keyboard focus again.
 */
final class FocusWorkaroundListener implements ActionListener {
    
    private MainFrame frame;

    /**
     * Use MainFrame to implement the workaround.
     * @param frame MainFrame
     */
    FocusWorkaroundListener(final MainFrame frame) {
        
        this.frame = frame;
    }

    
    /**
     * FocusTimer action.
     * Implement logic to Focus again the MainFrame instance.
     * @param evt ActionEvent event
     */
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        
        // Acts only when the app is active and the frame is visible yet has no focus.
        if (this.frame.appActive && this.frame.isVisible() && !this.frame.isFocused()) {
            
            Constants.logDebug(this.getClass(),
                    "App did not get keyboard focus: execute workaround to get it.");
            
            FramePeer peer;
            try {

                // sun.awt internals may be unreachable on some runtimes; any failure falls back to
                // hide+show.
                peer = (FramePeer)AWTAccessor.getComponentAccessor().getPeer(this.frame);
            } catch (Throwable e) {

                peer = null;
                e.printStackTrace();
            }//try.catch
            
            if (peer != null) {
            
                Constants.logDebug(frame.getClass(), "Using FramePeer to emulate activation.");
                peer.emulateActivation(true);
            } else {
                
                Constants.logDebug(frame.getClass(), "Using hide+show to force window activation.");

                // Hiding and showing the frame forces the window system to activate it again.
                this.frame.setVisible(false);
                this.frame.setVisible(true);
                this.frame.requestFocus();
            }//if peer
        } //if frame
        // Stops the timer after every tick, so each start makes at most one attempt.
        if (frame.focusTimer != null) frame.focusTimer.stop();
    }//actionPerformed
}//focusWorkaroundListener
