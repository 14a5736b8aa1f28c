package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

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
				&& MidiTranslator.getMainFrame().isShowing(), "the main window");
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
						&& text((JDialog) w).contains(words)) {
					found.set(find((JDialog) w, button));
				}
			}
			return found.get() != null;
		}, "a dialog saying " + words);
		SwingUtilities.invokeLater(found.get()::doClick);
	}

	private static String text(java.awt.Container c) {
		StringBuilder b = new StringBuilder();
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JLabel) {
				b.append(((javax.swing.JLabel) child).getText());
			}
			if (child instanceof java.awt.Container) {
				b.append(text((java.awt.Container) child));
			}
		}
		return b.toString();
	}

	private static AbstractButton find(java.awt.Container c, String label) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			AbstractButton b = child instanceof java.awt.Container ? find((java.awt.Container) child, label) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Runs mainClass with the arguments in a new process of this test's class path, with its
	 * settings in home; the exit code, or -1 when it has not ended after a minute.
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
		Process p = new ProcessBuilder(cmd).inheritIO().start();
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
}
