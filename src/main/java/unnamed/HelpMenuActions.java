/*
 * Builds the Help menu's actions and runs the one chosen. initActions fills a static array indexed
 * by each HelpItem's index on first use, and it runs before any lookup, menu build or key binding.
 * createHelpMenu and bindAccelerators walk that array, and MenuAction calls back into
 * performAction on the shared INSTANCE. performAction maps the action's id back to a HelpItem and
 * opens a file, a URL or a license, about or trial dialog.
 */
package unnamed;

import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

public final class HelpMenuActions implements ActionHandler
{
    // SINGLETON
    private static HelpMenuActions
    INSTANCE = new HelpMenuActions();

    /**
     * Slots are indexed by HelpItem.index, so the menu follows index order, not the order of the
     * register calls; unregistered slots stay null.
     */
    private static MenuAction[]
    actions;

    private HelpMenuActions() { }

    private static void initActions() // creates the actions on first use
    {
        // The array is assigned at the start of the first call, so any later call returns here
        // even when some slots were left null.
        if (actions != null)
            return;

        actions = new MenuAction[HelpItem.COUNT];

        register(HelpItem.help,
                "Help", MenuResources.helpIcon,
                "See the user manual and tutorials",
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0x00));

        register(HelpItem.getSupport,
                "Get Support", null,
                "Check support options for " + MTHighLevel.getAppNameWithEdition() + " (online)",
                null);

        register(HelpItem.videoTutorials,
                "Video Tutorials", null,
                "Go to the " + MTHighLevel.getAppNameWithEdition() + " video tutorials (online)",
                null);

        register(HelpItem.forums,
                "Support Forums", null,
                "Go to the " + MTHighLevel.getAppNameWithEdition() + " support forums (online)",
                null);

        register(HelpItem.checkForUpdates,
                "Check for Updates", null,
                "Check for an updated version (online)",
                null);


        register(HelpItem.purchase,
                "Purchase MIDI Translator", null,
                "Purchase " + MTHighLevel.getAppNameWithEdition() + " (online)",
                null);

        register(HelpItem.enterLicenseKeyDummy,
                (Constants.DEBUG ? "(DEBUG) " : "") + "Enter License Key...", null,
                "Instructions for entering your license key.",
                null);

        register(HelpItem.licenseWindow,
                "Change License...", null,
                "Enter a (new) license key.",
                null);

        register(HelpItem.removeLicense,
                "Remove License Key...", null,
                "Remove your license key from this computer.",
                null);

        // Without DEBUG the two reminder slots stay null, and the menu and key binding loops skip
        // them.
        if (Constants.DEBUG) {
            register(HelpItem.purchaseReminder1,
                    "(DEBUG) Purchase Reminder (Trial Start)...", null,
                    "",
                    null);
            register(HelpItem.purchaseReminder2,
                    "(DEBUG) Purchase Reminder (Over)...", null,
                    "",
                    null);
        }

