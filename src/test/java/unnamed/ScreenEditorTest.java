/*
 * Drives the screen editor through its Swing components as a user would, and checks the screens,
 * controls, preferences and saved project that result. open makes a fresh project and a standalone
 * editor, screen adds and shows a screen, and mouse, clickAt and add turn canvas fractions into
 * pixel events for whatever component listens at that point. The static editor and grab fields are
 * shared by all helpers: open must run first, and a press must come before its drag and release.
 * Actions that open modal dialogs are started with invokeLater so the test thread stays free to
 * wait for and answer the dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestApp.click;
import static unnamed.TestApp.edt;
import static unnamed.TestApp.find;
import static unnamed.TestApp.project;

import com.selrimex.mt.jni.ProjectJNI;
import com.selrimex.mt.jni.TTransTabletAction;
import com.selrimex.mt.jni.TTransType;
import com.selrimex.mt.jni.screens.ScreenAction;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.jni.screens.ScreenControl.Param;
import com.selrimex.mt.jni.screens.ScreenManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The screen editor, screen windows and screen actions. */
class ScreenEditorTest {
	/**
	 * Set by open and replaced when a test reopens the window; every helper reads it.
	 */
	static ScreenEditor editor;
	/**
	 * The listening component found on the last press; drags and releases are sent to it even when
	 * the pointer has left it, as with a real mouse grab.
	 */
	static Component grab;

	/** A new project (with these translators) and the screen editor standing alone, grid 40 on. */
	static void open(String... translators) throws Exception {
		project(translators);
		click("View", "Screen Editor");
		// The window is built, sized and configured on the event thread, and edt waits for this to
		// finish before the test goes on.
		edt(() -> {
			editor = (ScreenEditor) BaseWindow.open(ScreenEditor.class);
			editor.setMaximized(true);
			editor.setSize(700, 500);
			editor.validate();
			editor.setZoom(40, 25);
			// The snap button is a toggle, so it is clicked only when off; clicking it blindly
			// would switch snapping off whenever it was already on.
			if (!tools().getButton(EditorTool.SNAP).isSelected())
				tools().getButton(EditorTool.SNAP).doClick();
		});
	}

	static EditorToolBar tools() {
		return find(editor.getActionTarget(), EditorToolBar.class, null);
	}

	static void screen(String name) throws Exception {
		edt(() -> editor.showScreen(ScreenManager.instance().add(name)));
	}

