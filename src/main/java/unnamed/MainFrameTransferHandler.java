/*
 * Accepts a paste or drop when MainFrame.canImport does, then opens the extracted file as a
 * project only if it is a project file that exists; anything else is refused.
 */
package unnamed;

import java.io.File;

import javax.swing.TransferHandler;

/**
 * Opens a project file pasted or dropped onto the main window.
 */
final class MainFrameTransferHandler extends TransferHandler {

	MainFrameTransferHandler(MainFrame frame) {
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return MainFrame.canImport(support);
	}

	@Override
	public boolean importData(TransferSupport support) {
		File file = MainFrame.extractFile(support.getTransferable());
		if (FileUtils.isBmtpFile(file) && file.exists()) {
			AppController.openProject(file, false, true);
			return true;
		}
		return false;
	}
}
