/*
 * Checks the main window as started in the test process and, through child processes started by
 * TestApp.runProcess, what the command line and a second start do. The nested Driver is the main
 * class of some of those children: it moves the window, restarts or checks the bounds, and reports
 * through its exit code and through files it creates in its own home folder. Because every test in
 * the process shares one running program, the tests that mark the project modified or add to it
 * clear the modified flag again, so that a later New or exit does not ask.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startShowsTheMainWindow() throws Exception {
		MainFrame f = TestApp.start();
		// The window's bounds as started in this process; Driver moves the window only in its own
		// home folder, so these bounds stay as they are here.
		assertEquals(new Rectangle(100, 100, 920, 610), TestApp.onEdt(f::getBounds));
		assertTrue(f.getTitle().startsWith(ProjectJNI.getProjectName() + " - " + MTHighLevel.getAppFullName()));
		assertTrue(f.getJMenuBar() instanceof MainMenuBar);
		assertTrue(MainToolBar.getInstance().engineButton.isShowing());
		assertTrue(f.getLeftPane().getTopPanel().isShowing());
		assertTrue(f.getRightPane().getParent() != null);
		// TestApp.text joins the texts of the labels, each followed by a newline, so the splash
		// can be checked line by line once it is gone.
		TestApp.waitFor(() -> !MidiTranslator.splashScreen.isVisible(), "the splash to close");
		// the splash showed the edition as a trial, the version and the copyright
		String splash = TestApp.text(MidiTranslator.splashScreen.getContentPane());
		assertTrue(splash.startsWith(MTHighLevel.getEdition() + " Trial \n") && splash.indexOf("Trial") == splash.lastIndexOf("Trial")
				&& splash.contains(Constants.getFullVersionString() + "\n" + MTHighLevel.getCopyrightNotice()), splash);
	}

	@Test
	void commandLineMinimizesAndMaximizes() throws Exception {
		MainFrame f = TestApp.start();
		// The arguments are set and parsed first; handleLaunch then applies them to the frame that
		// is already running.
		MTHighLevel.setCommandLineArgs(new String[] { "-minimize" });
		MTHighLevel.parseCommandLineArgs();
		TestApp.onEdt(() -> { f.handleLaunch(false); return null; });
		TestApp.waitFor(f::isMinimized, "the window to iconify");
		f.showWindow(true);
		TestApp.waitFor(() -> !f.isMinimized(), "the window to come back");
		MTHighLevel.setCommandLineArgs(new String[] { "-maximize" });
		MTHighLevel.parseCommandLineArgs();
		TestApp.onEdt(() -> { f.handleLaunch(false); return null; });
		assertTrue(f.isShowing());
		// Maximizing is checked only where the toolkit supports it; the frame is set back to
		// normal so later tests start unmaximized.
		if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			TestApp.waitFor(() -> (f.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0, "the window to maximize");
			TestApp.onEdt(() -> { f.setExtendedState(Frame.NORMAL); return null; });
		}
		// -close ends a new start before any window exists; -debug switches logging on
		File home = new File("target/home-close");
		// The process exits with 0, and its standard output, captured in out.txt in that home,
		// holds an INFO line, so logging was on.
		assertEquals(0, TestApp.runProcess(home, MidiTranslator.class.getName(), "-close", "-debug"));
		assertTrue(Files.readString(new File(home, "out.txt").toPath()).contains("INFO [Constants]"));
		// a project file named on the command line is opened when the start is done
		File file = new File(System.getProperty("user.home"), "cl.bmtp");
		// The project is saved to a file and replaced by a new one; running the startup-done task
		// with that path as the only argument must open it again.
		TestApp.onEdt(() -> ProjectJNI.saveProject(file.getPath()));
		TestApp.onEdt(() -> { AppController.newProject(); return null; });
		MTHighLevel.setCommandLineArgs(new String[] { file.getPath() });
		MTHighLevel.parseCommandLineArgs();
		TestApp.onEdt(() -> { MidiTranslator.getStartupDoneTask().run(); return null; });
		assertEquals(file.getAbsolutePath(), ProjectJNI.getProjectFileName());
	}

	@Test
	void sidePanelSwitchesSectionsAndHides() throws Exception {
		TestApp.project("A");
		MainFrame f = TestApp.frame;
		SidePanel side = f.getRightPane();
		// For each mode, activating it shows that mode's section and hides every other one, and
		// the section has a first row.
		for (AppMode m : AppMode.values()) {
			TestApp.onEdt(() -> { ActionDispatcher.activate(m, 0); return null; });
			for (AppMode other : AppMode.values()) {
				assertEquals(m == other, side.getSection(other).isVisible());
			}
			assertNotNull(side.getSection(m).getRow(0));
		}
		TestApp.onEdt(() -> { f.setSideVisible(false); return null; });
		assertFalse(side.isVisible());
		TestApp.onEdt(() -> { f.setSideVisible(true); return null; });
		int width = TestApp.onEdt(f::getSideWidth);
		// Once shown again, the side panel is at least 60 pixels wide and leaves at least 60
		// pixels of the frame for the rest.
		assertTrue(side.isVisible() && width >= 60 && width <= f.getWidth() - 60, "width " + width);
		// a long hint does not make its row wider than the side panel
		TestApp.onEdt(() -> { ActionDispatcher.activate(AppMode.PRESET, 0); return null; });
		int row = TestApp.onEdt(() -> side.getPresetMidiPorts().getWidth());
		// The preset's MIDI ports row has a real width that fits inside the side panel.
		assertTrue(row > 0 && row <= side.getWidth(), "row width " + row);
	}

	@Test
	void minimizeRestoreAndSecondStart() throws Exception {
		MainFrame f = TestApp.start();
		TestApp.onEdt(() -> { f.minimizeSafely(); return null; });
		TestApp.waitFor(f::isMinimized, "the window to iconify");
		// a second start brings the running window back and ends
		File home = new File(System.getProperty("user.home"));
		// The second start uses the same home folder as this process, exits with 0, and the
		// minimized window comes back.
		assertEquals(0, TestApp.runProcess(home, MidiTranslator.class.getName()));
		TestApp.waitFor(() -> !f.isMinimized(), "the window to come back");
		// and raises it over another window
		JWindow cover = TestApp.onEdt(() -> { JWindow w = new JWindow(); w.getContentPane().setBackground(Color.RED); w.setBounds(f.getBounds()); w.setVisible(true); return w; });
		Robot robot = new Robot();
		TestApp.waitFor(() -> robot.getPixelColor(f.getX() + 300, f.getY() + 300).equals(Color.RED), "the window covered");
		// After another start the same pixel is no longer red, so the frame has been raised above
		// the cover.
		assertEquals(0, TestApp.runProcess(home, MidiTranslator.class.getName()));
		TestApp.waitFor(() -> !robot.getPixelColor(f.getX() + 300, f.getY() + 300).equals(Color.RED), "the window on top");
		cover.dispose();
		// a project file named relative to the folder of the second start (home) is opened
		File song = new File(home, "song.bmtp");
		// The modified flag is cleared before New so that no question blocks it.
		TestApp.onEdt(() -> { ProjectJNI.saveProject(song.getPath()); AppController.getInstance().setModified(false); AppController.newProject(); return null; });
		// The process runs with home as its working folder, so the relative name song.bmtp
		// resolves to the file saved there.
		assertEquals(0, TestApp.runProcess(home, MidiTranslator.class.getName(), "song.bmtp"));
		TestApp.waitFor(() -> song.getAbsolutePath().equals(ProjectJNI.getProjectFileName()), "the project opened");
	}

	@Test
	void boundsAreKeptForTheNextStart() throws Exception {
		// A fresh home, so the settings file read afterwards can only have been written by this
		// run.
		File home = new File("target/home-bounds");
		TestApp.deleteTree(home);
		assertEquals(0, TestApp.runProcess(home, Driver.class.getName(), "move"));
		String settings = Files.readString(new File(home, ".mt/settings.ini").toPath());
		// The settings keep the moved left edge, 150, and the window as visible.
		assertTrue(settings.contains("MainLeft=150") && settings.contains("MainVisible=true"), settings);
		// Without arguments, Driver exits with 0 only if the window comes back with the bounds the
		// first run gave it.
		assertEquals(0, TestApp.runProcess(home, Driver.class.getName()));
	}

	@Test
	void restartStartsTheProgramAgain() throws Exception {
		File home = new File("target/home-restart");
		TestApp.deleteTree(home);
		assertEquals(0, TestApp.runProcess(home, Driver.class.getName(), "restart"));
		// The first run exits with 0, but the wait is for the file made by the program restarted
		// from it.
		TestApp.waitFor(() -> new File(home, "restarted").exists(), "the program started again");
	}

	/**
	 * Started in its own process: moves the window and exits, restarts, or checks the window is
	 * back where it was moved.
	 */
	static final class Driver {
		/**
		 * Exit codes show where a run went wrong: 3 for wrong bounds, 4 when exit or restart
		 * returned, 5 when the restarted program could not create its marker file.
		 */
		public static void main(String[] args) throws Exception {
			MainFrame f = TestApp.start();
			Rectangle moved = new Rectangle(150, 120, 700, 500);
			// The marker decides between the two restart cases: createNewFile is true only for the
			// first run in a home, so the run started again sees the marker already there.
			File started = new File(System.getProperty("user.home"), "started");
			if (args.length > 0 && args[0].equals("move")) {
				TestApp.onEdt(() -> { f.setBounds(moved); return null; });
				TestApp.onEdt(() -> { AppController.exit(false); return null; });
				System.exit(4); // exit did not end the program
			} else if (args.length > 0 && started.createNewFile()) {
				TestApp.onEdt(() -> { AppController.restart(true); return null; });
				// Reached only if restart returns instead of ending the program.
				System.exit(4);
			} else if (args.length > 0) { // the restarted program
				System.exit(new File(started.getParent(), "restarted").createNewFile() ? 0 : 5);
			}
			// Reached with no arguments: 0 when the window has the moved bounds, else 3.
			System.exit(moved.equals(TestApp.onEdt(f::getBounds)) ? 0 : 3);
		}
	}

	@Test
	void exitWithUnsavedChangesAsksFirst() throws Exception {
		MainFrame f = TestApp.start();
		// Marking the project modified adds the star that the title check relies on.
		TestApp.onEdt(() -> { AppController.getInstance().setModified(true); return null; });
		assertTrue(f.getTitle().endsWith(" *"));
		// File item 7 is Exit, as the menu test checks; its action is run directly, and Cancel in
		// the unsaved changes question keeps the program and the flag.
		MainMenuBar.getInstance().getMenu(0).getItem(7).getAction().actionPerformed(null);
		TestApp.answerDialog("unsaved changes", "Cancel");
		TestApp.waitFor(() -> f.isDisplayable() && AppController.getInstance().modified, "the program to stay");
		// the window's close button asks too
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		TestApp.answerDialog("unsaved changes", "Cancel");
		TestApp.waitFor(() -> f.isDisplayable() && AppController.getInstance().modified, "the program to stay");
		// Cleared so later tests can exit or start a new project without being asked.
		TestApp.onEdt(() -> { AppController.getInstance().setModified(false); return null; });
	}

	@Test
	void menusHoldTheirItemsAndDispatch() throws Exception {
		MainFrame f = TestApp.start();
		JMenuBar bar = f.getJMenuBar();
		String[] names = { "File", "Edit", "View", "MIDI", "Tablet", "Help" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], bar.getMenu(i).getText());
		}
		JMenu file = bar.getMenu(0);
		assertEquals("New", file.getItem(0).getText());
		// New uses N with the platform's menu shortcut mask, as exposed by MenuResources.
		assertEquals(KeyStroke.getKeyStroke('N', MenuResources.menuShortcutMask), file.getItem(0).getAccelerator());
		assertEquals("Exit", file.getItem(7).getText());
		assertEquals(3, bar.getMenu(2).getItemCount());
		// The MIDI menu holds two components besides the MidiItem.COUNT items.
		assertEquals(MidiItem.COUNT + 2, bar.getMenu(3).getMenuComponentCount());
		// The toolbar's engine button shares the panic action of the MIDI menu.
		assertEquals(MidiMenuActions.getAction(MidiItem.panicMidi), MainToolBar.getInstance().engineButton.getAction());
		int presets = ProjectJNI.getPresetCount();
		// Edit item 0 adds a preset; the wait is for the count to grow by exactly one, and the
		// modified flag is cleared afterwards.
		TestApp.onEdt(() -> { bar.getMenu(1).getItem(0).doClick(); return null; });
		TestApp.waitFor(() -> ProjectJNI.getPresetCount() == presets + 1, "Edit > Add Preset");
		TestApp.onEdt(() -> { AppController.getInstance().setModified(false); return null; });
	}
}
