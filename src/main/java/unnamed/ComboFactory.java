package unnamed;

import com.selrimex.mt.swing.lookAndFeel.UpdatingComboboxUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Makes the program's combo boxes: 21 pixels high, up to 20 entries without scrolling, left
 * aligned, each typed or chosen entry reported to the listener at once.
 */
public final class ComboFactory {

    private ComboFactory() {
    }

    /** maxWidth 0 leaves the width open. */
    public static JComboBox create(ComboBoxModel model, int maxWidth, ActionListener listener, boolean editable) {
        JComboBox combo = new JComboBox(model);
        combo.setEditable(editable);
        combo.setUI(new UpdatingComboboxUI());
        combo.setMaximumRowCount(20);
        ComponentUtils.setFixedHeight(combo, 21);
        if (maxWidth > 0) {
            combo.setMaximumSize(new Dimension(maxWidth, 21));
        }
        combo.setAlignmentX(Component.LEFT_ALIGNMENT);
        combo.addActionListener(listener);
        return combo;
    }
}
