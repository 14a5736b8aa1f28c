package unnamed;

import com.selrimex.mt.swing.lookAndFeel.HyperlinkUI;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button look and feel like a hyperlink.
 */
public class HyperlinkButton extends JButton {

    private Action action;

    /**
     * Create hyperlink button
     */
    public HyperlinkButton() {
        this(false);
    }

    /**
     * Create hyperlink button.
     * @param animated passed to the {@link HyperlinkUI}
     */
    public HyperlinkButton(boolean animated) {
        // The look is supplied entirely by HyperlinkUI.
        setUI(new HyperlinkUI(animated));
    }

    /** {@inheritDoc} */
    @Override
    public void fireActionPerformed(ActionEvent event) {
        // Overridden to make firing public, so other classes can trigger the button's action.
        super.fireActionPerformed(event);
    }
}
