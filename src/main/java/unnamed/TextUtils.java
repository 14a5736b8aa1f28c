package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Helpers for texts the user edits.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Lets the user pick a file, starting at the file the text names, and gives the chosen
     * file's full path, or null when the choice is cancelled.
     */
    public static String chooseFile(String filename) {
        JFileChooser chooser = new JFileChooser();
        if (filename != null && !filename.trim().isEmpty()) {
            chooser.setSelectedFile(new File(filename.trim()));
        }
        if (chooser.showOpenDialog(ConfirmDialogs.getActiveWindow()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
