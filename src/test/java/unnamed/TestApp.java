package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.RulesJNI;
import com.selrimex.mt.jni.TTransAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program once for all tests, the way MidiTranslator.main does (the surefire
 * configuration points java.library.path at target/libmt.so and user.home into target/), and
 * waits for its main window. Also runs the program in a separate process.
 */
public final class TestApp {

	public static synchronized MainFrame start() throws Exception {
		if (MidiTranslator.getMainFrame() == null) {
			// no offer to restore auto-saved changes of an earlier test run
			deleteTree(new File(System.getProperty("user.home"), ".mt/TempProjects"));
			MidiTranslator.main(new String[0]);
		}
		waitFor(() -> MidiTranslator.startupDone && MidiTranslator.getMainFrame() != null
				&& MidiTranslator.getMainFrame().isShowing()
				&& (MidiTranslator.splashScreen == null || !MidiTranslator.splashScreen.isVisible()), "the main window");
		return MidiTranslator.getMainFrame();
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a modal dialog whose text contains the words, and presses its button. */
	public static void answerDialog(String words, String button) throws Exception {
		AtomicReference<AbstractButton> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
						&& dialogText((JDialog) w).contains(words)) {
					found.set(find((JDialog) w, AbstractButton.class, button));
				}
			}
			return found.get() != null;
		}, "a dialog saying " + words);
		SwingUtilities.invokeLater(found.get()::doClick);
	}

	private static String dialogText(java.awt.Container c) {
		StringBuilder b = new StringBuilder();
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JLabel) {
				b.append(((javax.swing.JLabel) child).getText());
			}
			if (child instanceof java.awt.Container) {
				b.append(dialogText((java.awt.Container) child));
			}
		}
		return b.toString();
	}

	/**
	 * Runs mainClass with the arguments in a new process of this test's class path, in home with
	 * its settings and its standard output (out.txt); the exit code, or -1 when it has not ended
	 * after a minute.
	 */
	public static int runProcess(File home, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(
				System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.desktop/java.awt.peer=ALL-UNNAMED",
				"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Duser.home=" + home.getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(List.of(args));
		home.mkdirs();
		Process p = new ProcessBuilder(cmd).directory(home).inheritIO().redirectOutput(new File(home, "out.txt")).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			return -1;
		}
		return p.exitValue();
	}

	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	// Shared by the tests of several areas.

	/** The main window, once started. */
	static MainFrame frame;

	interface Step {
		void run() throws Exception;
	}

	static void edt(Step step) throws Exception {
		onEdt(() -> {
			step.run();
			return null;
		});
	}

	static SidePanel side() {
		return frame.getRightPane();
	}

	/** The first component of the type (with that text, if given) inside c. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof AbstractButton
					? ((AbstractButton) child).getText() : ((JLabel) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			else if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The texts of the labels inside c. */
	static String text(Container c) {
		StringBuilder b = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof CollapsibleLabel)
				b.append(((CollapsibleLabel) child).fullText).append('\n');
			else if (child instanceof JLabel)
				b.append(((JLabel) child).getText()).append('\n');
			if (child instanceof Container)
				b.append(text((Container) child));
		}
		return b.toString();
	}

	/** Presses the menu item; its command has run on return unless it opened a dialog. */
	static void click(String menu, String item) throws Exception {
		edt(() -> find(find(frame.getJMenuBar(), JMenu.class, menu), JMenuItem.class, item).doClick());
		edt(() -> {
		});
	}

	/** Clicks a menu item without waiting, for an item that opens a modal dialog. */
	static void clickLater(String menu, String item) {
		SwingUtilities.invokeLater(() -> find(find(frame.getJMenuBar(), JMenu.class, menu), JMenuItem.class, item).doClick());
	}

	/** A left click (count 1 or 2) at x, y. */
	static void mouse(Component c, int x, int y, int count) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false, MouseEvent.BUTTON1));
	}

	/** A new project with one preset holding the named translators, the last one selected. */
	static void project(String... translators) throws Exception {
		frame = start();
		edt(() -> AppController.getInstance().setModified(false));
		click("File", "New");
		click("Edit", "Add Preset");
		for (String t : translators) {
			click("Edit", "Add Translator");
			edt(() -> find(side().getTranslatorOptions(), JTextField.class, null).setText(t));
		}
	}

	/** Chooses the file in the file chooser that is showing. */
	static void choose(File file) throws Exception {
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (chooser[0] = find((JDialog) w, JFileChooser.class, null)) != null)
					return true;
			return false;
		}, "a file chooser");
		SwingUtilities.invokeLater(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	static JDialog dialog(String title) throws Exception {
		JDialog[] d = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith(title))
					d[0] = (JDialog) w;
			return d[0] != null;
		}, title);
		return d[0];
	}

	/** The messages of the log, from the first use of TestApp on. */
	static final List<String> log = new CopyOnWriteArrayList<>();

	static {
		DeviceEventDispatcher.getInstance().logEvent.add((m, n) -> log.add(m));
	}

	/** The log window open, every stream ticked, no times, no filter, emptied. */
	static LogWindow openLog() throws Exception {
		frame = start();
		click("View", "Log Window");
		LogWindow[] log = new LogWindow[1];
		edt(() -> {
			log[0] = (LogWindow) BaseWindow.open(LogWindow.class);
			for (String box : new String[] { "Incoming", "Rules", "Outgoing", "MIDI IN", "MIDI OUT" })
				find(log[0].getActionTarget(), JCheckBox.class, box).setSelected(true);
			find(log[0].getActionTarget(), JCheckBox.class, "Timestamped").setSelected(false);
			((JTextComponent) log[0].filterComboBox.getEditor().getEditorComponent()).setText("");
			find(log[0].getActionTarget(), AbstractButton.class, "Clear").doClick();
		});
		return log[0];
	}

	/** The Incoming or Outgoing row of the translator section. */
	static IncomingActionPanel row(boolean incoming) {
		return (IncomingActionPanel) (incoming ? side().getIncomingPanel() : side().getOutgoingPanel()).content;
	}

	/** Chooses the type in the row's combo, as the user does; the editor shown for it. */
	static AbstractEditor choose(boolean incoming, TTransType type) {
		row(incoming).getComboPanel().getCombo().setSelectedItem(type);
		return row(incoming).body;
	}

	/** The row's message line, "" while it is hidden. */
	static String message(boolean incoming) {
		LabeledComboPanel line = row(incoming).getComboPanel();
		return line.isClear() ? "" : find(line, CollapsibleLabel.class, null).fullText;
	}

	/** The outgoing action of the selected translator. */
	static TTransAction out() {
		return AppController.getInstance().getActiveAction();
	}

	/** A new project whose one translator has these rules and a description; it is selected. */
	static RulesEditorPanel showRules(String... rules) throws Exception {
		frame = start();
		edt(() -> {
			ProjectJNI.newProject();
			ProjectJNI.addTranslator(ProjectJNI.addPreset(0, "P"), 0, "T");
			RulesJNI.parseCode(0, 0, String.join("\n", rules));
			MTHighLevel.setRuleDescription(0, 0, "desc");
			AppController.getInstance().setModified(false);
			TranslatorList.select(0, 0);
		});
		return ((RulesPanel) side().getRulesPanel().content).getWizardPanel();
	}

	/** A pty pair linked as target/pty/name0 and name1; their device paths once they are there. */
	static Process pair(String name, String[] paths) throws Exception {
		File dir = new File("target/pty");
		dir.mkdirs();
		File a = new File(dir, name + "0"), b = new File(dir, name + "1");
		Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b).start();
		waitFor(() -> a.exists() && b.exists(), "the pty pair");
		paths[0] = a.getCanonicalPath();
		paths[1] = b.getCanonicalPath();
		System.setProperty("mt.serialPorts", System.getProperty("mt.serialPorts", "") + "," + a + "," + b);
		return p;
	}
}
