/*
 * One editable row of pen data settings inside a ParamPanel: add and remove buttons plus combo
 * boxes for parameter name, scale and type. The row's index mirrors its position in the owner's
 * rows list. Button clicks add or remove rows through the owner, and every action event ends by
 * notifying the owner's listener.
 */
package unnamed;

import com.selrimex.mt.jni.TTransTabletAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

final class PenParamRow extends JPanel implements ActionListener {
    
    JButton           removeButton;
    JComboBox         nameBox;
    JComboBox         scaleBox;
    JComboBox         typeBox;
    /**
     * Position of this row in owner.rows; removal uses it directly as the list index, so it must
     * match that position.
     */
    int               index;
    private ParamPanel owner;
    private JButton    addButton;

    public PenParamRow(ParamPanel owner, int location) {
        this.owner = owner;
        index = location;
        setLayout(new ColumnLayout(3));
        setBorder(BorderFactory.createEmptyBorder());
        setBackground(owner.getBackground());
        addButton = createButton("+");
        removeButton = createButton("-");
        String[] pdparams = TTransTabletAction.getAllPenDataParameters();
        nameBox = createComboBox(new DefaultComboBoxModel(pdparams));

        String[] pdscales = TTransTabletAction.getAllPenDataScales();
        scaleBox = createComboBox(new DefaultComboBoxModel(pdscales));
        typeBox = createComboBox(new NameListModel());
    }

    private JButton createButton(String label) {
        JButton b = new JButton(label);
        ComponentUtils.setFixedSize(b, 21, 21);
        b.addActionListener(this);
        add(b);
        return b;
    }

    private JComboBox createComboBox(ComboBoxModel model) {
        JComboBox cb = ComboFactory.create(model, 0, this, false);
        add(cb, "variable");
        // Maximum width is the preferred width plus 2 pixels and height is fixed at 21, so the box
        // does not grow wider than its content.
        int prefWidth = cb.getPreferredSize().width;
        prefWidth += 2;
        ComponentUtils.setFixedHeight(cb, 21);
        cb.setMaximumSize(new Dimension(prefWidth, 21));
        return cb;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == addButton) {
            owner.addRow();
            owner.revalidate();
        } else if (e.getSource() == removeButton) {
            // Removes the row from both the panel and the list, then decrements each later row's
            // index so indices still equal positions: removing index 1 from rows 0 to 3 turns the
            // old indices 2 and 3 into 1 and 2.
            int i = index;
            owner.remove((Component) owner.rows.get(i));
            owner.rows.remove(i);
            // shift the indices of the following rows down by one
            for (; i < owner.rows.size(); i++) {
                PenParamRow row = (PenParamRow) owner.rows.get(i);
                row.index = row.index - 1;
            }
            owner.updateLayout();
            owner.revalidate();
        }
        // Runs for every event, including sources other than the two buttons, for which this
        // notification is the only effect.
        if (owner.listener != null) {
            owner.listener.onPanelChanged(owner);
        }
    }
}
