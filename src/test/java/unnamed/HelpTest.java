package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.find;
import static unnamed.TestApp.mouse;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The Help menu, About and licence dialogs, links. There is no browser or PDF viewer
 * here, so what a link opens shows as the error naming it. The program runs as a debug build
 * (Constants.DEBUG, as read from the build info at start-up), which adds the purchase reminders.
 */
class HelpTest {
	static {
		// the build info is read first (it sets DEBUG from the engine), as the start-up does
		Constants.getFullVersionString();
		Constants.DEBUG = true;
	}

	/** The Help menu's item for id, or null when the menu leaves it out. */
	static JMenuItem item(HelpItem id) throws Exception {
		JMenu help = find(TestApp.start().getJMenuBar(), JMenu.class, "Help");
		for (Component c : help.getMenuComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == HelpMenuActions.getAction(id))
				return (JMenuItem) c;
		return null;
	}

	/** Chooses the item without waiting: it may open a modal dialog. */
	static void choose(HelpItem id) throws Exception {
		SwingUtilities.invokeLater(item(id)::doClick);
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && w != MidiTranslator.splashScreen)
				return type.cast(w);
		return null;
	}

	@Test
	void helpOpensTheManual() throws Exception {
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), item(HelpItem.help).getAccelerator());
		choose(HelpItem.help);
		TestApp.answerDialog("Cannot show file: " + Constants.getDocDir() + "/manual.pdf", "OK");
	}

	@Test
	void linksOpenTheirAddresses() throws Exception {
		TestApp.start();
		Object[][] links = { { HelpItem.getSupport, MTHighLevel.getSupportURL() },
				{ HelpItem.videoTutorials, "https://www.youtube.com/playlist?list=" },
				{ HelpItem.forums, MTHighLevel.getForumURL() }, { HelpItem.checkForUpdates, MTHighLevel.getUpdateURL() },
				{ HelpItem.purchase, MTHighLevel.getPurchaseURL() } };
		for (Object[] link : links) {
			URI.create((String) link[1]); // a valid address
			choose((HelpItem) link[0]);
			TestApp.answerDialog("Cannot show URL: " + link[1], "OK");
		}
	}

	@Test
	void trialLicenceItems() throws Exception {
		assertNull(item(HelpItem.licenseWindow));
		assertNull(item(HelpItem.removeLicense));
		choose(HelpItem.enterLicenseKeyDummy);
		TestApp.answerDialog("This is the trial version, which <b>cannot be unlocked</b>", "My Account");
		TestApp.answerDialog("Cannot show URL: " + MTHighLevel.getUserAccountURL(), "OK");

		choose(HelpItem.purchaseReminder1);
		TestApp.waitFor(() -> showing(LicenseDialog.class) != null, "the licence dialog");
		LicenseDialog d = showing(LicenseDialog.class);
		Container form = (Container) d.getContentPane().getComponent(0);
		TestApp.onEdt(() -> {
			((JTextField) form.getComponent(2)).setText("A. User");
			((JTextField) form.getComponent(4)).setText("1234-5678-9ABC");
			return null;
		});
		TestApp.answerDialog("Thank you for trying", "OK");
		TestApp.answerDialog("This license key cannot be used with " + MTHighLevel.getAppNameWithEdition(), "OK");
		TestApp.answerDialog("Thank you for trying", "Cancel");
		TestApp.waitFor(() -> !d.isShowing(), "the licence dialog to close");
	}

	@Test
	void aboutAndTheSplash() throws Exception {
		choose(HelpItem.about);
		TestApp.answerDialog(MTHighLevel.getAppNameWithEdition() + "Version " + Constants.getFullVersionString()
				+ "Trial" + MTHighLevel.getCopyrightNotice(), "OK");

		// the splash as About ("Purchase Reminder (Over)") has no display time: a click closes it
		choose(HelpItem.purchaseReminder2);
		TestApp.waitFor(() -> showing(SplashScreen.class) != null, "the splash");
		SplashScreen about = showing(SplashScreen.class);
		JLabel copyright = find(about, JLabel.class, MTHighLevel.getCopyrightNotice());
		assertTrue(new Rectangle(about.getContentPane().getSize()).contains(copyright.getBounds()));
		TestApp.onEdt(() -> { mouse(about, 10, 10, 1); return null; });
		assertFalse(about.isShowing());

		// the start-up splash: a click closes it once its time is over
		SplashScreen timed = TestApp.onEdt(() -> new SplashScreen(null, 1500));
		TestApp.onEdt(() -> { mouse(timed, 10, 10, 1); return null; });
		assertTrue(timed.isShowing() && timed.closePending);
		TestApp.waitFor(() -> !timed.isShowing(), "the splash to close after its time");
	}
}
