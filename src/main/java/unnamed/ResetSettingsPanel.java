/*
 * Page with two actions: resetting all program settings and removing every MIDI alias. Both ask
 * for confirmation first and report failures in an error dialog. The reset replaces the settings
 * file with an empty one, imports preferences from it and offers a delayed restart. Alias removal
 * reports how many aliases went. Nothing is edited, so load and save do nothing.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;

public final class ResetSettingsPanel extends SettingsPanel implements ActionListener {
    private JButton resetButton;
    private JButton removeAliasesButton;

    public final void buildUi() {
        this.setLayout(new RowLayout(0, true, true));
        List buttons = new ArrayList(2);
        this.add(new CollapsibleLabel("Click this button to reset all settings."));
        this.resetButton = new JButton("Reset All");
        this.resetButton.addActionListener(this);
        this.add(this.resetButton);
        buttons.add(this.resetButton);
        this.add(Box.createVerticalStrut(10));
        this.add(new CollapsibleLabel("Click this button to remove all MIDI aliases."));
        this.add(new CollapsibleLabel("Note: opening a project file with MIDI alias definitions will create those aliases."));
        this.removeAliasesButton = new JButton("Remove MIDI Aliases");
        this.removeAliasesButton.addActionListener(this);
        this.add(this.removeAliasesButton);
        buttons.add(this.removeAliasesButton);
        this.add(Box.createVerticalStrut(3));

        // give all buttons the width of the widest one plus some padding
        int maxWidth = 0;
        for (Component button : (List<Component>) buttons) {
            int width;
            if ((width = button.getPreferredSize().width) > maxWidth) {
                maxWidth = width;
            }
        }

        // Example: preferred widths of 80 and 130 give both buttons 136, fixed as preferred,
        // minimum and maximum size so the layout can neither stretch nor shrink them.
        maxWidth += 6;
        Iterator iterator = buttons.iterator();

        while(iterator.hasNext()) {
            Component button = (Component)iterator.next();
            Dimension size;
            (size = button.getPreferredSize()).width = maxWidth;
            // Only the width was replaced; each button keeps its own preferred height.
            button.setPreferredSize(size);
            button.setMinimumSize(size);
            button.setMaximumSize(size);
        }
    }

    public final void loadSettings() {
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.resetButton) {
            if (ConfirmDialogs.confirm("Do you really want to reset all program settings to defaults?")) {
                try {
                    // Steps run in order: reset the actions, clear the stored filename, delete the
                    // settings file and create it empty, then import that empty file; an exception
                    // at any step skips the rest, including the restart offer.
                    ActionDispatcher.resetAll();
                    Preferences preferences;
                    (preferences = Preferences.getInstance()).filename = "";
                    File settingsFile;
                    (settingsFile = new File(MTHighLevel.getSettingsFilenameForWriting())).delete();
                    settingsFile.createNewFile();
                    preferences.importFromFile(settingsFile.getAbsolutePath());
                    if(ConfirmDialogs.confirm(
                            "A restart of this program is required.<br/>Do you want to restart now?")) {
                        ComponentUtils.runLater(new ResetRestartRunnable(this), 500);
                    }
                } catch (Exception e) {
                    ConfirmDialogs.showError(e.getLocalizedMessage());
                }
            }
        } else if (event.getSource() == this.removeAliasesButton) {
            boolean confirmed;
            // A non-empty project gets wording saying it will be closed first; the removal itself
            // is the same call either way.
            if (MTHighLevel.isProjectNonEmpty()) {
                confirmed = ConfirmDialogs.confirm("Do you really want to close the current project file and then remove all MIDI aliases?");
            } else {
                confirmed = ConfirmDialogs.confirm("Do you really want to remove all MIDI aliases?");
            }

            if(confirmed) {
                try {
                    int removedCount;
                    if ((removedCount = MIDI.removeAllAliases()) > 0) {
                        // The view is refreshed only when something was removed.
                        AppController.getInstance().refresh();
                    }

                    // Messages by count: 0 says there was nothing, 1 uses singular wording, and
                    // any other count is named, e.g. "Successfully removed 3 aliases."
                    if (removedCount == 0) {
                        ConfirmDialogs.showInfo("There has not been any alias to remove.");
                    } else if (removedCount == 1) {
                        ConfirmDialogs.showInfo("The one existing alias has been removed.");
                    } else {
                        ConfirmDialogs.showInfo("Successfully removed " + removedCount + " aliases.");
                    }
                } catch (Exception e) {
                    ConfirmDialogs.showError(e.getLocalizedMessage());
                }
            }
        }
    }

    public final void saveSettings() {
    }
}
