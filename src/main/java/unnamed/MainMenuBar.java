/*
 * Builds the single menu bar: each command id gets one MenuAction stored at that index, and the
 * File, Edit and View menus are then assembled from lists of ids. The MIDI, Tablet and Help menus
 * come ready-made from their own classes. The context menu reuses the Edit actions, so an action's
 * enabled state shows in both places.
 */
package unnamed;

import com.selrimex.mt.swing.MidiTranslator;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * The main window's menu bar: File, Edit, View, MIDI, Tablet and Help. The File, Edit and View
 * commands go to the main window's action handler (ActionTask); the Edit commands also make up the
 * context menu of the translator list.
 */
public final class MainMenuBar extends JMenuBar implements ActionHandler {
	/**
	 * Each id is also an index into actions, so ids must stay distinct and below the array length
	 * of 12; a new id needs a larger array.
	 */
	static final int NEW = 0, OPEN = 1, SAVE = 2, SAVE_AS = 3, SETTINGS = 4, EXIT = 5,
			ADD_PRESET = 6, ADD_TRANSLATOR = 7, DELETE = 8,
			LOG_WINDOW = 9, EVENT_MONITOR = 10, SCREEN_EDITOR = 11;

	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static MainMenuBar instance;

	private final MenuAction[] actions = new MenuAction[12];
	private JPopupMenu contextMenu;

	public static MainMenuBar getInstance() {
		if (instance == null) {
			instance = new MainMenuBar();
		}
		return instance;
	}

	private MainMenuBar() {
		// The platform's menu shortcut modifier, so for example NEW becomes Ctrl+N on Windows and
		// Command+N on macOS.
		int menu = MenuResources.menuShortcutMask;
		register(NEW, "New", "Start a new project", KeyStroke.getKeyStroke(KeyEvent.VK_N, menu));
		register(OPEN, "Open...", "Open a project file", KeyStroke.getKeyStroke(KeyEvent.VK_O, menu));
		register(SAVE, "Save", "Save the project", KeyStroke.getKeyStroke(KeyEvent.VK_S, menu));
		// Adding Shift to the same key gives Save As its own shortcut, for example Ctrl+Shift+S
		// next to Ctrl+S.
		register(SAVE_AS, "Save As...", "Save the project to another file",
				KeyStroke.getKeyStroke(KeyEvent.VK_S, menu | KeyEvent.SHIFT_DOWN_MASK));
		// A null key stroke leaves the command with no accelerator.
		register(SETTINGS, "Settings...", "Change the program settings", null);
		register(EXIT, "Exit", "Quit the program", KeyStroke.getKeyStroke(KeyEvent.VK_Q, menu));
		register(ADD_PRESET, "Add Preset", "Add a preset to the project", null);
		register(ADD_TRANSLATOR, "Add Translator", "Add a translator to the selected preset", null);
		register(DELETE, "Delete", "Delete the selected translator or preset", null);
		register(LOG_WINDOW, "Log Window", "Show the log window", null);
		register(EVENT_MONITOR, "Event Monitor", "Show the event monitor", null);
		register(SCREEN_EDITOR, "Screen Editor", "Edit the project's screens", null);

		// Must follow every register call, because createMenu reads actions[id] and would throw on
		// an id not yet registered.
		add(createMenu("File", 'F', NEW, OPEN, SAVE, SAVE_AS, -1, SETTINGS, -1, EXIT));
		add(createMenu("Edit", 'E', ADD_PRESET, ADD_TRANSLATOR, -1, DELETE));
		add(createMenu("View", 'V', LOG_WINDOW, EVENT_MONITOR, SCREEN_EDITOR));
		add(MidiMenuActions.createMidiMenu());
		add(TabletMenuActions.createTabletMenu());
		add(HelpMenuActions.createHelpMenu());
	}

	private void register(int id, String name, String description, KeyStroke key) {
		actions[id] = new MenuAction(this, id, name, null, description, key);
	}

	/** The menu with the items of ids, a separator for -1. */
	private JMenu createMenu(String name, char mnemonic, int... ids) {
		JMenu m = new JMenu(name);
		m.setMnemonic(mnemonic);
		for (int id : ids) {
			// Any negative id, not just -1, becomes a separator.
			if (id < 0) {
				m.addSeparator();
			} else {
				m.add(actions[id].createMenuItem());
			}
		}
		return m;
	}

	/** The context menu of the translator list: the Edit commands. */
	public JPopupMenu getContextMenu() {
		// Built on the first call and reused afterwards.
		if (contextMenu == null) {
			contextMenu = new JPopupMenu();
			contextMenu.add(actions[ADD_PRESET].createMenuItem());
			contextMenu.add(actions[ADD_TRANSLATOR].createMenuItem());
			contextMenu.addSeparator();
			contextMenu.add(actions[DELETE].createMenuItem());
		}
		return contextMenu;
	}

	@Override
	public void onAction(int id) {
		// Passes the command id on to the main window.
		MidiTranslator.getMainFrame().onAction(id);
	}
}
