/*
 * Shows a DeviceManager's devices in a DeviceTable inside a scroll pane, with buttons and table
 * key bindings to create, edit and delete aliases and to configure ports. Button clicks, key
 * actions and mouse events all end in the same four operations, assignAlias, editAlias,
 * deleteAlias and configurePort, and each one rechecks that the panel is enabled and reads the
 * table's single selected device. updateButtons derives the enabled state of the buttons, table
 * and scroll pane from the panel's own enabled flag and that device. It runs at construction, on
 * every selection or model change, and when setEnabled changes the flag. Alias edits and deletes
 * are followed by a reload of the TranslatorList singleton, and a confirmed port configuration
 * marks the AppController as modified.
 */
package unnamed;

import com.selrimex.mt.jni.Device;
import com.selrimex.mt.jni.DeviceManager;
import com.selrimex.mt.swing.Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class DevicePanel extends JPanel
    implements ActionListener, MouseListener, ListSelectionListener, TableModelListener
{
    private DeviceManager deviceManager;
    private JButton createAliasButton;
    private JButton editAliasButton;
    private JButton deleteAliasButton;
    private JButton configurePortButton;
    /**
     * Public so the key actions, such as ToggleCheckAction, can reach the table and its model.
     */
    public DeviceTable table;
    private JScrollPane scrollPane;
    private JPanel buttonPanel;
    public ScrollDecorator portPanel;
	/**
	 * When true, configurePort works on an alias itself rather than on its assigned device, and
	 * the Configure button stays enabled for any selected alias.
	 */
	public boolean allowAliasConfig;

    /**
     * The aliases and editable flags are passed through DeviceTable into its DeviceTableModel;
     * setAliasFlag and setEditFlag change them later.
     */
    public DevicePanel(DeviceManager dm, DeviceSelection selection, boolean aliases, boolean editable)
    {
        deviceManager = dm;

        Color backGrnd = UIManager.getColor("Panel.background.darker");
        Color tblHeaderBg = UIManager.getColor("TableHeader.background");
        // The children stack vertically.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(backGrnd);
        table = new DeviceTable(dm, selection, aliases, editable);
        // Selection and model listeners both call updateButtons, so the button states follow
        // whichever row is selected and any reload of the model.
        table.getSelectionModel().addListSelectionListener(this);
        table.model.addTableModelListener(this);
        // The panel's own mouse handlers run in addition to the table's own listener; the
        // double-click and column-0 press handling live here.
        table.addMouseListener(this);
        buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder());
        buttonPanel.setBackground(backGrnd);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // One-row units: both increments are 20 pixels, so a wheel step and a page step scroll by
        // the same amount.
        scrollPane = new JScrollPane(table);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        scrollPane.getVerticalScrollBar().setBlockIncrement(20);
        scrollPane.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
        JPanel emptyCorner = new JPanel();
        emptyCorner.setBackground(tblHeaderBg);
        // A plain panel in the header colour fills the corner above the vertical scroll bar, so
        // that gap matches the header.
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, emptyCorner);
        scrollPane.setPreferredSize(new Dimension(50, 100));
        scrollPane.setMinimumSize(new Dimension(20, 20));
        scrollPane.getViewport().setBackground(table.getBackground());
        buttonPanel.add(scrollPane);

        portPanel = new ScrollDecorator(scrollPane, OverlayAnchor.UNDER_ASSOCIATE, 6);
        buttonPanel.add(portPanel);

        createAliasButton = new JButton("Create Alias");
        createAliasButton.setToolTipText("Create an Alias");
        createAliasButton.addActionListener(this);
        editAliasButton = new JButton("Edit Alias");
        editAliasButton.setToolTipText("Assign a port of this alias or rename it");
        editAliasButton.addActionListener(this);
        configurePortButton = new JButton("Configure Port");
        configurePortButton.setToolTipText("Configure this " + dm.getName());
        configurePortButton.addActionListener(this);
        deleteAliasButton = new JButton("Delete Alias");
        deleteAliasButton.setToolTipText("Delete this alias");
        deleteAliasButton.addActionListener(this);
        JPanel outPanel = PanelUtils.createPanel(new ColumnLayout(0, 3, 3));
        outPanel.add(createAliasButton);
        outPanel.add(editAliasButton);
        outPanel.add(deleteAliasButton);
        outPanel.add(configurePortButton);
        outPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        outPanel.setBackground(backGrnd);
        outPanel.setMinimumSize(new Dimension(1, 1));
        buttonPanel.add(outPanel);
        add(buttonPanel);
        // These keys act only while the table has focus.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = table.getActionMap();
        DeleteAliasAction deleteAction = new DeleteAliasAction(this);
        EditAliasAction editAction = new EditAliasAction(this);
        CreateAliasAction createAction = new CreateAliasAction(this);
        ToggleCheckAction checkAction = new ToggleCheckAction(this);
        ConfigurePortAction configureAction = new ConfigurePortAction(this);
        // Keys carry no modifiers. Delete and Backspace share one action, and plain N and C
        // trigger create and configure while the table has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "Delete");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "Check");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "edit");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0), "CreateNew");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0), "Configure");
        actionMap.put("Delete", deleteAction);
        actionMap.put("Check", checkAction);
        actionMap.put("edit", editAction);
        actionMap.put("CreateNew", createAction);
        actionMap.put("Configure", configureAction);
        // Sets the initial states; with no row selected, only Create Alias and the table depend on
        // the enabled flag.
        updateButtons();
    }

	public final void setAliasFlag(boolean aliases) {
		table.model.aliasFlag = aliases;
	}

	public final void setEditFlag(boolean editable) {
		table.model.editFlag = editable;
	}

    public final void refresh()
    {
        table.model.reloadDevices();
    }

    
    /**
     * Keeps the computed preferred height but uses the minimum width, so a wide table never widens
     * the panel beyond its minimum.
     */
    public final Dimension getPreferredSize()
    {
        Dimension result = super.getPreferredSize();
        result.width = getMinimumSize().width;
        return result;
    }

    
    /**
     * Only the four buttons register this listener, so a source matching none of them is ignored.
     */
    public final void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == createAliasButton)
            assignAlias(null);
        else
        if(e.getSource() == editAliasButton)
            editAlias();
        else
        if(e.getSource() == deleteAliasButton)
            deleteAlias();
        else
        if(e.getSource() == configurePortButton)
            configurePort();
    }

    /**
     * Edit and Delete need a selected alias. Configure is enabled for a non-alias, for an alias
     * whose assigned device name is non-empty, or for any alias when allowAliasConfig is set. For
     * example, an alias with an empty assigned name and allowAliasConfig false leaves Configure
     * disabled.
     */
    private void updateButtons()
    {
        boolean enable = isEnabled();
        Device dev = table.getSelectedDevice();
        editAliasButton.setEnabled(enable && dev != null && dev.isAlias());
        deleteAliasButton.setEnabled(enable && dev != null && dev.isAlias());
        configurePortButton.setEnabled(enable && dev != null && (!dev.isAlias() || !dev.getAssignedDeviceName().isEmpty() || allowAliasConfig));
        createAliasButton.setEnabled(enable);
        table.setEnabled(enable);
        // The button panel is made visible on every update, whatever the enabled state.
        buttonPanel.setVisible(true);
        scrollPane.setEnabled(enable);
        scrollPane.getHorizontalScrollBar().setEnabled(enable);
        scrollPane.getVerticalScrollBar().setEnabled(enable);
    }

    final void editAlias()
    {
        Device device = table.getSelectedDevice();
        if(isEnabled() && device != null && device.isAlias())
        {
            // The row is read before the dialog opens, so the row state is set on the row that was
            // selected when editing began.
            int row = table.getSelectedRow();
            if(DeviceDialogs.confirmEdit(deviceManager, device))
            {
                table.model.setRowState(row, true, true);
                TranslatorList.getInstance().reload();
            }
        }
    }
    
    
    
    final void deleteAlias()
    {
    	// Short-circuit order means the confirmation dialog appears only for an enabled panel with
    	// a selected alias.
    	Device d = table.getSelectedDevice();
    	if(!isEnabled() || d == null || !d.isAlias() || !ConfirmDialogs.confirm("Do you really want to delete this alias?"))
    	    return;
    	d.delete();
    	TranslatorList.getInstance().reload();
    }
    /**
     * Passing null uses the selected device. The preset name is the alias's assigned device name,
     * or the device's own name for a non-alias, or empty when nothing is selected.
     */
    final void assignAlias(Device device)
    {
        if(!isEnabled())
            return;
        String assignedDevice = "";
        if(device == null)
            device = table.getSelectedDevice();
        if(device != null && device.isAlias())
            assignedDevice = device.getAssignedDeviceName();
        else
        if(device != null)
            assignedDevice = device.getName();
        Device newDevice = null;
        // A non-null result is the created device. After a 50 ms pause, in which any exception is
        // ignored, it is selected in the table, and selectDevice does nothing if the model does
        // not list it.
        if((newDevice = DeviceDialogs.chooseAlias(deviceManager, "", assignedDevice)) != null)
        {
            try
            {
                Thread.sleep(50L);
            }
            catch(Exception e) { }
            table.selectDevice(newDevice);
        }
    }

    final void configurePort()
    {
        Device dev = table.getSelectedDevice();
        // Unless aliases may be configured directly, an alias is swapped for its assigned device
        // before the checks below.
        if(dev != null && dev.isAlias() && !allowAliasConfig)
            dev = dev.getAssignedDevice();
        // && binds tighter than ||, so this returns when the panel is disabled, when there is no
        // device, or when the device is still an alias and alias configuration is not allowed. The
        // last case covers an assigned device that is itself an alias.
        if(!isEnabled() || dev == null || dev.isAlias() && !allowAliasConfig)
            return;
        if(deviceManager.configureDialog(dev))
        {
            AppController app = AppController.getInstance();
            app.setModified(true);
        }
    }
    
    
    public final void valueChanged(ListSelectionEvent e)
    {
    	updateButtons();
    }

    
    public final void tableChanged(TableModelEvent e)
    {
        updateButtons();
    }

    /**
     * Acts only on a real change, so repeated calls with the same value do not rerun
     * updateButtons.
     */
    public final void setEnabled(boolean value)
    {
        if(value != isEnabled())
        {
            super.setEnabled(value);
            updateButtons();
        }
    }

    public final void mouseClicked(MouseEvent e)
    {
        if(e.getButton() != MouseEvent.BUTTON1 || !isEnabled())
            return;
        Point p = e.getPoint();
        int col = table.columnAtPoint(p);
        int row = table.rowAtPoint(p);
        // A left double-click outside column 0 on an alias edits the alias when it has no assigned
        // device, and configures its port otherwise; non-alias rows are ignored.
        if(col > 0 && e.getClickCount() == 2)
        {
            Device d = table.model.getDeviceAt(row);
            if(d != null && d.isAlias())
                if(d.getAssignedDevice() == null)
                    editAlias();
                else
                    configurePort();
        }
    }

    public final void mousePressed(MouseEvent e)
    {
        if(e.getButton() != MouseEvent.BUTTON1 || !isEnabled())
            return;
        Point p = e.getPoint();
        int col = table.columnAtPoint(p);
        int row = table.rowAtPoint(p);
        // Only a single left press in column 0 of a checkable model, on a cell that cannot be
        // edited, offers to create an alias from a non-alias device.
        if(e.getClickCount() == 1 && col == 0 && !table.model.isCellEditable(row, col) && table.model.checkable)
        {
            Device d = table.model.getDeviceAt(row);
            if(d != null && !d.isAlias())
            {
                Constants.logDebug(getClass(), "device is not an alias: " + d.getName());
                if(ConfirmDialogs.confirm("You can only select aliases.<br>Do you want to create an alias?"))
                	assignAlias(d);
            }
        }
    }

    public final void mouseReleased(MouseEvent e)
    {
    }

    public final void mouseEntered(MouseEvent e)
    {
    }

    public final void mouseExited(MouseEvent e)
    {
    }
    
	/**
	 * Based on the model's row count; hasDevices below uses its device count instead.
	 */
	public final boolean hasRows() {
		if(table.model.getRowCount() > 0)
			return true;
		return false;
	}
	
	public final boolean hasDevices() {
		if(table.model.getDeviceCount() > 0)
			return true;
		return false;
	}
}
