/*
 * Builds the Tablet menu's actions and runs the one chosen. Actions are created lazily into a
 * static array indexed by TabletItem.index, but only when TabletJNI reports a tablet.
 * performAction maps the action id back to a TabletItem and enables or disables all mapped
 * tablets, opens the mapping dialog or shows the tablet settings.
 */
package unnamed;

import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

final public class TabletMenuActions
implements ActionHandler
{
    // SINGLETON
    private static TabletMenuActions
    INSTANCE = new TabletMenuActions();

    private static MenuAction[]
    actions;

    private TabletMenuActions() { }

    private static void initActions() // creates the actions on first use
    {
        if (actions != null)
            return;

        // The array is assigned before the tablet check, so with no tablet every slot stays null,
        // later calls return early, the menu is empty and getAction returns null.
        actions = new MenuAction[TabletItem.COUNT];

        if (!TabletJNI.hasTablet())
            return;

        // The menu shortcut mask plus M captures all tablets, and adding Shift releases them.
        KeyStroke captureKey = KeyStroke.getKeyStroke(KeyEvent.VK_M, MenuResources.menuShortcutMask);
        KeyStroke releaseKey = KeyStroke.getKeyStroke(KeyEvent.VK_M, MenuResources.menuShortcutMask | InputEvent.SHIFT_DOWN_MASK);

        register(TabletItem.captureAllTablets,
                "Capture All Tablets", null,
                "Capture All Tablets for use with MIDI Translator",
                captureKey);

        register(TabletItem.releaseAllTablets,
                "Release All Tablets", null,
                "Release all Tablets and do not use them with MIDI Translator",
                releaseKey);

        register(TabletItem.tabletMapping,
                "Tablet Mapping", null,
                "Change Tablet Mapping if you have multiple tablets",
                null);

        register(TabletItem.viewVisualizer,
                "Tablet Screen Viusalizer", null,
                "Tablet Screen Viusalizer",
                null);
    }

    /**
     * The icon argument is ignored, and every tablet action is created with no icon.
     */
    private static void register(TabletItem item, String name, Icon icon, String description, KeyStroke key)
    {
        actions[item.index] = new MenuAction(INSTANCE, item.index, name, null, description, key);
    }

    public static MenuAction getAction(TabletItem id)
    {
        if (id == null)
            return null;

        initActions();
        return actions[id.index];
    }

    public static JMenu createTabletMenu()
    {
        initActions();
        JMenu ret = new JMenu();
        ret.setText("Tablet");
        ret.setMnemonic('N');

        for (MenuAction action: actions)
        {
            if (action == null)
                continue;

            ret.add(action.createMenuItem());
        }

        return ret;
    }

    @Override
    public final void performAction(MenuAction action, ActionEvent ev)
    {
        try
        {
            // This relies on each TabletItem's index matching its ordinal. The default branch
            // covers captureAllTablets, and any other item not listed also enables the tablets.
            switch (TabletItem.values()[action.id])
            {
            case releaseAllTablets:
                // The same -1 argument is passed whether enabling or disabling, with only the flag
                // changing.
                TabletJNI.setMappedTabletEnabled(-1, false);
                return;

            case tabletMapping:
                TabletMapping.showDialog();
                return;

            case viewVisualizer:
                ActionDispatcher.showSettings("Tablet");
                return;

            default:
                TabletJNI.setMappedTabletEnabled(-1, true);
                return;
            }
        }
        catch (Throwable t)
        {
            Constants.logError(getClass(), "Error in tablet actions: " + t.getLocalizedMessage(), t);
            MidiTranslator.showException(null, "executing Tablet|" + action.getValue(Action.NAME) + ": ", t);
        }
    }
}
