package unnamed;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The radio fields start null, since the constructor sets only layout and owner.
 */
final class DualRadioPanel extends JPanel {
    JRadioButton firstRadio;
    JRadioButton secondRadio;
    final ControlFactory owner;

    protected DualRadioPanel(ControlFactory factory) {
        super(new RowLayout(0, true, true));
        owner = factory;
    }
}
