package unnamed;

import javax.swing.JOptionPane;

/**
 * The standing messages that ConfirmDialogs shows or asks, with their text and kind.
 */
public enum StandardMessage {
	logInfo("Logging writes every event the engine processes into the log window,<br>"
			+ "which slows processing down. Stop the logger while you do not need it.",
			JOptionPane.INFORMATION_MESSAGE),
	overrideFileQuestion("The file already exists.<br>Do you want to replace it?",
			JOptionPane.QUESTION_MESSAGE);

	final String text;
	final int messageType;

	StandardMessage(String text, int messageType) {
		this.text = text;
		this.messageType = messageType;
	}
}
