package unnamed;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The radio fields start null, since the constructor sets only layout and owner.
 */
final class SecondDualRadioPanel extends JPanel {
    JRadioButton firstRadio;
    JRadioButton secondRadio;
    final ControlFactory owner;

    protected SecondDualRadioPanel(ControlFactory factory) {
        super(new RowLayout(0, true, true));
        owner = factory;
    }
}
