/*
 * Builds the MIDI menu's actions and runs the one chosen. Actions are created lazily into a static
 * array indexed by MidiItem.index, and the menu is built from that array. performAction dispatches
 * on the action id to port editors, settings, the router view, a device rescan, alias editing,
 * RAW-to-Simple MIDI conversion, or the panic and engine toggle. syncEngineIcon keeps the toolbar
 * engine button's icon in step with the engine state, using engineEnabledState as a cache.
 */
package unnamed;

import com.selrimex.mt.jni.MIDI;
import com.selrimex.mt.jni.MTHighLevel;
import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

/*
 * MIDI Menu
 */

final public class MidiMenuActions
implements ActionHandler
{
    // SINGLETON
    private static MidiMenuActions
    INSTANCE = new MidiMenuActions();

    private static MenuAction[]
    actions;

    /**
     * The last engine state the toolbar icon was set for. It starts true, so the first sync after
     * the engine is turned off swaps in the animated icon.
     */
    private static boolean
    engineEnabledState = true;

    private MidiMenuActions() { }

    /**
     * The array is assigned first, so later calls return at once.
     */
    private static void initActions() // creates the actions on first use
    {
        if (actions != null)
            return;

        actions = new MenuAction[MidiItem.COUNT];

        register(MidiItem.projectDefaultPorts,
                "Project Default MIDI Ports", null,
                "Edit the Project Default MIDI Ports",
                null);

        register(MidiItem.presetDefaultPorts,
                "Preset Default MIDI Ports", null,
                "Edit the Preset Default MIDI Ports...",
                null);

        register(MidiItem.virtualMidiPorts,
                "Virtual MIDI Ports...", null,
                "Go to the Virtual MIDI Ports Settings",
                null);

        register(MidiItem.midiRouter,
                "MIDI Router (MIDI Thru)", null,
                "Edit MIDI Thru connections in the MIDI Router",
                null);


        register(MidiItem.forceReloadMidi,
                "Rescan MIDI Devices", null,
                "Rescan the list of MIDI devices",
                null);

        register(MidiItem.editProjectAliases,
                "Edit Project Port Aliases", null,
                "Edit all MIDI Port Aliases which are used in the current project",
                null);

        register(MidiItem.convertToSimpleMIDI,
                "Convert RAW MIDI to Simple MIDI", null,
                "For all RAW MIDI actions, convert to Simple MIDI in the current project",
                null);

        // engine

        register(MidiItem.panicMidi,
                "Panic: stop/start all MIDI messages", MenuResources.panicIcon,
                "Panic: stop all MIDI messages and reset MIDI devices and stop the engine (Shift+ESC)",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_DOWN_MASK));

    }

    /**
     * The slot is chosen by item.index, so menu order follows the indices.
     */
    private static void register(MidiItem item, String name, ScaledIcon icon, String description, KeyStroke key)
    {
        actions[item.index] = new MenuAction(INSTANCE, item.index, name, icon, description, key);
    }

    public static MenuAction getAction(MidiItem id)
    {
        if (id == null)
            return null;

        initActions();
        return actions[id.index];
    }

    public static JMenu createMidiMenu()
    {
        initActions();
        JMenu ret = new JMenu();
        ret.setMnemonic('M');
        ret.setText("MIDI");

        for (MenuAction action: actions)
        {
            if (action == null)
                continue;

            // Separators go after the router and conversion items, closing the port-settings group
            // and the project-editing group.
            ret.add(action.createMenuItem());

            if (action.id == MidiItem.midiRouter.index)
                ret.addSeparator();
            else if (action.id == MidiItem.convertToSimpleMIDI.index)
                ret.addSeparator();
        }

        return ret;
    }

    @Override
    public final void performAction(MenuAction action, ActionEvent ev)
    {
        try
        {
            // This relies on each MidiItem's index matching its ordinal.
            switch (MidiItem.values()[action.id])
            {
            case projectDefaultPorts:
                ActionDispatcher.editProjectDefaultPorts();
                return;

            case presetDefaultPorts:
                ActionDispatcher.editPresetDefaultPorts();
                return;

            case virtualMidiPorts:
                ActionDispatcher.showSettings("Virtual MIDI Ports");
                return;

            case midiRouter:
                ActionDispatcher.activate(AppMode.PROJECT, 2);
                return;

            case forceReloadMidi:
                MIDI.refreshDevList(true);
                return;

            case editProjectAliases:
                // The info message appears only for the NO_ALIASES_TO_EDIT result; other results
                // end silently.
                if (AliasDialogs.selectAliases(false) == AliasDialogResult.NO_ALIASES_TO_EDIT)
                    ConfirmDialogs.showInfo("This project does not use any MIDI Port Aliases.");
                return;

            case convertToSimpleMIDI:
                doRawToSimpleMidiConversion();
                return;

            case panicMidi:
                // One action works both ways: with the engine running it sends a panic, and with
                // the engine stopped it restarts it. The icon is synced afterwards in both cases.
                if (MTHighLevel.isEngineEnabled())
                    MTHighLevel.panic();
                else
                    MTHighLevel.setEngineEnabled(true);
                syncEngineIcon();
                return;
            }
        }
        catch (Throwable t)
        {
            Constants.logError(getClass(), "Error in MIDI actions: " + t.getLocalizedMessage(), t);
            MidiTranslator.showException(null, "executing MIDI|" + action.getValue(Action.NAME) + ": ", t);
        }
    }

    /**
     * The dialog-update begin and end calls are paired through finally, so the end call runs even
     * when the conversion or a message throws.
     */
    private void doRawToSimpleMidiConversion()
    {
        MidiTranslator.beginDialogUpdate(MidiTranslator.getMainFrame());
        try
        {
            int c = ProjectJNI.convertProjectToSimpleMIDI();
            // The native count picks the outcome. A negative value is an error, 0 means nothing
            // was converted, and for example 3 marks the project modified, redisplays it and
            // reports "3 MIDI actions were successfully converted".
            if (c < 0)
            {
                ConfirmDialogs.showError("An error occurred before conversion to Simple MIDI.");
            }
            else if (c == 0)
            {
                ConfirmDialogs.showInfo("No MIDI action could be converted from RAW to Simple MIDI.");
            }
            else
            {
                AppController cc = AppController.getInstance();
                cc.setModified(true);
                AppController.getInstance().fireEvent(EditorEvent.REDISPLAY_PRESET);
                AppController.getInstance().refresh();

                if (c == 1)
                    ConfirmDialogs.showInfo("One MIDI action was successfully converted from RAW to Simple MIDI.");
                else
                    ConfirmDialogs.showInfo(c + " MIDI actions were successfully converted from RAW to Simple MIDI.");
            }
        }
        finally
        {
            MidiTranslator.endDialogUpdate(MidiTranslator.getMainFrame());
        }
    }


    /**
     * The icon changes only when the live engine state differs from the cached one, so repeated
     * calls with no change do nothing.
     */
    public static void syncEngineIcon()
    {
        boolean eEnabled = MTHighLevel.isEngineEnabled();

        if (eEnabled != engineEnabledState)
        {
            engineEnabledState = eEnabled;
            if (eEnabled)
            {
                // If the current icon is an animated scroller, its animation is stopped before the
                // static panic icon replaces it.
                Icon ico = MainToolBar.getInstance().engineButton.getIcon();
                if (ico instanceof AnimatedScroller)
                    ((AnimatedScroller) ico).stopAnimation();

                MainToolBar.getInstance().engineButton.setIcon(MenuResources.panicIcon);
            }
            else
            {
                AnimatedScroller scroller = new AnimatedScroller(MenuResources.engineOffIcon, 12, false, true);
                // The scroller is given the button as its owner before it becomes that button's
                // icon.
                scroller.owner = MainToolBar.getInstance().engineButton;
                scroller.scrollTo(-1, false);
                MainToolBar.getInstance().engineButton.setIcon(scroller);
            }
        }
    }
}
