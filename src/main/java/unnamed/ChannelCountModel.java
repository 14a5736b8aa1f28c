package unnamed;

/**
 * Sixteen entries: index 0 is "Zone off", 1 is "1 channel", others "n channels".
 */
public final class ChannelCountModel extends MidiNoteModel {
    @Override
    public final int getSize() {
        return 16;
    }

    @Override
    public final String getLabel(int i) {
        return (i == 0) ? "Zone off" : ((i == 1) ? "1 channel" : (i + " channels"));
    }

    @Override
    public final Object getElementAt(int i) {
        return this.getLabel(i);
    }
}
