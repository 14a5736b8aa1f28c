/*
 * Lets the user assign each of five pen slots on every connected tablet to one of that tablet's
 * pens, or to "(none)", through TabletJNI. The bound control turns mapping on and off, and onBind
 * registers this panel as its listener. loadSettings syncs the control with the native flag and
 * then calls refreshMappings. That method builds the tablet rows lazily, builds them again when
 * the tablet count changes, fills each box with "(none)" plus the pen names, and selects the
 * stored mapping. Combo box changes go to TabletJNI.setPenMapping straight from actionPerformed,
 * so saveSettings has nothing left to write.
 */
package unnamed;

import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PenMappingPanel extends BoundSettingsPanel implements ActionListener {

    private JPanel mappingPanel;
    /**
     * Maps each tablet index (an autoboxed Integer key) to its array of five pen-slot combo boxes.
     */
    private Hashtable comboBoxesByTablet;
    /**
     * Is false while refreshMappings clears, fills and selects the boxes, so the action events
     * those calls fire are not written back as mappings.
     */
    private boolean listening;

    public PenMappingPanel() {
    }

    @Override
    public void buildUi() {
        // Starts as true so that user selections are handled even before any refresh has run.
        listening = true;
        setLayout(new RowLayout());
    }
     
    private void buildPanels() {
        mappingPanel = new JPanel();
        UiColors.setBackgroundFromKey("Panel.background.darker", mappingPanel);
        mappingPanel.setLayout(new RowLayout());

        // Rows exist only for tablets present when this runs; refreshMappings builds them again
        // when the tablet count changes.
        int tabletCount = TabletJNI.getTabletCount();

        // A fresh map replaces the rows of any earlier build, so its size always equals the tablet
        // count at build time.
        comboBoxesByTablet = new Hashtable();
        
        for (int i = 0; i < tabletCount; i++) {
            
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT));
            UiColors.setBackgroundFromKey("Panel.background.darker", panel);
            
            JLabel tn = new JLabel("<html><u>" + TabletJNI.getTabletName(i) + " : " + "</u></html>");
            panel.add(tn);

            mappingPanel.add(panel);

            JPanel row = new JPanel();
            UiColors.setBackgroundFromKey("Panel.background.darker", row);
            row.setLayout(new RowLayout());

            // Each tablet has five slots, and refreshMappings and actionPerformed loop over the
            // same fixed five.
            JComboBox[] boxes = new JComboBox[5];
            comboBoxesByTablet.put(i, boxes);
            for (int j = 0; j < boxes.length; j++) {

                JComboBox box = new JComboBox();
                boxes[j] = box;
                box.setPreferredSize(new Dimension(150,25));

                box.addActionListener(this);

                JPanel penRow = new JPanel();
                UiColors.setBackgroundFromKey("Panel.background.darker", penRow);
                penRow.setLayout(new FlowLayout(FlowLayout.LEFT));

                String displayName = "  Pen #" + String.valueOf(j + 1) + " assigned to:";
                // The padding depends on the tablet index i, not on the pen number: tablets with
                // an index below 9 get three trailing spaces and later tablets get two.
                if (i < 9) {
                    displayName += "   ";
                } else {
                    displayName += "  ";
                }

                JLabel portLabel = new JLabel(String.valueOf(displayName));
                portLabel.setPreferredSize(new Dimension(150,20));
                penRow.add(portLabel);
                penRow.add(boxes[j]);
                row.add(penRow);
            }
            mappingPanel.add(row);
        }
        // The rows stay hidden until refreshMappings has filled and selected them and then makes
        // them visible.
        mappingPanel.setVisible(false);
        add(mappingPanel);
        revalidate();
    }

    private void refreshMappings() {

        // When there is no bound control or mapping is switched off, the rows are hidden and
        // nothing is built or read from TabletJNI.
        if (control == null || !control.isSelected()) {
            if (mappingPanel != null) {
                mappingPanel.setVisible(false);
            }
            return;
        }

        try {
            // The finally block restores listening even if a TabletJNI call throws.
            listening = false;

            if (mappingPanel == null) {
                buildPanels();
            }

            int currentTabletCount = TabletJNI.getTabletCount();
            
            // A changed tablet count needs the rows of the tablets present now.
            if (comboBoxesByTablet.size() != currentTabletCount) {
                // The old panel is removed before buildPanels adds a new one, so the container
                // never holds both.
                remove(mappingPanel);
                buildPanels();
            }
            
            int tabletCount = TabletJNI.getTabletCount();

                for(int t=0;t<tabletCount; t++) {
                    String[] pen_names = TabletJNI.getPensNameOfTablet(t);

                    // The int t is autoboxed to the same Integer key that buildPanels used with
                    // put.
                    JComboBox[] boxes = (JComboBox[]) comboBoxesByTablet.get(t);

                    for (int i = 0; i < boxes.length; i++) {
                        boxes[i].removeAllItems();

                        // Item 0 is "(none)", so pen k sits at item k+1.
                        boxes[i].addItem("(none)");

                        for (int j = 0; j < pen_names.length; j++) {
                            boxes[i].addItem(pen_names[j]);
                        }
                    }
                }
            
            for (int t=0; t<currentTabletCount; t++) {
                JComboBox[] boxes = (JComboBox[]) comboBoxesByTablet.get(t);

                for (int i = 0; i < 5; i++) {
                                // maxPen is the number of listed pens, that is, the item count
                                // without "(none)".
                                int maxPen = boxes[i].getItemCount() - 1;

                    int penIdx = TabletJNI.getPenIndexFromMappedIndex(t, i);

                    // mappings outside the listed pens are shown as "(none)"
                    if (penIdx < 0 || penIdx >= maxPen) {
                        penIdx = -1;
                    }

                    int penIndex = penIdx + 1;
                    if(boxes[i].getItemCount() > penIndex) {
                        boxes[i].setSelectedIndex(penIndex);
                    }

                }
            }

            mappingPanel.setVisible(true);

        } finally {
            listening = true;
        }
    }

    @Override
    public void loadSettings() {
        if (control != null) {
            // The control is set from the native flag first, because refreshMappings decides
            // visibility from it.
            control.setSelected(TabletJNI.isPenMappingEnabled());
        }
        refreshMappings();
    }

    @Override
    public void saveSettings() {
        
        
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Toggling the control writes the flag to TabletJNI and then shows and fills the rows, or
        // hides them.
        if(ae.getSource() == control) {

            boolean mappingOn = control.isSelected();

            TabletJNI.setPenMappingEnabled(mappingOn);

            refreshMappings();

            revalidate();

            return;
        }

        // The class must be exactly JComboBox, so events from subclass instances are not handled
        // here.
        if (ae.getSource().getClass().equals(JComboBox.class)) {
            if (!listening) {
                return;
            }

            int tabletCount = TabletJNI.getTabletCount();

            // The source box is found by identity, which yields both the tablet index t and the
            // slot i that are passed to setPenMapping.
            for (int t = 0; t < tabletCount; t++) {
                JComboBox[] penBoxArray = (JComboBox[]) comboBoxesByTablet.get(t);

                if(penBoxArray == null) {
                    continue;
                }
                
                for (int i = 0; i < 5; i++) {
                    JComboBox box = penBoxArray[i];

                    if (box == ae.getSource()) {

                        int maxPenIndex = penBoxArray[i].getItemCount() - 1;

                        int currentPenNo = TabletJNI.getPenIndexFromMappedIndex(t,i);

                        // BUG: If there are no pens, and a pen mapping exist, then
                        // deleting a stored mapping != 0 becomes impossible

                        int penNo = penBoxArray[i].getSelectedIndex() - 1;

                        // A chosen pen (penNo 0 or more) is always written. Choosing "(none)"
                        // gives penNo -1, which is written only while the stored index is below
                        // the number of listed pens.
                        if (penNo >= 0 || currentPenNo < maxPenIndex) {

                            Constants.logDebug(getClass(),"SET Pen MAPPING: tabletIndex: " + t + " mapped Index: " + i + " PenIndex: " + penNo);

                            TabletJNI.setPenMapping(t, i, penNo);

                        }
                        // Each box belongs to exactly one slot, so the search stops at the first
                        // match.
                        return;

                    }
                }
            }
            
            return;
        }
    }

    @Override
    protected void onBind() {
        control.addActionListener(this);
        // The control is only ever turned on here and never cleared; loadSettings sets it both
        // ways.
        if (TabletJNI.isPenMappingEnabled()) {
            control.setSelected(true);
        }
    }

}
