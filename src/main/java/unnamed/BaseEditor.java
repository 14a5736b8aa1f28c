package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenManager;
import com.selrimex.mt.swing.Constants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A window that edits the project's screens, docked in the main window's tab area or standing
 * alone like the other tool windows (BaseWindow). Its content is the toolbar (with the screen
 * selector and a side panel counting the screen's controls) and, below it, the split pane with
 * the canvas. Subclasses make the canvas and the toolbar (both made by this constructor), the
 * split pane and carry out the tools. The screen selector follows the project's screens: screens
 * added or removed, another project opened.
 */
public abstract class BaseEditor extends BaseWindow
		implements ToolbarListener, SelectionListener, CanvasListener, EditorEventListener, ChangeListener {
	public final BaseCanvas canvas;
	/** Set while the screen selector is filled or set from here: it then shows no screen itself. */
	public boolean syncing;
	private final JComponent toolBar;
	private JComboBox<ScreenChoice> screenSelector;
	private JPanel screenSelectorPanel;
	private JComponent canvasPane;
	private JLabel sidePanel;
	private JPanel content;

	public BaseEditor(String title) {
		super(title);
		canvas = createCanvas();
		toolBar = createToolbar();
		if (canvas instanceof ScreenCanvas) {
			((ScreenCanvas) canvas).selectionListener = this;
			((ScreenCanvas) canvas).canvasListener = this;
		}
		ScreenManager.instance().addListener(this);
		AppController.getInstance().register(this);
	}

	/**
	 * Builds the editor's content (getMainPanel): the toolbar and the split pane. Answers the
	 * window's own content pane, which holds the content while the editor stands alone.
	 */
	public JComponent buildContent() {
		content = new JPanel(new BorderLayout());
		content.add(createToolbar(), getLayoutConstraint());
		content.add(createSplitPane(), BorderLayout.CENTER);
		return new JPanel(new BorderLayout());
	}

	@Override
	protected JComponent getMainPanel() {
		return content;
	}

	/** Where the toolbar goes in the content. */
	public String getLayoutConstraint() {
		return BorderLayout.NORTH;
	}

	/** The canvas in its pane; the same pane on every call. */
	public JComponent createSplitPane() {
		if (canvasPane == null) {
			canvasPane = new JPanel(new BorderLayout());
			canvasPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			canvasPane.add(canvas, BorderLayout.CENTER);
		}
		return canvasPane;
	}

	/** The label counting the shown screen's controls. */
	public JComponent createSidePanel() {
		if (sidePanel == null) {
			sidePanel = new JLabel();
		}
		return sidePanel;
	}

	/** The screen selector with its label; made once. */
	public JComponent createScreenSelectorPanel() {
		if (screenSelectorPanel == null) {
			screenSelector = new JComboBox<>();
			screenSelector.addActionListener(e -> {
				if (!syncing && screenSelector.getSelectedItem() != null) {
					showScreen(((ScreenChoice) screenSelector.getSelectedItem()).screen);
				}
			});
			reloadScreens();
			screenSelectorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 0));
			screenSelectorPanel.setOpaque(false);
			screenSelectorPanel.add(new JLabel("Screen:"));
			screenSelectorPanel.add(screenSelector);
		}
		return screenSelectorPanel;
	}

	public JComboBox<ScreenChoice> getScreenSelector() {
		return screenSelector;
	}

	/** Lists NONE and the project's screens; a shown screen that is gone is no longer shown. */
	private void reloadScreens() {
		ScreenManager manager = ScreenManager.instance();
		boolean wasSyncing = syncing;
		syncing = true;
		try {
			screenSelector.removeAllItems();
			screenSelector.addItem(ScreenChoice.NONE);
			for (int i = 0; i < manager.getScreenCount(); i++) {
				screenSelector.addItem(new ScreenChoice(manager.getScreen(i)));
			}
		} finally {
			syncing = wasSyncing;
		}
		showScreen(manager.indexOf(canvas.screen) >= 0 ? canvas.screen : null);
	}

	/** Shows the screen (null: none) on the canvas and in the screen selector. */
	public void showScreen(Screen screen) {
		boolean wasSyncing = syncing;
		syncing = true;
		try {
			for (int i = 0; i < screenSelector.getItemCount(); i++) {
				if (screenSelector.getItemAt(i).screen == screen) {
					screenSelector.setSelectedIndex(i);
				}
			}
		} finally {
			syncing = wasSyncing;
		}
		if (screen != canvas.screen) {
			canvas.setScreen(screen);
		}
		updateToolbarState();
	}

	public Screen getScreen() {
		return canvas.screen;
	}

	@Override
	public void updateToolbarState() {
		if (sidePanel != null) {
			sidePanel.setText(getScreen() == null ? "" : getScreen().getControlCount() + " controls");
		}
	}

	/** Binds copy, cut and duplicate to their keys; subclasses add their own. */
	public void updateShortcuts() {
		int menu = Constants.isMacOs() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
		EditorToolBar tools = (EditorToolBar) toolBar;
		registerShortcut(KeyEvent.VK_C, menu, "copy", tools.getAction(EditorTool.COPY));
		registerShortcut(KeyEvent.VK_X, menu, "cut", tools.getAction(EditorTool.CUT));
		registerShortcut(KeyEvent.VK_D, menu, "duplicate", tools.getAction(EditorTool.DUPLICATE));
	}

	/** The key works wherever the focus is in the editor's content, docked or not. */
	public void registerShortcut(int keyCode, int modifiers, String name, Action action) {
		content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, modifiers),
				name);
		content.getActionMap().put(name, action);
	}

	/** Screens were added or removed. */
	@Override
	public void stateChanged(ChangeEvent e) {
		reloadScreens();
	}

	/** Another project was opened or made new. */
	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.PROJECT_SELECTED) {
			reloadScreens();
		}
	}
}
