/*
 * Modal settings dialog with a category list on the left and the selected category's page on the
 * right. The constructor walks every PreferenceKeys entry and groups those with a category into
 * one panel per category title. It adds a checkbox for Boolean values and any custom
 * SettingsPanel, and skips tablet, serial port and virtual MIDI categories when that hardware is
 * absent. Opening the window loads all checkboxes and panels from preferences. OK saves them and
 * the preference file, while Cancel, Escape and the close box discard the edits. Every close saves
 * the window bounds and disposes the dialog.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.SerialPortDevice;
import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SettingsWindow extends JDialog implements ActionListener, ListSelectionListener {

    private JPanel contentPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;

    private JPanel detailPanel = null;

    private JPanel buttonPanel = null;

    private JPanel welcomePanel = null;

    /**
     * Category title to select once the list exists; null selects the first entry.
     */
    private String pendingCategory = null;

    private JList categoryList;
    /**
     * Maps each category title to its page; categoryNames keeps the titles in first-seen order for
     * the list, since the Hashtable keeps no order.
     */
    private Hashtable categoryPanels = new Hashtable();

    private List categoryNames = new ArrayList();

    /**
     * Pages added to the dialog, in key order; loadPages and closeDialog call each one's load and
     * save methods.
     */
    private List settingsPanels = new ArrayList();

    /**
     * Every PrefCheckBox created, loaded and saved together with the pages.
     */
    private List checkBoxes = new ArrayList(30);

    public SettingsWindow(Window owner) {
        super(owner, "Settings - " + MTHighLevel.getAppFullName(), Dialog.ModalityType.APPLICATION_MODAL);
        setBackground(AppTheme.windowBackground);
        // Restores the last saved position and size; closeDialog saves them under the same four
        // keys.
        WindowBounds.restoreBoundsWithState(this, PreferenceKeys.keySettingsWindowLeft, PreferenceKeys.keySettingsWindowTop,
                PreferenceKeys.keySettingsWindowWidth, PreferenceKeys.keySettingsWindowHeight, null);
        ComponentUtils.applyDefaults(this);

        this.addWindowListener(new SettingsWindowCloseListener(this));

        try {
            // Called before the loop, which reads each key's settingsPanel.
            PreferenceKeys.createPanels();
            // Hardware is probed once here; the filter below then drops whole categories, so their
            // checkboxes and pages are never created.
            boolean tabletSupported = TabletJNI.hasTablet();
            boolean serialPortSupported = SerialPortDevice.hasSerialPort();
            boolean virtualMidiSupported = MIDI.getMaxVirtualMidiPortCount() > 0;

            String categoryName = null;
            PreferenceKeys[] allKeys;
            int keyCount = (allKeys = PreferenceKeys.values()).length;

            for (int index = 0; index < keyCount; ++index) {
                PreferenceKeys pref;
                // skip categories of hardware that is not available
                if (((pref = allKeys[index]).category != null)
                        && ((tabletSupported) || (!pref.category.equals(PreferenceCategory.TABLET)))
                        && ((serialPortSupported) || (!pref.category.equals(PreferenceCategory.SERIAL_PORT)))
                        && ((virtualMidiSupported) || (!pref.category.equals(PreferenceCategory.VIRTUAL_MIDI)))) {
                    JPanel categoryPanel;
                    PrefCheckBox checkBox;

                    // Categories appear in the order of their first key that passes the filter; a
                    // title seen again reuses the panel made the first time, so its later keys
                    // append to it.
                    if (!categoryNames.contains((categoryName = pref.category.title))) {
                        categoryNames.add(categoryName);
                        categoryPanel = new JPanel();
                        categoryPanel.setLayout(new RowLayout());
                        categoryPanel.setBackground(AppTheme.menuBackground);
                        categoryPanel.setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, categoryPanel.getBackground()));

                        categoryPanels.put(categoryName, categoryPanel);
                        String hintText;
                        // A null description gives a page with no title label; an empty one gives
                        // the title and a blank line, and any other the title, a break, the text
                        // and two breaks.
                        if (((hintText = pref.category.description) != null)) {
                            // Bold, and the size is the default plus 2 points.
                            CollapsibleLabel titleLabel;
                            (titleLabel = new CollapsibleLabel(categoryName)).setFont(new Font(titleLabel
                                    .getFont().getName(), Font.BOLD, titleLabel.getFont().getSize() + 2));
                            categoryPanel.add(titleLabel);
                            if (((hintText.equals("")))) {
                                categoryPanel.add(new CollapsibleLabel("<br>"));
                            } else {
                                categoryPanel.add(new CollapsibleLabel("<br>" + hintText + "<br><br>"));
                            }
                        }
                    } else {
                        categoryPanel = (JPanel)categoryPanels.get(categoryName);
                    }

                    checkBox = null;

                    // Checkbox rules: a Boolean key without a page gets a plain checkbox, one
                    // whose page is a BoundSettingsPanel gets a checkbox bound to that page, and
                    // one with any other page gets none.
                    if (pref.value instanceof Boolean) {
                        if (pref.settingsPanel != null) {
                            if ((pref.settingsPanel instanceof BoundSettingsPanel)) {
                                checkBox = new PrefCheckBox(pref);
                                ((BoundSettingsPanel)pref.settingsPanel).bindControl(checkBox);
                            }
                        } else {
                            checkBox = new PrefCheckBox(pref);
                        }

                        if (checkBox != null) {
                            checkBoxes.add(checkBox);
                            categoryPanel.add(checkBox);
                        }
                    } else if (pref.settingsPanel == null) {
                        // A non-Boolean key must bring its own page; otherwise this exception
                        // stops the building and is printed by the catch below.
                        throw new Exception(
                                "Only Boolean Values are editable in SettingsWindow at the moment!");
                    }

                    // The page goes beneath the items already on the category page and is then
                    // built; pages that return false from hasOwnPanel are never shown, loaded or
                    // saved here.
                    if((pref.settingsPanel != null) && (pref.settingsPanel.hasOwnPanel())) {
                        categoryPanel.add(pref.settingsPanel);
                        pref.settingsPanel.buildUi();
                        settingsPanels.add(pref.settingsPanel);
                    }

                    // Runs for each key, so a category page gets its background reapplied after
                    // every addition.
                    PanelUtils.applyPanelBackground(categoryPanel);
                }
            }

            if(categoryList == null) {
                DefaultListModel model = new DefaultListModel();

                // The list shows titles in categoryNames order, which follows the order of
                // PreferenceKeys.values().
                for(int i = 0; i < categoryNames.size(); ++i) {
                    model.addElement(categoryNames.get(i));
                }

                this.categoryList = new JList(model);
                Font font = this.categoryList.getFont();
                this.categoryList.setFont(font.deriveFont(font.getSize() + 2.0F));
                // Single selection, so only one page is shown at a time.
                this.categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                this.categoryList.setFixedCellHeight(31);
                this.categoryList.addListSelectionListener(this);
                this.categoryList.setBorder(new MatteBorder(5, 5, 5, 5, this.categoryList.getBackground()));
            }

            // Selecting an entry fires valueChanged, which puts that category's page into the
            // detail area.
            this.selectPendingCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Escape cancels wherever the focus is inside the dialog.
        this.getRootPane().registerKeyboardAction(new EscapeKeyListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The category list sits left of the detail panel, and the bottom row has a separator
        // above glue followed by OK and Cancel, so the buttons sit at the right.
        if(this.contentPanel == null) {
            this.contentPanel = PanelUtils.createPanel(new BorderLayout(5, 5));
            this.contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
            this.contentPanel.setBackground(this.getBackground());
            JPanel mainPanel = PanelUtils.createBoxPanel(10, true, false);
            JScrollPane listScrollPane = new JScrollPane(this.categoryList);
            listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            mainPanel.add(listScrollPane);
            mainPanel.add(this.getDetailPanel(), "variable");
            mainPanel.setBackground(this.getBackground());
            this.contentPanel.add(mainPanel, "Center");
            if(this.buttonPanel == null) {
                this.buttonPanel = PanelUtils.createRowPanel(10);
                this.buttonPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
                this.buttonPanel.setBackground(this.getBackground());
                this.buttonPanel.add(new HorizontalSeparator());
                JPanel buttonRow = PanelUtils.createBoxPanel(3, true, false);
                buttonRow.setBackground(this.getBackground());
                buttonRow.add(Box.createHorizontalGlue(), "variable");
                buttonRow.add(this.getOkButton());
                buttonRow.add(this.getCancelButton());
                this.buttonPanel.add(buttonRow);
            }
            this.contentPanel.add(this.buttonPanel, "South");
        }

        this.setContentPane(this.contentPanel);
        Constants.applyWindowIcons(this);
    }

    /**
     * Does nothing until the list exists; otherwise selects pendingCategory by value, or the first
     * entry when none is set, scrolling the list to it.
     */
    private void selectPendingCategory() {
        if(this.categoryList == null) {
            return;
        }

        if(this.pendingCategory != null) {
            this.categoryList.setSelectedValue(this.pendingCategory, true);
        } else {
            this.categoryList.setSelectedIndex(0);
        }

    }

    /**
     * The work is bracketed by beginDialogUpdate and endDialogUpdate, with the end call in finally
     * so it runs even if saving throws.
     */
    public final void closeDialog(boolean save) {
        MidiTranslator.beginDialogUpdate(this);

        try {
            // Bounds are saved on every close, Cancel included.
            WindowBounds.saveBounds(this, PreferenceKeys.keySettingsWindowLeft,
                    PreferenceKeys.keySettingsWindowTop,
                    PreferenceKeys.keySettingsWindowWidth,
                    PreferenceKeys.keySettingsWindowHeight);

            if(save) {
                // Checkboxes save before the pages, and Preferences.save runs once after both, so
                // values put by pages such as the color scheme page are written in the same save.
                for (PrefCheckBox checkBox : (List<PrefCheckBox>) this.checkBoxes) {
                    checkBox.save();
                }

                for (SettingsPanel panel : (List<SettingsPanel>) this.settingsPanels) {
                    panel.saveSettings();
                }

                Preferences.getInstance().save();
            }

            this.setVisible(false);
            this.dispose();
        } finally {
            MidiTranslator.endDialogUpdate(this);
        }

    }

    @Override
    protected final void processWindowEvent(WindowEvent event) {
        // 201 is WINDOW_CLOSING and 200 is WINDOW_OPENED. Opening reads all controls from
        // preferences; dialogs opened over this one leave the edits alone.
        switch (event.getID()) {
            case 201:
                this.closeDialog(false);
                break;
            case 200:
                this.loadPages();
                break;
            default:
                break;
        }

        // The superclass call still runs after the handling above, so registered window listeners
        // get the event too.
        super.processWindowEvent(event);
    }

    /**
     * Shows the stored values on every page, as after an import.
     */
    final void loadPages() {
        // The autostart key is refreshed from MTHighLevel.isAutostart() first, so any checkbox for
        // that key loaded below reads that value rather than the last stored one.
        Preferences.getInstance().put(PreferenceKeys.keyCurrentAutoStart, Boolean.valueOf(MTHighLevel.isAutostart()));

        for (PrefCheckBox checkBox : (List<PrefCheckBox>) this.checkBoxes) {
            checkBox.load();
        }

        for (SettingsPanel panel : (List<SettingsPanel>) this.settingsPanels) {
            panel.loadSettings();
        }
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Only OK and Cancel register this listener; OK saves and closes, Cancel closes without
        // saving.
        if((event.getSource() instanceof JButton)) {
            this.closeDialog(event.getSource() == this.getOkButton());
        }

    }

    private JButton getOkButton() {
        if(this.okButton == null) {
            this.okButton = new JButton("OK");
            this.okButton.addActionListener(this);
            // OK takes Cancel's width so the two match; e.g. Cancel with a preferred width of 70
            // becomes 90 wide and OK 90 too, both 24 high.
            Dimension cancelSize = this.getCancelButton().getPreferredSize();
            ComponentUtils.setFixedSize(this.okButton, cancelSize.width, 24);
        }

        return this.okButton;
    }

    private JButton getCancelButton() {
        if(this.cancelButton == null) {
            this.cancelButton = new JButton("Cancel");
            this.cancelButton.addActionListener(this);
            Dimension preferredSize = this.cancelButton.getPreferredSize();
            ComponentUtils.setFixedSize(this.cancelButton, preferredSize.width + 20, 24);
        }

        return this.cancelButton;
    }

    /**
     * Created once; valueChanged replaces its single centered child, which starts as the welcome
     * panel.
     */
    private JPanel getDetailPanel() {
        if(this.detailPanel == null) {
            this.detailPanel = new JPanel();
            this.detailPanel.setBackground(this.getBackground());
            this.detailPanel.setLayout(new BorderLayout(0, 0));
            this.detailPanel.add(this.getWelcomePanel(), "Center");
        }

        return this.detailPanel;
    }

    /**
     * Shown when no category page matches the selection; created once and reused.
     */
    private JPanel getWelcomePanel() {
        if(this.welcomePanel == null) {
            this.welcomePanel = new JPanel();
            this.welcomePanel.setLayout(new BoxLayout(this.welcomePanel, BoxLayout.Y_AXIS));
            this.welcomePanel.setBackground(this.getBackground());
            JLabel titleLabel = new CollapsibleLabel("Settings<br><br>");
            titleLabel.setFont(new Font(titleLabel.getFont().getName(), Font.BOLD, titleLabel.getFont().getSize() + 2));
            this.welcomePanel.add(titleLabel);
            this.welcomePanel.add(new CollapsibleLabel("Please choose on of the sub-categories."));
        }

        return this.welcomePanel;
    }

    /**
     * Keeps the name so a later selectPendingCategory still uses it, and selects it now if the
     * list already exists.
     */
    public final void selectCategory(String category) {
        this.pendingCategory = category;
        this.selectPendingCategory();
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // Clears the detail area, then shows the selected category's page in a new scroll pane, or
        // the welcome panel when the selection matches no page, e.g. when nothing is selected.
        this.getDetailPanel().removeAll();
        boolean found = false;
        String selectedName = (String)this.categoryList.getSelectedValue();

        for (String name : (Set<String>) this.categoryPanels.keySet()) {
            if (name.equals(selectedName)) {
                this.getDetailPanel().add(new JScrollPane((Component) this.categoryPanels.get(name)), "Center");
                found = true;
                break;
            }
        }

        if(!found) {
            this.getDetailPanel().add(new JScrollPane(this.getWelcomePanel()), "Center");
        }

        // revalidate and repaint are needed because children were swapped after the panel was laid
        // out.
        this.getDetailPanel().revalidate();
        this.getDetailPanel().repaint();
    }

}
