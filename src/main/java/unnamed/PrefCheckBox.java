package unnamed;

import javax.swing.JCheckBox;

/**
 * Check box for a Boolean preference, labelled with the key's label. load shows the stored value
 * and save stores the shown one.
 */
public final class PrefCheckBox extends JCheckBox {
    private final PreferenceKeys key;

    public PrefCheckBox(PreferenceKeys key) {
        super(key.label);
        this.key = key;
    }

    public void load() {
        setSelected(Preferences.getInstance().getBoolean(this.key));
    }

    public void save() {
        Preferences.getInstance().put(this.key, Boolean.valueOf(isSelected()));
    }

    /** True when the shown value differs from the stored one. */
    public boolean isChanged() {
        return isSelected() != Preferences.getInstance().getBoolean(this.key);
    }
}
