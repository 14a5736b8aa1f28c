/*
 * Combo-box page that chooses which octave number names middle C: 3, 4 or 5, held at list indexes
 * 0, 1 and 2. loadSettings selects the entry for the stored value. Each click marks the page
 * modified when the choice differs from that value. saveSettings stores a new octave, passes it to
 * the MIDI layer and queues a redisplay so note names update.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class MiddleCOctavePanel extends SettingsPanel implements ActionListener {
    private JComboBox octaveCombo;
    private int savedOctave = -1;
    private boolean loading;

    public final void buildUi() {
        this.setLayout(new RowLayout(true, true));
        this.add(new JLabel("Display of middle C (MIDI note number 60):"));
        this.add(Box.createVerticalStrut(3));

        this.octaveCombo = new JComboBox();
        this.octaveCombo.addItem(MIDI.getOctaveMiddleCString(3));
        this.octaveCombo.addItem(MIDI.getOctaveMiddleCString(4));
        this.octaveCombo.addItem(MIDI.getOctaveMiddleCString(5));

        this.octaveCombo.setMaximumRowCount(20);
        this.octaveCombo.addActionListener(this);
        this.octaveCombo.setAlignmentX(0.1F);
        ComponentUtils.setFixedSize(this.octaveCombo, this.octaveCombo.getPreferredSize().width + 10, 21);
        this.add(this.octaveCombo);
    }

    public final void loadSettings() {
        // setSelectedIndex fires action events, so the flag stops actionPerformed from comparing
        // against the old savedOctave before it is updated below.
        this.loading = true;

        try {
            int octave;
            if (((octave = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentOctaveForMiddleC)) == 3)) {
                this.octaveCombo.setSelectedIndex(0);
            } else if (octave == 5) {
                this.octaveCombo.setSelectedIndex(2);
            } else {
                // Any stored value other than 3 or 5 shows as 4; savedOctave keeps the raw value,
                // so a stored 7 shows 4 and the next save writes 4.
                this.octaveCombo.setSelectedIndex(1);
            }

            this.savedOctave = octave;
        } finally {
            this.loading = false;
        }
    }

    public final void actionPerformed(ActionEvent event) {
        if (this.loading) {
            return;
        }

        this.modified = this.savedOctave != this.getSelectedOctave();
    }

    private int getSelectedOctave() {
        return this.octaveCombo.getSelectedIndex() == 0 ? 3 : this.octaveCombo.getSelectedIndex() == 2 ? 5 : 4;
    }

    public final void saveSettings() {
        int octave;
        if (this.savedOctave != (octave = this.getSelectedOctave())) {
            Preferences.getInstance().put(PreferenceKeys.keyCurrentOctaveForMiddleC, Integer.valueOf(octave));
            MIDI.setMidiNoteNameOctaveForMiddleC(octave);
            SwingUtilities.invokeLater(new RedisplayPresetRunnable(this));
        }

    }
}
