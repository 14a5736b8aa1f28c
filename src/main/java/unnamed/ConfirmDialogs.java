package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The program's modal message and question dialogs. Texts may hold HTML line breaks and bold.
 * Dialogs open over the active window, or over the main window when none is active.
 */
public final class ConfirmDialogs {
	private static final ConfirmDialogs INSTANCE = new ConfirmDialogs();

	private ConfirmDialogs() {
	}

	public static ConfirmDialogs getInstance() {
		return INSTANCE;
	}

	public static Window getMainWindow() {
		return MidiTranslator.getMainFrame();
	}

	public static Window getActiveWindow() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : getMainWindow();
	}

	private static String html(String s) {
		return "<html>" + s + "</html>";
	}

	private static String title() {
		return MTHighLevel.getAppFullName();
	}

	public static void showError(String message) {
		JOptionPane.showMessageDialog(getActiveWindow(), html(message), title(), JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarning(String message) {
		JOptionPane.showMessageDialog(getActiveWindow(), html(message), title(), JOptionPane.WARNING_MESSAGE);
	}

	public static void showInfo(String message) {
		JOptionPane.showMessageDialog(getActiveWindow(), html(message), title(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Yes/No question; true for Yes. */
	public static boolean confirm(String question) {
		return JOptionPane.showConfirmDialog(getActiveWindow(), html(question), title(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/** Yes/No/Cancel question; JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION. */
	public static int ask(String question) {
		int r = JOptionPane.showConfirmDialog(getActiveWindow(), html(question), title(),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		return r == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : r;
	}

	/** A message with OK and one more button; true when the extra button was pressed. */
	public static boolean showMessageWithButton(String message, String button) {
		Object[] options = { "OK", button };
		return JOptionPane.showOptionDialog(getActiveWindow(), html(message), title(), JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[0]) == 1;
	}

	/** Shows the message without waiting for it to be closed. */
	public void show(StandardMessage message, Component parent) {
		JOptionPane pane = new JOptionPane(html(message.text), message.messageType);
		JDialog dialog = pane.createDialog(parent != null ? parent : getActiveWindow(), title());
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	/** Asks the question, Yes/No; JOptionPane.YES_OPTION (0) or NO_OPTION (1). */
	public int ask(StandardMessage question, Component parent) {
		int r = JOptionPane.showConfirmDialog(parent != null ? parent : getActiveWindow(), html(question.text), title(),
				JOptionPane.YES_NO_OPTION, question.messageType);
		return r == JOptionPane.YES_OPTION ? r : JOptionPane.NO_OPTION;
	}
}
