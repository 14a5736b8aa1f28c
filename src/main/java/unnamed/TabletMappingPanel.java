/*
 * Assigns each of five mapped slots to one of the connected tablets, or to "(none)", through
 * TabletJNI. The bound control switches tablet mapping on and off. loadSettings and control
 * toggles call refreshMappings, which builds the rows lazily, fills the lists with tablet names
 * when needed and selects each slot's stored tablet. A change in a combo box is written at once
 * with setTabletMapping, and the listening flag masks the events fired while lists are refilled.
 */
package unnamed;

import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class TabletMappingPanel extends BoundSettingsPanel implements ActionListener {

    private JPanel mappingPanel;
    private JComboBox[] comboBoxes;
    private JPanel[] rowPanels;
    /**
     * The tablet count used when the lists were last filled. It starts at 0, and refreshMappings
     * compares it with the live count to decide whether to refill.
     */
    private int tabletCount;
    /**
     * Is false during refreshMappings, so the events fired by removeAllItems, addItem and
     * setSelectedIndex are not stored as mappings.
     */
    private boolean listening;

    public TabletMappingPanel() {
    }

    @Override
    public void buildUi() {
        listening = true;
        setLayout(new RowLayout());
    }
     
    private void buildPanels() {
        mappingPanel = new JPanel();
        UiColors.setBackgroundFromKey("Panel.background.darker", mappingPanel);
        mappingPanel.setLayout(new RowLayout());
        rowPanels = new JPanel[5];
        comboBoxes = new JComboBox[5];
        for (int i = 0; i < 5; i++) {
            JComboBox box = new JComboBox();
            box.setPreferredSize(new Dimension(150,25));
            comboBoxes[i] = box;

            box.addActionListener(this);
            // Caps the width at 350 so the box does not stretch across the whole row.
            box.setMaximumSize(new Dimension(350, Integer.MAX_VALUE));

            JPanel row = new JPanel();
            rowPanels[i] = row;
            row.setLayout(new FlowLayout(FlowLayout.LEFT));

            String displayName = "  Tablet #" + String.valueOf(i + 1) + " assigned to:";
            if (i < 9) {
                displayName += "   ";
            } else {
                displayName += "  ";
            }

            JLabel portLabel = new JLabel(String.valueOf(displayName));
            portLabel.setPreferredSize(new Dimension(150,20));
            row.add(portLabel);
            row.add(comboBoxes[i]);
            UiColors.setBackgroundFromKey("Panel.background.darker", row);
            mappingPanel.add(row);
        }
        // The rows stay hidden until refreshMappings fills them and makes them visible.
        mappingPanel.setVisible(false);
        add(mappingPanel);
        revalidate();
    }
    
    private void refreshMappings() {

        if (control == null || !control.isSelected()) {
            if (mappingPanel != null) {
                mappingPanel.setVisible(false);
            }
            return;
        }

        try {
            listening = false;

            if (mappingPanel == null) {
                buildPanels();
            }

            int currentTabletCount = TabletJNI.getTabletCount();
            // Refill the tablet lists when they are empty or the tablet count changed
            boolean updateTabletsList = false;

            // Right after a build the lists are empty. When no tablets are connected, both counts
            // are 0, and only this check makes sure "(none)" gets added.
            if (comboBoxes[0].getItemCount() == 0) {
                updateTabletsList = true;
            }

            if (tabletCount != currentTabletCount) {
                updateTabletsList = true;
            }

            if (updateTabletsList) {

                if (mappingPanel == null) {
                    buildPanels();
                }

 
                tabletCount = TabletJNI.getTabletCount();

                for (int i = 0; i < 5; i++) {
                    comboBoxes[i].removeAllItems();
                    // Item 0 is "(none)", so tablet j sits at item j+1.
                    comboBoxes[i].addItem("(none)");

                    for (int j = 0; j < tabletCount; j++) {                        
                        comboBoxes[i].addItem(TabletJNI.getTabletName(j));
                    }
                }
            }

            for (int i = 0; i < 5; i++) {
                
                int idx = TabletJNI.getIndexFromMappedIndex(i);

                // For example, with 2 tablets a stored index of 1 selects item 2, while 2 or a
                // negative value selects "(none)".
                if (idx < 0 || idx >= currentTabletCount) {
                    idx = -1;
                }

                comboBoxes[i].setSelectedIndex(idx + 1);

            }

            mappingPanel.setVisible(true);

        } finally {
            listening = true;
        }
    }

    @Override
    public void loadSettings() {
        if (control != null) {
            control.setSelected(TabletJNI.isTabletMappingEnabled());
        }
        refreshMappings();
    }

    @Override
    public void saveSettings() {
        
        
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Toggling the control stores the flag natively and then shows or hides the filled slot
        // rows.
        if(ae.getSource() == control) {

            boolean mappingOn = control.isSelected();

            TabletJNI.setTabletMappingEnabled(mappingOn);            

            refreshMappings();

            revalidate();

            return;
        }

        // Only sources that are exactly a JComboBox are handled, and events fired during a refresh
        // are dropped.
        if (ae.getSource().getClass().equals(JComboBox.class)) {
            if (!listening) {
                return;
            }

            int currentTabletCount = TabletJNI.getTabletCount();

            for (int i = 0; i < 5; i++) {

                if (ae.getSource() == comboBoxes[i]) {

                    int curVal = TabletJNI.getIndexFromMappedIndex(i);
                
                    int tabNo = comboBoxes[i].getSelectedIndex() - 1;

                    // A chosen tablet is always written. "(none)" (tabNo -1) is written only while
                    // the stored index is below the current tablet count.
                    if (tabNo >= 0 || curVal < currentTabletCount) {
                        TabletJNI.setTabletMapping(i, tabNo);

                        Constants.logDebug(getClass(), "SET Tablet MAPPING: mapped Index: " + i + " tabletIndex: " + tabNo);

                    }

                    return;
                }
            }
            return;
        }
    }

    @Override
    protected void onBind() {
        control.addActionListener(this);
        // Unlike a plain select, this sets the control to match the native flag in both
        // directions.
        control.setSelected(TabletJNI.isTabletMappingEnabled());
    }

}