        register(HelpItem.about,
                "About", null,
                "About this software",
                null);
    }

    /**
     * An item registered twice simply overwrites its own slot.
     */
    private static void register(HelpItem item, String name, ScaledIcon icon, String description, KeyStroke key)
    {
        actions[item.index] = new MenuAction(INSTANCE, item.index, name, icon, description, key);
    }

    /**
     * Returns null for a null id, and also for an item whose slot was never registered.
     */
    public static MenuAction getAction(HelpItem id)
    {
        if (id == null)
            return null;

        initActions();
        return actions[id.index];
    }

    public static JMenu createHelpMenu()
    {
        initActions();
        JMenu ret = new JMenu();
        ret.setText("Help");
        ret.setMnemonic('H');

        for (MenuAction action: actions)
        {
            if (action == null)
                continue;

            // When the platform supplies its own application menu, About is left out of Help.
            if ((action.id == HelpItem.about.index) && Constants.hasApplicationMenu())
                continue;

            // A demo-only build hides the license change and removal entries. A full build hides
            // the trial instructions entry unless DEBUG is on.
            if (MTHighLevel.isDemoOnly())
            {
                if (action.id == HelpItem.licenseWindow.index)
                    continue;

                if (action.id == HelpItem.removeLicense.index)
                    continue;
            }
            else
            {
                if (action.id == HelpItem.enterLicenseKeyDummy.index && !Constants.DEBUG)
                    continue;
            }

            // The separator is added before the item, so the license entries and About each start
            // a new group.
            if (action.id == HelpItem.licenseWindow.index)
                ret.addSeparator();

            if (action.id == HelpItem.about.index)
                ret.addSeparator();

            ret.add(action.createMenuItem());
        }

        return ret;
    }


    /**
     * Each accelerator works while any part of the target's window has focus. In the current set,
     * only Help has one: F1.
     */
    public static void bindAccelerators(ActionTarget target)
    {
        initActions();

        InputMap im = target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = target.getActionMap();

        for (MenuAction action: actions)
        {
            if (action == null)
                continue;

            KeyStroke k = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
            if (k == null)
                continue;

            // The enum name is the ActionMap key, which relies on each item's index matching its
            // ordinal. performAction relies on the same match.
            String key = HelpItem.values()[action.id].name();
            im.put(k, key);
            am.put(key, action);
        }
    }

    @Override
    public final void performAction(MenuAction action, ActionEvent ev)
    {
        try
        {
            // Every case returns, except about, which is the last one and leaves the switch after
            // its dialog closes.
            switch (HelpItem.values()[action.id])
            {
            case help:
                // For example, on a system whose separator is a backslash, "docs/manual.pdf"
                // becomes "docs\manual.pdf" before it is opened.
                String manual = Constants.getDocDir() + "/manual.pdf";
                if (File.separatorChar != '/')
                    manual = manual.replace('/', File.separatorChar);
                LinkOpener.openFile(manual);
                return;

            case getSupport:
                LinkOpener.openUrl(MTHighLevel.getSupportURL());
                return;

            case forums:
                LinkOpener.openUrl(MTHighLevel.getForumURL());
                return;

            case videoTutorials:
                LinkOpener.openUrl("https://www.youtube.com/playlist?list=PLzwHsH6-VZ8Qy_dxsf0LqorjarvnDIFiy");
                return;

            case checkForUpdates:
                LinkOpener.openUrl(MTHighLevel.getUpdateURL());
                return;

            case purchase:
                openPurchasePage();
                return;

            case enterLicenseKeyDummy:
                showTrialInfo();
                return;

            case removeLicense:
                removeLicense();
                return;

            case licenseWindow:
                showLicenseDialog(true);
                return;

            case purchaseReminder2:
                showSupportDialog();
                return;

            case purchaseReminder1:
                showLicenseDialog(false);
                return;

            case about:
                // Because the dialog is modal, setVisible blocks until it closes, and only then is
                // it disposed.
                AboutDialog AboutDialog
                = new AboutDialog(MidiTranslator.getMainFrame(), null);
                AboutDialog.setModal(true);
                AboutDialog.setVisible(true);
                AboutDialog.dispose();
            }
        }
        catch (Throwable t)
        {
            // Any throwable from a case is both logged and shown to the user, so a failed Help
            // action never propagates into the Swing event handling.
            Constants.logError(getClass(), "Error in help actions: " + t.getLocalizedMessage(), t);
            MidiTranslator.showException(null, "executing Help|" + action.getValue(Action.NAME) + ": ", t);
        }

    }

    /**
     * Also public, so it can be called outside the menu; it does nothing in a full build without
     * DEBUG.
     */
    public static void showTrialInfo()
    {
        if (!MTHighLevel.isDemoOnly() && !Constants.DEBUG)
            return;

        // The account page is opened only when this call returns true, which ties it to the
        // dialog's "My Account" button.
        if (ConfirmDialogs.showMessageWithButton(
                "This is the trial version, which <b>cannot be unlocked</b>.<br/><br/>" +
                "After purchase, please download and install the <b>full version</b> of " +
                MTHighLevel.getAppNameWithEdition() + ",<br/>" +
                "where you can then enter the license key.<br/><br/>" +
                "You will find the download link for the full version in your purchase confirmation email.<br/><br/>" +
                "Or, create a Bome account and log in to view your license and downloads:", "My Account"))
        {
                LinkOpener.openUrl(MTHighLevel.getUserAccountURL());
        }
    }

    /**
     * Nothing is removed unless the user confirms. The native result then picks the message: 0
     * means removed, 1 means there was nothing to remove, and any other value is shown as an
     * error.
     */
    public static void removeLicense()
    {
        if (ConfirmDialogs.confirm("Do you really want to remove your license key from this computer?"))
        {
            int r = MTHighLevel.removeCurrentUserLicense();
            if ( r == 0 )
            {
                ConfirmDialogs.showInfo("Your license has been removed.");
            }
            else if( r == 1)
            {
                ConfirmDialogs.showInfo("There has not been a license key on this computer to remove, or it is already removed.");
            }
            else
            {
                ConfirmDialogs.showError("Error removing the license key from this computer.");
            }
        }

    }


    public static void showSupportDialog()
    {
        SplashScreen dialog = new SplashScreen(ConfirmDialogs.getMainWindow(), -1);
        dialog.addEditionInfo();
    }

    public static void openPurchasePage()
    {
        LinkOpener.openUrl(MTHighLevel.getPurchaseURL());
    }

    /**
     * The flag is true from the Change License entry and false from the trial-start reminder. The
     * modal dialog blocks until it closes and is then disposed.
     */
    public static void showLicenseDialog(boolean show_supporter_info)
    {
        LicenseDialog LicenseDialog
        = new LicenseDialog(MidiTranslator.getMainFrame(), show_supporter_info);
        LicenseDialog.setModal(true);
        LicenseDialog.setVisible(true);
        LicenseDialog.dispose();
    }
}