	/**
	 * A mouse event (left button, right with BUTTON3_DOWN_MASK) at the canvas point (fractions), to
	 * the component there that listens; drags and releases go to the pressed one.
	 */
	static void mouse(int id, double fx, double fy, int modifiers) {
		ScreenCanvas c = editor.getCanvas();
		// Fractions scale with the current canvas size and are truncated: on a canvas 600 pixels
		// wide, fx 0.52 gives x 312.
		int x = (int) (fx * c.getWidth());
		int y = (int) (fy * c.getHeight());
		// Only a press picks the target: the walk climbs from the deepest component until it finds
		// one with mouse listeners, such as a control's panel or the canvas itself.
		if (id == MouseEvent.MOUSE_PRESSED)
			for (grab = SwingUtilities.getDeepestComponentAt(c, x, y); grab.getMouseListeners().length == 0;)
				grab = grab.getParent();
		// The point is converted into the grabbed component's coordinates, so a drag to the right
		// of it gets an x beyond its width.
		Point p = SwingUtilities.convertPoint(c, x, y, grab);
		int button = (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		// BUTTON1_DOWN_MASK is added for left presses and drags only; releases and right clicks
		// get no button-down bit, matching a real left button that is up after release.
		int down = id == MouseEvent.MOUSE_RELEASED || button == MouseEvent.BUTTON3 ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		// The event is dispatched directly with click count 1 and no popup trigger, so it does not
		// pass through the system event queue.
		grab.dispatchEvent(new MouseEvent(grab, id, 0, modifiers | down, p.x, p.y, 1, false, button));
	}

	static void clickAt(double fx, double fy, int modifiers) {
		mouse(MouseEvent.MOUSE_PRESSED, fx, fy, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, fx, fy, modifiers);
	}

	/** Adds a control with the drawing tool at the point; the new control (selected). */
	static ScreenControl add(EditorTool tool, double fx, double fy) {
		// Picking the tool arms the canvas, the click places the control, and switching back to
		// SELECT makes later clicks select instead of drawing. The result is whatever the canvas
		// has selected afterwards.
		tools().getButton(tool).doClick();
		clickAt(fx, fy, 0);
		tools().getButton(EditorTool.SELECT).doClick();
		return editor.getCanvas().getSelectedControl();
	}

	static ControlSelector selector() {
		return find(editor.getActionTarget(), ControlSelector.class, null);
	}

	/** Waits for a modal dialog holding a component of the type; the component (the dialog in dialog[0]). */
	static <T extends Component> T inDialog(Class<T> type, JDialog[] dialog) throws Exception {
		// A one-element array lets the polling lambda hand the found component back to this
		// method.
		Object[] found = new Object[1];
		TestApp.waitFor(() -> {
			// Each poll scans every window for a showing modal JDialog that contains the type. The
			// assignment to dialog[0] is non-null, so the condition is true once a match is found.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && (found[0] = find((JDialog) w, type, null)) != null)
					return (dialog[0] = (JDialog) w) != null;
			return false;
		}, "a dialog with a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	/** Types the text into the input dialog that shows and presses OK. */
	static void input(String text) throws Exception {
		JDialog[] d = new JDialog[1];
		// Blocks until the input dialog shows. The dialog must be opened with invokeLater
		// beforehand, or this thread and the event thread would wait on each other.
		JTextField field = inDialog(JTextField.class, d);
		edt(() -> {
			field.setText(text);
			find(d[0], JButton.class, "OK").doClick();
		});
	}

	@Test
	void openKeepsBoundsScreenAndGrid() throws Exception {
		open();
		screen("Main");
		edt(() -> {
			assertEquals("Screen Editor", editor.getTitle());
			assertTrue(selector().isShowing() && editor.getCanvas().isShowing());
			assertEquals("Main", editor.getScreenSelector().getSelectedItem().toString());
			// Sets an 80 by 50 grid, then turns snap off, so the preferences and the reopened
			// window can be checked for both.
			new GridSizeAction(editor, 80, 50, "80").actionPerformed(null);
			tools().getButton(EditorTool.SNAP).doClick();
			editor.setBounds(40, 30, 640, 480);
			// This first close stores grid size, snap state and width in preferences, as the three
			// asserts that follow show.
			editor.close(true, false);
			assertEquals(3, Preferences.getInstance().getInt(PreferenceKeys.keyScreenEditorGridSize));
			assertFalse(Preferences.getInstance().getBoolean(PreferenceKeys.keyScreenEditorGridEnabled));
			assertEquals(640, Preferences.getInstance().getInt(PreferenceKeys.keyScreenEditorWidth));
			// A new window, so that no resize of the old one is still on its way from the window system.
			editor.close(false, true);
			// The reopened editor restores the last screen, the 80 grid, snap off and the 640
			// width.
			editor = (ScreenEditor) BaseWindow.open(ScreenEditor.class);
			assertEquals("Main", editor.getScreen().getName());
			assertEquals(80.0, editor.getCanvas().gridX);
			assertFalse(editor.getCanvas().snapEnabled);
			assertEquals(640, editor.getWidth());
		});
	}

	@Test
	void newDeleteAndSwitchScreens() throws Exception {
		open();
		// The New Screen button opens a modal input dialog, so it is clicked later on the event
		// thread while input answers it from the test thread.
		SwingUtilities.invokeLater(() -> tools().getButton(EditorTool.NEW_SCREEN).doClick());
		// "M" is rejected with a message asking for a longer name, and the input dialog then comes
		// back for "Main".
		input("M");
		TestApp.answerDialog("longer name", "OK");
		input("Main");
		edt(() -> assertEquals("Main", editor.getScreen().getName()));
		screen("Other");
		SwingUtilities.invokeLater(() -> tools().getButton(EditorTool.NEW_SCREEN).doClick());
		// A duplicate name gets an "already exists" message, and the empty answer that follows
		// creates no screen, so the count stays 2.
		input("Main");
		TestApp.answerDialog("already exists", "OK");
		input("");
		edt(() -> {
			assertEquals(2, ScreenManager.instance().getScreenCount());
			JComboBox<ScreenChoice> screens = editor.getScreenSelector();
			// The selector holds one entry more than there are screens, because ScreenChoice.NONE
			// is also an item.
			assertEquals(3, screens.getItemCount());
			screens.setSelectedIndex(1);
			assertEquals("Main", editor.getScreen().getName());
		});
		SwingUtilities.invokeLater(() -> tools().getButton(EditorTool.DELETE_SCREEN).doClick());
		TestApp.answerDialog("delete this screen", "Yes");
		edt(() -> {
			assertNull(ScreenManager.instance().getScreenByName("Main"));
			assertNull(editor.getScreen());
			assertEquals(ScreenChoice.NONE, editor.getScreenSelector().getSelectedItem());
			assertEquals(2, editor.getScreenSelector().getItemCount());
			// With no screen shown, the drawing tools are disabled.
			assertFalse(tools().getButton(EditorTool.BUTTON).isEnabled());
		});
	}

	@Test
	void drawingToolsAddControls() throws Exception {
		open();
		screen("Main");
		edt(() -> {
			// With snap on, a click at x 0.52 puts the button at 0.5. It gets a default 0.2 by
			// 0.16 size and takes the swatch colour.
			ScreenControl b = add(EditorTool.BUTTON, 0.52, 0.3);
			assertEquals(ScreenControl.Type.BUTTON, b.getType());
			assertEquals("Button", b.getStringValue(Param.NAME));
			assertEquals("Button", b.getStringValue(Param.CAPTION));
			assertEquals(tools().swatch.color, b.getColorValue(Param.COLOR));
			assertEquals(0.5, b.getX(), 1e-9);
			assertEquals(0.2, b.getWidth(), 1e-9);
			assertEquals(0.16, b.getHeight(), 1e-9);
			ScreenControl s = add(EditorTool.SLIDER, 0.95, 0.5);
			assertTrue(editor.getCanvas().findPanel(s.getID()) instanceof SliderPanel);
			assertEquals(0.8, s.getX(), 1e-9);
			ScreenControl t = add(EditorTool.TEXTFIELD, 0.11, 0.71);
			assertTrue(editor.getCanvas().findPanel(t.getID()) instanceof TextFieldPanel);
			assertEquals(3, editor.getScreen().getControlCount());
			assertTrue(AppController.getInstance().modified);
		});
	}

	@Test
	void selectMoveAndResize() throws Exception {
		open();
		screen("Main");
		edt(() -> {
			ScreenControl a = add(EditorTool.BUTTON, 0.11, 0.11);
			ScreenControl b = add(EditorTool.KNOB, 0.16, 0.14);
			ScreenCanvas c = editor.getCanvas();
			// A click on empty canvas clears the selection.
			clickAt(0.9, 0.9, 0);
			assertEquals(0, c.getSelectionCount());
			clickAt(0.11, 0.11, 0);
			assertEquals(a, c.getSelectedControl());
			assertEquals(a, selector().combo.getSelectedItem());
			clickAt(0.2, 0.2, 0);
			assertEquals(b, c.getSelectedControl());
			// A Ctrl-click adds to the selection instead of replacing it, and the selector combo
			// then shows "<multiple>".
			clickAt(0.11, 0.11, InputEvent.CTRL_DOWN_MASK);
			assertEquals(2, c.getSelectionCount());
			assertEquals("<multiple>", selector().combo.getSelectedItem());
			// Selecting only a first means the drag that follows moves a alone.
			c.selectControl(a);
			// A press inside the control followed by a drag of 0.1 of the width moves it from x
			// 0.1 to 0.2.
			mouse(MouseEvent.MOUSE_PRESSED, 0.11, 0.11, 0);
			mouse(MouseEvent.MOUSE_DRAGGED, 0.21, 0.11, 0);
			mouse(MouseEvent.MOUSE_RELEASED, 0.21, 0.11, 0);
			assertEquals(0.2, a.getX(), 1e-9);
			double right = a.getX() + a.getWidth();
			double middle = a.getY() + a.getHeight() / 2;
			// A press on the right edge at mid-height grabs the resize border. Dragging it 0.1
			// widens the control from 0.2 to 0.3 and leaves x at 0.2.
			mouse(MouseEvent.MOUSE_PRESSED, right, middle, 0);
			mouse(MouseEvent.MOUSE_DRAGGED, right + 0.1, middle, 0);
			mouse(MouseEvent.MOUSE_RELEASED, right + 0.1, middle, 0);
			assertEquals(0.3, a.getWidth(), 1e-9);
			assertEquals(0.2, a.getX(), 1e-9);
			new SelectAllAction(editor).actionPerformed(null);
			assertEquals(2, c.getSelectionCount());
		});
	}

	@Test
	void colorToolColorsTheSelection() throws Exception {
		open();
		screen("Main");
		ScreenControl[] a = new ScreenControl[1];
		// Arrays carry the control out of the event-thread lambda for use in later steps.
		edt(() -> a[0] = add(EditorTool.BUTTON, 0.11, 0.11));
		Color before = a[0].getColorValue(Param.COLOR);
		JDialog[] d = new JDialog[1];
		// The colour button opens a modal JColorChooser dialog, so it is started with invokeLater
		// and found with inDialog.
		SwingUtilities.invokeLater(() -> tools().getButton(EditorTool.COLOR).doClick());
		inDialog(JColorChooser.class, d);
		// Cancel must leave the control's colour as it was.
		edt(() -> find(d[0], JButton.class, "Cancel").doClick());
		edt(() -> assertEquals(before, a[0].getColorValue(Param.COLOR)));
		SwingUtilities.invokeLater(() -> tools().getButton(EditorTool.COLOR).doClick());
		JColorChooser chooser = inDialog(JColorChooser.class, d);
		edt(() -> {
			// OK applies the chosen colour to the selected control and to the toolbar swatch.
			chooser.setColor(Color.red);
			find(d[0], JButton.class, "OK").doClick();
		});
		edt(() -> {
			assertEquals(Color.red, a[0].getColorValue(Param.COLOR));
			assertEquals(Color.red, tools().swatch.color);
		});
	}

	@Test
	void copyCutPasteDuplicateDelete() throws Exception {
		open();
		screen("Main");
		edt(() -> {
			ScreenControl a = add(EditorTool.BUTTON, 0.11, 0.11);
			tools().getButton(EditorTool.COPY).doClick();
			// The paste lands at the original's position and goes on top, at index 1.
			tools().getButton(EditorTool.PASTE).doClick();
			ScreenControl pasted = editor.getCanvas().getSelectedControl();
			assertEquals(2, editor.getScreen().getControlCount());
			assertEquals(1, pasted.getIndex());
			assertEquals(a.getX(), pasted.getX());
			// Duplicate offsets the copy by 0.025 in x and 0.04 in y from the selected control.
			tools().getButton(EditorTool.DUPLICATE).doClick();
			ScreenControl copy = editor.getCanvas().getSelectedControl();
			assertEquals(a.getX() + 0.025, copy.getX(), 1e-9);
			assertEquals(a.getY() + 0.04, copy.getY(), 1e-9);
			// Cut removes the duplicate, clears the selection and leaves the duplicate on the
			// clipboard for the later paste.
			tools().getButton(EditorTool.CUT).doClick();
			assertEquals(0, editor.getCanvas().getSelectionCount());
			editor.getCanvas().selectControl(pasted);
			// With Shift held, Delete removes the selection at once. The Delete key below asks for
			// confirmation first.
			editor.performAction(EditorTool.DELETE, InputEvent.SHIFT_DOWN_MASK);
			assertEquals(1, editor.getScreen().getControlCount());
			editor.getCanvas().selectControl(a);
			// A right-button press on the selected control opens its popup menu, which is the
			// first element of the menu selection path.
			mouse(MouseEvent.MOUSE_PRESSED, 0.11, 0.11, InputEvent.BUTTON3_DOWN_MASK);
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			find(menu, JMenuItem.class, "Duplicate").doClick();
			menu.setVisible(false);
			assertEquals(2, editor.getScreen().getControlCount());
			// The clipboard still holds the cut duplicate, so the paste reappears at the
			// duplicate's position.
			new PasteAction(editor).actionPerformed(null);
			assertEquals(3, editor.getScreen().getControlCount());
			assertEquals(copy.getX(), editor.getCanvas().getSelectedControl().getX(), 1e-9);
		});
		// The Delete key action shows a confirmation dialog, so it runs later on the event thread
		// while answerDialog answers it.
		SwingUtilities.invokeLater(() -> {
			JComponent content = (JComponent) editor.getMainPanel();
			// The action is looked up through the main panel's key bindings, so the same action
			// runs as when Delete is pressed with focus inside the editor.
			Object key = content.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
			content.getActionMap().get(key).actionPerformed(new ActionEvent(content, 0, "delete"));
		});
		TestApp.answerDialog("delete this control", "Yes");
		edt(() -> assertEquals(2, editor.getScreen().getControlCount()));
	}

	@Test
	void arrangeAlignAndGrid() throws Exception {
		open();
		screen("Main");
		edt(() -> {
			ScreenControl a = add(EditorTool.BUTTON, 0.11, 0.11);
			ScreenControl b = add(EditorTool.KNOB, 0.16, 0.14);
			ScreenControl c = add(EditorTool.LABEL, 0.21, 0.21);
			editor.getCanvas().selectControl(a);
			// a was added first, so it starts at index 0. Bringing it to the front moves it to the
			// last index of the three.
			new BringToFrontAction(editor).actionPerformed(null);
			assertEquals(2, a.getIndex());
			new SendToBackAction(editor).actionPerformed(null);
			assertEquals(0, a.getIndex());
			new BringOneUpAction(editor).actionPerformed(null);
			assertEquals(1, a.getIndex());
			// The second step back from index 0 leaves it at 0; the index never goes below zero.
			new SendBackwardAction(editor).actionPerformed(null);
			new SendBackwardAction(editor).actionPerformed(null);
			assertEquals(0, a.getIndex());
			editor.getCanvas().selectControls(new ScreenControl[] { b, c });
			// Sending b and c back together keeps their relative order, which leaves a on top.
			new SendToBackAction(editor).actionPerformed(null);
			assertEquals(List.of(b, c, a), List.of(editor.getScreen().getControl(0), editor.getScreen().getControl(1),
					editor.getScreen().getControl(2)));
			editor.getCanvas().selectControl(a);
			// Off-grid bounds: aligning position and size snaps them to 0.1, 0.32 and 0.2.
			a.setBounds(0.11, 0.33, 0.21, 0.1, true, true, true);
			new AlignPositionToGridAction(editor).actionPerformed(null);
			new AlignSizeToGridAction(editor).actionPerformed(null);
			assertEquals(0.1, a.getX(), 1e-9);
			assertEquals(0.32, a.getY(), 1e-9);
			assertEquals(0.2, a.getWidth(), 1e-9);
			new GridSizeAction(editor, 10, 7.5, "10").actionPerformed(null);
			assertEquals(10.0, editor.getCanvas().gridX);
			assertEquals(7.5, editor.getCanvas().gridY);
			// With snap off, a click at 0.52 stays there, within the pixel truncation of mouse.
			tools().getButton(EditorTool.SNAP).doClick();
			assertFalse(editor.getCanvas().snapEnabled);
			assertEquals(0.52, add(EditorTool.BUTTON, 0.52, 0.5).getX(), 0.005);
		});
	}

	/**
	 * Finds a window by exact title among all windows; null if none matches.
	 */
	static ScreenWindow window(String name) {
		for (Window w : Window.getWindows())
			if (w instanceof ScreenWindow && name.equals(((ScreenWindow) w).getTitle()))
				return (ScreenWindow) w;
		return null;
	}

	@Test
	void screenActionsShowSetAndHideWindows() throws Exception {
		open("T");
		screen("Live");
		ScreenControl[] s = new ScreenControl[1];
		edt(() -> s[0] = add(EditorTool.SLIDER, 0.11, 0.11));
		// Makes action 0 of translator 0 show screen Live in window W1, and testAction runs it.
		// The window appears asynchronously, hence the wait.
		ScreenAction.nCreateShowTranslation(0, 0, "Live", "W1");
		ProjectJNI.testAction(0, 0);
		TestApp.waitFor(() -> window("W1") != null && window("W1").isShowing(), "window W1");
		// The slider panel's parent holds one component, so the window shows the screen's only
		// control.
		edt(() -> assertEquals(1, find(window("W1"), SliderPanel.class, null).getParent().getComponentCount()));
		// The set-value action writes 64 into the slider's VALUE parameter.
		ScreenAction.nCreateSetControlIntValueTranslation(0, 0, "Live", "Slider", Param.VALUE.ordinal(), false, 64);
		ProjectJNI.testAction(0, 0);
		TestApp.waitFor(() -> find(window("W1"), SliderPanel.class, null).value == 64, "the slider at 64");
		ScreenAction.nCreateHideTranslation(0, 0, "W1");
		ProjectJNI.testAction(0, 0);
		TestApp.waitFor(() -> !window("W1").isShowing(), "W1 hidden");
		// The value set through the action is visible on the editor's own control object.
		assertEquals(64, s[0].getIntValue(Param.VALUE));
	}

	@Test
	void screenActionEditorAndTabletRegions() throws Exception {
		open("T");
		screen("Main");
		edt(() -> {
			ScreenControl region = add(EditorTool.REGION, 0.11, 0.11);
			add(EditorTool.SLIDER, 0.51, 0.51);
			// Opens the screen action editor for an outgoing action. Its combos are, in order, the
			// action type, screen, window, control and parameter.
			AbstractEditor e = TestApp.choose(false, TTransType.ttScreen);
			assertTrue(e instanceof ScreenActionEditor);
			List<JComboBox> combos = TestApp.all(e, JComboBox.class);
			combos.get(1).setSelectedItem("Main");
			combos.get(2).setSelectedItem("W2");
			ScreenAction a = (ScreenAction) TestApp.out();
			assertEquals(ScreenAction.Type.SHOW, a.getType());
			assertEquals("Main", a.getScreenName());
			assertEquals("W2", a.getWindowName());
			// Type index 2 is the set-value type, as the later assert on SET_VALUE shows.
			combos.get(0).setSelectedIndex(2);
			combos.get(3).setSelectedItem("Slider");
			combos.get(4).setSelectedItem(Param.MAX_VALUE);
			List<JTextField> fields = TestApp.all(e, JTextField.class);
			// Text that is not a number is taken as a variable. postActionEvent commits the field
			// as Enter would.
			fields.get(fields.size() - 1).setText("ga");
			fields.get(fields.size() - 1).postActionEvent();
			assertEquals(ScreenAction.Type.SET_VALUE, a.getType());
			assertEquals("Slider", a.getControlName());
			assertEquals(Param.MAX_VALUE, a.getControlParam());
			assertTrue(a.getControlVarOrNumber().isVar());
			assertTrue(TestApp.text(e).contains("Set Main/Slider"));
			// Switches the incoming side to a tablet action; regionControl 0 then refers to the
			// screen's first control, the region.
			ProjectJNI.setActionType(0, 0, true, TTransType.ttTablet);
			ProjectJNI.translator(0, 0).in.set("regionControl", 0);
			assertEquals(region, ((TTransTabletAction) ProjectJNI.getAction(0, 0, true)).getRegion());
		});
	}

	@Test
	void screensSurviveSaveAndOpen() throws Exception {
		open();
		screen("Main");
		File file = new File(System.getProperty("user.home"), "screens.bmtp");
		edt(() -> {
			// The caption contains quotes, an ampersand and angle brackets, so the round trip
			// shows these characters survive saving and loading.
			add(EditorTool.BUTTON, 0.11, 0.11).setValue(Param.CAPTION, "Play \"now\" & <go>", true, true, true);
			add(EditorTool.SLIDER, 0.51, 0.51).setValue(Param.HORIZONTAL, true, true, true, true);
			assertTrue(ProjectJNI.saveProject(file.getPath()));
			AppController.getInstance().setModified(false);
		});
		click("File", "New");
		edt(() -> {
			assertEquals(0, ScreenManager.instance().getScreenCount());
			assertNull(editor.getScreen());
			// After reopening, the selector holds NONE plus Main, and selecting index 1 shows the
			// restored screen.
			AppController.openProject(file, false, false);
			assertEquals(2, editor.getScreenSelector().getItemCount());
			editor.getScreenSelector().setSelectedIndex(1);
			ScreenControl b = editor.getScreen().getControl(0);
			assertEquals("Play \"now\" & <go>", b.getStringValue(Param.CAPTION));
			assertEquals(0.1, b.getX(), 1e-9);
			assertEquals(ScreenControl.Type.SLIDER, editor.getScreen().getControl(1).getType());
			assertTrue(editor.getScreen().getControl(1).getBooleanValue(Param.HORIZONTAL));
		});
	}
}
