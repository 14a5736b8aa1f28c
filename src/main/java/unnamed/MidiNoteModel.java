package unnamed;

import com.selrimex.mt.jni.MIDI;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Combo model for MIDI notes 0..127. The octave for middle C is static and shared by all
 * instances, so a change reaches every combo.
 */
public class MidiNoteModel implements ComboBoxModel {
    private Object selectedItem;
    private static int middleCOctave;

    private static final String[] noteNames;

    public MidiNoteModel() {
        super();
        // Each new model reads the octave again; before any instance exists it is 4.
        MidiNoteModel.middleCOctave = MIDI.getMidiNoteNameOctaveForMiddleC();
    }

    @Override
    public int getSize() {
        return 128;
    }

    public String getLabel(final int n) {
        // Example: n = 60 with middleCOctave 4 gives 60/12 = 5, 5 + (4 - 5) = 4, so "60 - C4".
        // With 3 it is "60 - C3". n must not be negative.
        return n + " - " + MidiNoteModel.noteNames[n % 12] + (n / 12 + (MidiNoteModel.middleCOctave - 5));
    }

    @Override
    public Object getElementAt(final int n) {
        return this.getLabel(n);
    }

    @Override
    public void addListDataListener(final ListDataListener listDataListener) {
        // Attaching a combo refreshes the shared octave, so labels follow the current setting.
        MidiNoteModel.middleCOctave = MIDI.getMidiNoteNameOctaveForMiddleC();
    }

    @Override
    public void removeListDataListener(final ListDataListener listDataListener) {
    }

    @Override
    public void setSelectedItem(final Object selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    public static String getMiddleCName() {
        return MIDI.getOctaveMiddleCString(MidiNoteModel.middleCOctave);
    }

    static {
        middleCOctave = 4;
        noteNames = new String[] { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };
    }
}
