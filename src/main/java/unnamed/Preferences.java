package unnamed;

import com.selrimex.mt.jni.AppSettings;
import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;

import java.io.File;
import java.io.IOException;

/**
 * The program's settings, kept by the engine's settings store (AppSettings) under each key's
 * section and key. A value never written reads as the key's default.
 */
public final class Preferences {
    private static Preferences instance;

    /** The settings file that save writes; empty after a reset, so nothing is written back. */
    public String filename;
    private boolean initialized;
    private String initialFile;

    private Preferences() {
        this.filename = MTHighLevel.getSettingsFilenameForWriting();
        new File(this.filename).getAbsoluteFile().getParentFile().mkdirs();
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public boolean getBoolean(PreferenceKeys key) {
        return AppSettings.getBool(key.section, key.key, Boolean.TRUE.equals(key.value));
    }

    public int getInt(PreferenceKeys key) {
        return AppSettings.getInt(key.section, key.key, key.value instanceof Integer ? ((Integer) key.value).intValue() : 0);
    }

    public String getString(PreferenceKeys key) {
        return AppSettings.getString(key.section, key.key, key.value == null ? "" : key.value.toString());
    }

    /** True when the settings hold a value of their own for the key. */
    public boolean has(PreferenceKeys key) {
        return AppSettings.getString(key.section, key.key, null) != null;
    }

    public void put(PreferenceKeys key, Object value) {
        if (value instanceof Boolean) {
            AppSettings.setBool(key.section, key.key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            AppSettings.setInt(key.section, key.key, ((Integer) value).intValue());
        } else {
            AppSettings.setString(key.section, key.key, String.valueOf(value));
        }
    }

    public void save() {
        if (!this.filename.isEmpty()) {
            AppSettings.save();
        }
    }

    public void exportToFile(String path) throws IOException {
        if (!AppSettings.exportTo(path)) {
            throw new IOException("cannot write the settings to " + path);
        }
    }

    /** Replaces all settings with those of the file. */
    public void importFromFile(String path) throws IOException {
        if (!AppSettings.importFrom(path)) {
            throw new IOException("cannot read the settings from " + path);
        }
    }

    /** Applies the stored virtual MIDI port count to the driver. */
    public void onVirtualMidiDriverInstalled() {
        MIDI.setVirtualMidiPortCount(getInt(PreferenceKeys.keyCurrentVirtualMidiPortsCount));
    }

    /** Hands the engine what it needs from the settings before any window shows a note name. */
    public void beforeGuiCreation() {
        MIDI.setMidiNoteNameOctaveForMiddleC(getInt(PreferenceKeys.keyCurrentOctaveForMiddleC));
    }

    /** From now on files are opened at once; a file handed over before is opened now. */
    public void afterGuiCreation() {
        String file;
        synchronized (this) {
            this.initialized = true;
            file = this.initialFile;
            this.initialFile = null;
        }
        if (file != null) {
            AppController.openProject(new File(file), true, true);
        }
    }

    public synchronized boolean isInitialized() {
        return this.initialized;
    }

    /** A project file to open once the main window exists. */
    public synchronized void setInitialFile(String path) {
        this.initialFile = path;
    }

    public void onExit() {
        save();
    }
}
