package unnamed;

import javax.swing.JFileChooser;

/**
 * File chooser with a title; its show methods answer 0 (APPROVE_OPTION) when a file was chosen.
 */
public final class FileChooserDialog extends JFileChooser {

    public FileChooserDialog(String title) {
        setDialogTitle(title);
    }

    /** Offers the filter and makes it the current one. */
    public void addFilter(ExtensionFileFilter filter) {
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }
}
