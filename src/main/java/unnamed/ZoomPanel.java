/*
 * Offers the ZoomLevel choices in a combo box. loadSettings selects the stored zoom percent and
 * remembers it, and saveSettings writes a changed selection and asks whether to restart. When the
 * user agrees, a RestartTask is scheduled 500 ms later. On macOS hasOwnPanel returns false.
 */
package unnamed;

import com.selrimex.mt.swing.Constants;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public final class ZoomPanel extends SettingsPanel {

    private JComboBox zoomBox;

    /** the zoom when loading the settings */
    private int originalZoom = -1;

    public ZoomPanel() {
    }

    @Override
    public void buildUi() {
        setLayout(new RowLayout(3, true, false));

        add(new JLabel("Program Zoom:"));
        zoomBox = new JComboBox(ZoomLevel.values());
        zoomBox.setMinimumSize(new Dimension(0, 0));
        zoomBox.setMaximumSize(new Dimension(zoomBox.getPreferredSize().width + 10, 21));
        zoomBox.setAlignmentX(LEFT_ALIGNMENT);
        add(zoomBox);
    }

    @Override
    public void loadSettings() {
        int zoom = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentZoom);
        // Every load records the zoom, so saving compares against the value stored when the
        // panel was last filled.
        originalZoom = zoom;
        // A stored value that is not in the list, such as 175, selects OS Default while
        // originalZoom keeps 175.
        zoomBox.setSelectedItem(ZoomLevel.fromPercent(zoom));
    }

    private int getSelectedZoom() {
        ZoomLevel zoom = (ZoomLevel) zoomBox.getSelectedItem();
        if(zoom != null) {
            return zoom.percent;
        }
        // No selection counts as 0, the same as OS_DEFAULT.
        return 0;
    }

    @Override
    public void saveSettings() {
        if (originalZoom != getSelectedZoom()) {
            // The new value is stored before the prompt, so declining the restart still keeps it
            // in the preferences.
            Preferences.getInstance().put(PreferenceKeys.keyCurrentZoom, getSelectedZoom());
            
            if (ConfirmDialogs.confirm("Changing the zoom level requires a restart of this program.<br/>Do you want to restart now?")) {
                // restart after a short delay
                ComponentUtils.runLater(new RestartTask(this), 500);
            }
        }
    }

    @Override
    public boolean hasOwnPanel() {
        // no zoom option on macOS
        return !Constants.isMacOs();
    }

}
