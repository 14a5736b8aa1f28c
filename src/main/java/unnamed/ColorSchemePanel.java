/*
 * Radio-button page for the color scheme preference, which stores 0, 1 or 2 for standard, high
 * contrast and inverted. loadSettings selects the button for the stored value and records that
 * value in savedScheme. Each click then sets modified by comparing the selected scheme with that
 * record. saveSettings writes a changed scheme and offers a restart, which runs a delayed
 * ColorSchemeRestartRunnable.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public final class ColorSchemePanel extends SettingsPanel implements ActionListener {
    private ButtonGroup schemeGroup;
    private JRadioButton standardButton;
    private JRadioButton highContrastButton;
    private JRadioButton invertedButton;
    /**
     * -1 means not loaded yet. Every load records the scheme, so later comparisons use the value
     * stored when the panel was last filled.
     */
    private int savedScheme = -1;
    private boolean loading;

    /**
     * All three buttons share one group, so selecting one clears the others, and one indent
     * border; the zero minimum and the 21-pixel maximum height cap each row at 21 pixels high
     * while allowing any width.
     */
    public final void buildUi() {
        this.setLayout(new RowLayout());
        this.add(new JLabel("Color Scheme:"));
        this.add(Box.createVerticalStrut(3));
        Border indentBorder = BorderFactory.createEmptyBorder(0, 30, 0, 3);
        this.schemeGroup = new ButtonGroup();
        this.standardButton = new JRadioButton("Standard Colors");
        this.standardButton.setMinimumSize(new Dimension(0, 0));
        this.standardButton.setMaximumSize(new Dimension(2147483647, 21));
        this.standardButton.addActionListener(this);
        this.standardButton.setBorder(indentBorder);
        this.schemeGroup.add(this.standardButton);
        this.add(this.standardButton);
        this.highContrastButton = new JRadioButton("High Contrast");
        this.highContrastButton.setMinimumSize(new Dimension(0, 0));
        this.highContrastButton.setMaximumSize(new Dimension(2147483647, 21));
        this.highContrastButton.addActionListener(this);
        this.highContrastButton.setBorder(indentBorder);
        this.schemeGroup.add(this.highContrastButton);
        this.add(this.highContrastButton);
        this.invertedButton = new JRadioButton("High Contrast Inverted");
        this.invertedButton.setMinimumSize(new Dimension(0, 0));
        this.invertedButton.setMaximumSize(new Dimension(2147483647, 21));
        this.invertedButton.addActionListener(this);
        this.invertedButton.setBorder(indentBorder);
        this.schemeGroup.add(this.invertedButton);
        this.add(this.invertedButton);
    }

    public final void loadSettings() {
        // While loading is set, action events from the buttons are ignored, and the finally block
        // clears the flag even if reading the preference throws.
        this.loading = true;

        try {
            int scheme = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentColorScheme);
            this.standardButton.setSelected(scheme == 0);
            this.highContrastButton.setSelected(scheme == 1);
            this.invertedButton.setSelected(scheme == 2);
            this.savedScheme = scheme;
        } finally {
            this.loading = false;
        }

    }

    public final void actionPerformed(ActionEvent event) {
        if (this.loading) {
            return;
        }

        this.modified = this.savedScheme != this.getSelectedScheme();
    }

    /**
     * A stored value outside 0 to 2 leaves every button unselected, so this returns 0 and a later
     * save writes 0.
     */
    private int getSelectedScheme() {
        return this.highContrastButton.isSelected() ? 1 : (this.invertedButton.isSelected() ? 2 : 0);
    }

    public final void saveSettings() {
        // Compares with the value from the last load, so switching away and back to the loaded
        // scheme writes nothing and asks nothing.
        if(this.savedScheme != this.getSelectedScheme()) {
            Preferences.getInstance().put(PreferenceKeys.keyCurrentColorScheme, Integer.valueOf(this.getSelectedScheme()));
            if(ConfirmDialogs.confirm("Changing the color scheme requires a restart of this program.<br/>Do you want to restart now?")) {
                ComponentUtils.runLater(new ColorSchemeRestartRunnable(this), 500);
            }
        }

    }
}
