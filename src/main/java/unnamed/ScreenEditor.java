/*
 * Runs a Swing window for editing screens. It has a toolbar, a control selector to the left of a
 * split pane, and a canvas that shows the current screen's controls as panels, with a selection
 * box laid over them. Toolbar presses go to performAction, which keeps toggle groups exclusive and
 * then creates or deletes screens, sets colors, uses the clipboard, duplicates, deletes or snaps.
 * Clicks on the canvas add a control of the chosen tool type, and selection changes rebuild the
 * selection box and the selector panel. The selection box drives moves through beginMove, then
 * applyMove, then commitMove or cancelMove, and these share the dragSnapshots list. Control
 * positions and sizes are fractions of the canvas, from 0 to 1, and grid values are cell counts
 * across and down. Window bounds, screen index and grid settings are kept in Preferences by
 * restoreSettings and saveSettings.
 */
package unnamed;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.jni.screens.ScreenManager;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.screens.editor.ClipboardTransferScreenControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Implements the toolbar, selection, canvas, selection-box and key listener interfaces, so this
 * editor receives all of those callbacks itself and no adapters are needed.
 */
public final class ScreenEditor
extends BaseEditor
implements ToolbarListener, SelectionListener, CanvasListener, SelectionBoxListener, KeyListener {
    private EditorToolBar toolbar;
    private JSplitPane splitPane;
    private ControlSelector controlSelector;
    private ColorPicker colorPicker;
    private SelectionBox selectionBox;
    /**
     * Passed as the last two flags to setBounds on each applyMove during a drag. Nothing in this
     * class assigns it after this point.
     */
    private boolean interactive = true;
    /**
     * Goes with GRID_ZOOMS by index: entry i of both arrays is one grid choice, such as 40 cells
     * across and 25 down at index 2. Index 2 is the fallback in saveSettings and is labelled
     * "(default)" in the popup.
     */
    private static final double[] GRID_SIZES = {10.0, 20.0, 40.0, 80.0, 200.0};
    private static final double[] GRID_ZOOMS = {7.5, 12.5, 25.0, 50.0, 100.0};
    /**
     * Holds each selected panel's bounds as they were at beginMove. It is non-empty only while a
     * move is under way, and onSelectionChanged uses that to leave the selection box alone during
     * a drag. Access is synchronized on the list itself.
     */
    private ArrayList<DragSnapshot> dragSnapshots = new ArrayList<>();
    /**
     * Built once, on first use, by getPopupMenu. It is shared by the canvas, the control panels
     * and the selection box.
     */
    private JPopupMenu contextMenu;

    /**
     * The selection box starts hidden until something is selected. It gets the editor's key events
     * as well, and it is added to the canvas only after the content pane has been built.
     */
    public ScreenEditor() {
        super("Screen Editor");
        this.addKeyListener(this);
        this.selectionBox = new SelectionBox(this, this.toolbar);
        this.selectionBox.setVisible(false);
        this.addKeyListener(this.selectionBox);
        this.setContentPane(this.buildContent());
        this.setSize(600, 400);
        ComponentUtils.applyDefaults(this);
        ((ScreenCanvas)this.canvas).add(this.selectionBox);
        // The grid starts switched on, which also selects the SNAP button. A later restoreSettings
        // may turn it off from preferences.
        this.setGridEnabled(true);
        this.updateShortcuts();
    }

    /**
     * Adds the editor's own bindings on top of the base shortcuts. Paste and delete run the same
     * toolbar actions as the buttons, so their enabled state matches the toolbar's.
     */
    @Override
    public final void updateShortcuts() {
        super.updateShortcuts();
        // meta key on macOS, ctrl elsewhere
        int menu = Constants.isMacOs() ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
        // Paste and select-all use the platform menu modifier, for example Cmd+V on macOS and
        // Ctrl+V elsewhere.
        this.registerShortcut(KeyEvent.VK_V, menu, "paste", this.toolbar.getAction(EditorTool.PASTE));
        this.registerShortcut(KeyEvent.VK_A, menu, "selectAll", new SelectAllAction(this));
        if (Constants.isMacOs()) {
            // The macOS delete key sends VK_BACK_SPACE.
            this.registerShortcut(KeyEvent.VK_BACK_SPACE, 0, "delete", this.toolbar.getAction(EditorTool.DELETE));
        } else {
            this.registerShortcut(KeyEvent.VK_DELETE, 0, "delete", this.toolbar.getAction(EditorTool.DELETE));
            // Shift+Insert is a second paste shortcut.
            this.registerShortcut(KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK, "paste", this.toolbar.getAction(EditorTool.PASTE));
        }
    }

    /**
     * The canvas is created editable, and the editor listens to its key events too, so keys still
     * reach this window while the canvas has focus.
     */
    @Override
    public final BaseCanvas createCanvas() {
        ScreenCanvas screenCanvas = new ScreenCanvas();
        screenCanvas.setEditable(true);
        screenCanvas.addKeyListener(this);
        return screenCanvas;
    }

    /**
     * The same object as the inherited canvas field, cast to ScreenCanvas.
     */
    public final ScreenCanvas getCanvas() {
        return (ScreenCanvas)this.canvas;
    }

    /**
     * The pane is built only once. Later calls return the stored pane, and onSelectionChanged
     * relies on that when it calls this just to make sure the control selector exists.
     */
    @Override
    public final JComponent createSplitPane() {
        super.createSplitPane();
        if (this.splitPane == null) {
            // The selector gets the screen selector combo and this editor as its listener. It must
            // be initialised before it is placed in the split pane.
            this.controlSelector = new ControlSelector(this.getScreenSelector(), this);
            this.controlSelector.init();
            // A horizontal split with continuous layout. Resize weight 0 gives all
            // extra width to the canvas side, so the selector stays at 150.
            this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, this.controlSelector, super.createSplitPane());
            this.splitPane.setOpaque(true);
            this.splitPane.setDividerLocation(150);
            this.splitPane.setResizeWeight(0.0);
        }
        return this.splitPane;
    }

    /**
     * size and zoom: grid cells across and down. Canvas and selection box must get the same values
     * or snapping and the drawn grid disagree.
     */
    public final void setZoom(double size, double zoom) {
        ScreenCanvas screenCanvas = (ScreenCanvas)this.canvas;
        screenCanvas.gridX = size;
        screenCanvas.gridY = zoom;
        // Repainting redraws the grid lines at the new cell counts straight away.
        screenCanvas.repaint();
        this.selectionBox.gridX = size;
        this.selectionBox.gridY = zoom;
        // Called after both counts are set, so the selection box works out its grid from the new
        // pair rather than half of it.
        this.selectionBox.updateGrid();
    }

    /**
     * Keeps three things in step: the canvas grid, the selection box snapping and the SNAP button.
     * Restoring a preference therefore also shows the right button state.
     */
    private void setGridEnabled(boolean selected) {
        ((ScreenCanvas)this.canvas).setGridEnabled(selected);
        this.selectionBox.setGridEnabled(selected);
        this.toolbar.getButton(EditorTool.SNAP).setSelected(selected);
    }

    /**
     * "North" is the BorderLayout.NORTH constraint string.
     */
    @Override
    public final String getLayoutConstraint() {
        return "North";
    }

    /**
     * Built only once. The screen selector panel is inserted at child index 2, and the base
     * class's side panel is appended at the end with 3 and 2 pixels of padding on the left and
     * right.
     */
    @Override
    public final JComponent createToolbar() {
        if (this.toolbar == null) {
            this.toolbar = new EditorToolBar(this);
            this.toolbar.getButton(EditorTool.SELECT).setSelected(true);
            this.toolbar.add(this.createScreenSelectorPanel(), 2);
            JComponent jComponent = super.createSidePanel();
            jComponent.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
            this.toolbar.add(jComponent);
        }
        return this.toolbar;
    }

    /**
     * Returns null because the base side panel is placed inside the toolbar by createToolbar
     * instead.
     */
    @Override
    public final JComponent createSidePanel() {
        return null;
    }

    /**
     * Three rules decide the buttons. Screen-level buttons need a current screen. Copy, cut,
     * duplicate and delete need at least one selected control. The drawing tools need a real
     * choice in the screen selector, that is, not null and not ScreenChoice.NONE. If the toolbar
     * does not exist yet, only the base update runs.
     */
    @Override
    public final void updateToolbarState() {
        boolean enabled;
        boolean hasScreen;
        if (this.toolbar != null) {
            hasScreen = this.getScreen() != null;
            enabled = ((ScreenCanvas)this.canvas).getSelectionCount() > 0;
            this.toolbar.getButton(EditorTool.DELETE_SCREEN).setEnabled(hasScreen);
            this.toolbar.getButton(EditorTool.COLOR).setEnabled(hasScreen);
            this.toolbar.getButton(EditorTool.COPY).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.CUT).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.PASTE).setEnabled(hasScreen);
            this.toolbar.getButton(EditorTool.DUPLICATE).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.DELETE).setEnabled(enabled);
            // enabled is reused here: from this line on it means a real screen choice, no longer a
            // non-empty selection.
            enabled = this.getScreenSelector().getSelectedItem() != null && this.getScreenSelector().getSelectedItem() != ScreenChoice.NONE;
            this.toolbar.getButton(EditorTool.SELECT).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.REGION).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.BUTTON).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.KNOB).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.SLIDER).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.IMAGECONTROL).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.LABEL).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.TEXTFIELD).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.XYAREA).setEnabled(enabled);
            this.toolbar.getButton(EditorTool.IMAGE).setEnabled(enabled);
        }
        super.updateToolbarState();
    }

    @Override
    public final void restoreSettings() {
        this.restoreBounds(PreferenceKeys.keyScreenEditorLeft, PreferenceKeys.keyScreenEditorTop, PreferenceKeys.keyScreenEditorWidth, PreferenceKeys.keyScreenEditorHeight, PreferenceKeys.keyScreenEditorDialog);
        // syncing stays true while the saved screen is shown. The finally block clears it even if
        // showScreen throws.
        this.syncing = true;
        try {
            int n = Preferences.getInstance().getInt(PreferenceKeys.keyScreenEditorIndex);
            this.showScreen(ScreenManager.instance().getScreen(n));
        }
        finally {
            this.syncing = false;
        }
        this.setGridEnabled(Preferences.getInstance().getBoolean(PreferenceKeys.keyScreenEditorGridEnabled));
        int n = Preferences.getInstance().getInt(PreferenceKeys.keyScreenEditorGridSize);
        // A stored index outside 0 to 4, for example -1 from a missing value, leaves the current
        // grid as it is.
        if (n >= 0 && n < GRID_SIZES.length) {
            this.setZoom(GRID_SIZES[n], GRID_ZOOMS[n]);
        }
    }

    @Override
    public final void saveSettings() {
        this.saveBounds(PreferenceKeys.keyScreenEditorLeft, PreferenceKeys.keyScreenEditorTop, PreferenceKeys.keyScreenEditorWidth, PreferenceKeys.keyScreenEditorHeight, PreferenceKeys.keyScreenEditorDialog);
        // The screen index, the grid on/off state and the grid index are stored as boxed values,
        // and restoreSettings reads them back.
        Preferences.getInstance().put(PreferenceKeys.keyScreenEditorIndex, Integer.valueOf(this.canvas.getScreenIndex()));
        Preferences.getInstance().put(PreferenceKeys.keyScreenEditorGridEnabled, Boolean.valueOf(this.selectionBox.gridEnabled));
        // Finds which GRID_SIZES entry matches the current grid. gridX is cut down to an int
        // before comparing, so 80.0 gives index 3, while a value such as 15.7 becomes 15, matches
        // nothing and stores the default index 2.
        int index = 2;
        int gridX = (int)this.selectionBox.gridX;
        for (int i = 0; i < GRID_SIZES.length; ++i) {
            if (GRID_SIZES[i] != (double)gridX) continue;
            index = i;
            break;
        }
        Preferences.getInstance().put(PreferenceKeys.keyScreenEditorGridSize, Integer.valueOf(index));
    }

    @Override
    public final void performAction(EditorTool tool, int modifiers) {
        // For toggle tools, the button's selected state has already been flipped when this runs.
        // Unselecting a group-1 tool falls back to SELECT. Then every other button in the same
        // group is cleared. For example, pressing REGION while SELECT is on leaves only REGION on,
        // and pressing REGION again turns SELECT back on.
        if (tool.isToggle()) {
            boolean selected = this.toolbar.getButton(tool).isSelected();
            if (tool.group == 1 && !selected) {
                tool = EditorTool.SELECT;
                this.toolbar.getButton(tool).setSelected(true);
            }
            for (EditorTool editorTool : EditorTool.values()) {
                if (editorTool.group != tool.group || editorTool == tool) continue;
                this.toolbar.getButton(editorTool).setSelected(false);
            }
        }
        switch (tool) {
            case NEW_SCREEN: {
                String string = "";
                // Asks again until a valid name is given. Cancel or a blank entry ends without a
                // change. A one-character name or a name already in use shows a warning, and the
                // last entry is offered as the default next time. For example, "A" warns, and
                // "Main" warns if a screen called Main exists.
                while (true) {
                    if ((string = JOptionPane.showInputDialog("Please enter the name of the new screen", string)) != null) {
                        string = string.trim();
                    }
                    if (string == null || string.length() == 0) {
                        return;
                    }
                    if (string.length() < 2) {
                        ConfirmDialogs.showWarning("Please enter a longer name.");
                        continue;
                    }
                    if (ScreenManager.instance().getScreenByName(string) == null) {
                        break;
                    }
                    ConfirmDialogs.showWarning("This Screen name already exists. Please enter a different name.");
                }
                // add returns null when the screen cannot be created. A successful add shows the
                // new screen and marks the project modified.
                Screen screen = ScreenManager.instance().add(string);
                if (screen != null) {
                    this.showScreen(screen);
                    AppController.getInstance().setModified(true);
                    return;
                }
                ConfirmDialogs.showError("An error occured creating this screen.");
                return;
            }
            case DELETE_SCREEN: {
                // The screen is removed only when one is shown and the user confirms. Nothing here
                // changes the canvas directly.
                if (this.canvas.screen != null && ConfirmDialogs.confirm("Are you sure to delete this screen?<br>This can't be undone!")) {
                    ScreenManager.instance().remove(this.canvas.screen);
                    AppController.getInstance().setModified(true);
                }
                return;
            }
            case COLOR: {
                // The picker is created once and reused. It opens on the toolbar swatch's current
                // color.
                if (this.colorPicker == null) {
                    this.colorPicker = new ColorPicker((ScreenCanvas)this.canvas);
                }
                Color color = this.colorPicker.pickColor(this.toolbar.swatch.color);
                // A cancelled chooser changes nothing.
                if (color == null) {
                    return;
                }
                this.toolbar.setColor(color);
                // The chosen color becomes the swatch color, which handleMousePress uses for new
                // controls. It is also set on every non-null selected control with all three flags
                // true.
                for (ControlPanel controlPanel : ((ScreenCanvas)this.canvas).getSelectedPanels()) {
                    if (controlPanel == null) continue;
                    controlPanel.getControl().setValue(ScreenControl.Param.COLOR, color, true, true, true);
                }
                return;
            }
            case COPY: {
                this.copySelection();
                return;
            }
            case CUT: {
                this.cutSelection();
                return;
            }
            case PASTE: {
                this.pasteControls();
                return;
            }
            case DUPLICATE: {
                List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
                Screen screen = this.canvas.screen;
                if (list.size() > 0 && screen != null) {
                    // Each copy is offset from its source by 0.05 across and 0.025 down, as
                    // fractions of the canvas. With snapping on, the offset is one grid cell each
                    // way instead, so copies stay on the grid.
                    double dx = 0.05;
                    double dy = 0.025;
                    if (((ScreenCanvas)this.canvas).snapEnabled) {
                        dx = ((ScreenCanvas)this.canvas).getGridCellWidth();
                        dy = ((ScreenCanvas)this.canvas).getGridCellHeight();
                    }
                    ScreenControl[] screenControls = new ScreenControl[list.size()];
                    int count = 0;
                    for (ControlPanel controlPanel : list) {
                        ScreenControl screenControl;
                        // Panels that are null, or whose duplicate has no canvas panel, are
                        // skipped. count counts the filled slots only.
                        if (controlPanel == null || (screenControl = this.findControlEditor(screen.duplicate(controlPanel.getControl()))) == null) continue;
                        // The name and caption are read before the default name is set, so the
                        // check below can tell whether the caption simply repeated the old name.
                        String name = screenControl.getStringValue(ScreenControl.Param.NAME);
                        String caption = screenControl.getStringValue(ScreenControl.Param.CAPTION);
                        EditorTool editorTool = EditorTool.fromControlType(screenControl.getType());
                        if (editorTool != null) {
                            screenControl.setValue(ScreenControl.Param.NAME, editorTool.getDefaultName(), false, false, false);
                            // A caption that equalled the old name follows the new default name.
                            // Any other caption is kept as it is.
                            if (name.equals(caption)) {
                                screenControl.setValue(ScreenControl.Param.CAPTION, screenControl.getStringValue(ScreenControl.Param.NAME), false, false, false);
                            }
                        }
                        screenControl.setPosition(screenControl.getX() + dx, screenControl.getY() + dy, false, false, false);
                        // The values above were set with all flags false. This one commit sends
                        // them together, and the change event after it lets listeners see the
                        // copy.
                        screenControl.commitAllToNative(true);
                        screenControl.fireControlChangedEvent();
                        AppController.getInstance().setModified(true);
                        screenControls[count++] = screenControl;
                    }
                    // The copies become the selection in place of the originals.
                    if (count > 0) {
                        ((ScreenCanvas)this.canvas).selectControls(screenControls);
                        AppController.getInstance().setModified(true);
                    }
                }
                return;
            }
            case DELETE: {
                // holding shift skips the confirmation
                this.deleteSelection((modifiers & InputEvent.SHIFT_DOWN_MASK) == 0);
                return;
            }
            case SNAP: {
                // Uses the button's new state, so the canvas, the selection box and the button
                // stay in step.
                this.setGridEnabled(this.toolbar.getButton(tool).isSelected());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finds the canvas panel with the same ID as the given control and returns that panel's
     * control, which is the object the canvas edits. Returns null for a null input or when no
     * panel has that ID. The duplicate and add paths use the null as their failure signal.
     */
    private ScreenControl findControlEditor(ScreenControl screenControl) {
        if (screenControl != null) {
            ControlPanel controlPanel = this.canvas.findPanel(screenControl.getID());
            if (controlPanel != null) {
                return controlPanel.getControl();
            }
        }
        return null;
    }

    /**
     * confirm asks the user first. Nothing happens with no selection, no screen, or a declined
     * dialog.
     */
    final void deleteSelection(boolean confirm) {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.canvas.screen;
        boolean delete = list.size() > 0 && screen != null;
        if (delete && confirm) {
            // The question is worded for one control or for several, by selection size.
            delete = list.size() == 1 ? ConfirmDialogs.confirm("Are you sure to delete this control?<br>This can't be undone!") : ConfirmDialogs.confirm("Are you sure to delete these controls?<br>This can't be undone!");
        }
        if (delete) {
            // Null panels are skipped, so n counts only the filled slots.
            ScreenControl[] controls = new ScreenControl[list.size()];
            int n = 0;
            for (ControlPanel controlPanel : list) {
                if (controlPanel == null) continue;
                controls[n++] = controlPanel.getControl();
            }
            screen.removeControls(controls, true, true);
            ((ScreenCanvas)this.canvas).deselectAll(false, true);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * Copies the focused panel's color into the toolbar swatch, so new controls and the color
     * picker start from it. Nothing happens if there is no focused panel, screen, control or
     * color.
     */
    final void syncColorFromSelection() {
        ControlPanel controlPanel = ((ScreenCanvas)this.canvas).focusedPanel;
        Screen screen = this.canvas.screen;
        Color color;
        if (controlPanel != null && screen != null && controlPanel.getControl() != null
                && (color = controlPanel.getControl().getColorValue(ScreenControl.Param.COLOR)) != null) {
            this.toolbar.setColor(color);
        }
    }

    /**
     * Rounds each selected control's top-left corner to the nearest grid line. For example, with
     * gridX 40, x 0.137 gives round(5.48) = 5, and 5/40 = 0.125. Only controls that actually move
     * are updated, and the project is marked modified only if at least one moved.
     */
    final void snapPositionsToGrid() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.canvas.screen;
        ControlBounds controlBounds = new ControlBounds();
        if (list.size() <= 0 || screen == null) {
            return;
        }
        double gridX = this.selectionBox.gridX;
        double gridY = this.selectionBox.gridY;
        boolean moved = false;
        for (ControlPanel controlPanel : list) {
            // One ControlBounds object is reused for all panels. readBounds fills it afresh for
            // each panel.
            controlPanel.readBounds(controlBounds);
            double x = Math.round(controlBounds.x * gridX) / gridX;
            double y = Math.round(controlBounds.y * gridY) / gridY;
            if (x == controlBounds.x && y == controlBounds.y) continue;
            moved = true;
            controlPanel.getControl().setPosition(x, y, true, true, true);
        }
        if (moved) {
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * Rounds each selected control's width and height to whole grid cells. A size that rounds to
     * zero becomes one cell. For example, with gridX 40, width 0.01 gives round(0.4) = 0, which
     * becomes 1/40 = 0.025.
     */
    final void snapSizesToGrid() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.canvas.screen;
        ControlBounds controlBounds = new ControlBounds();
        if (list.size() <= 0 || screen == null) {
            return;
        }
        double gridX = this.selectionBox.gridX;
        double gridY = this.selectionBox.gridY;
        boolean resized = false;
        for (ControlPanel controlPanel : list) {
            controlPanel.readBounds(controlBounds);
            double width = Math.round(controlBounds.width * gridX) / gridX;
            double height = Math.round(controlBounds.height * gridY) / gridY;
            if (width <= 0.0) {
                width = 1.0 / gridX;
            }
            if (height <= 0.0) {
                height = 1.0 / gridY;
            }
            if (width == controlBounds.width && height == controlBounds.height) continue;
            resized = true;
            controlPanel.getControl().setDimension(width, height, true, true, true);
        }
        if (resized) {
            AppController.getInstance().setModified(true);
        }
    }

    @Override
    public final void onSelectionChanged(ControlPanel controlPanel, boolean selected) {
        // While a drag is under way the box is left alone. Otherwise the box bounds are the union
        // of all selected control bounds. For example, (0.1, 0.1, 0.2, 0.2) and (0.25, 0.05, 0.1,
        // 0.1) give corners (0.1, 0.05) and (0.35, 0.3). With nothing selected the box is hidden.
        if (!(this.dragSnapshots.size() > 0)) {
            ControlBounds union = null;
            for (ControlPanel controlPanel2 : ((ScreenCanvas)this.canvas).getSelectedPanels()) {
                if (union == null) {
                    union = controlPanel2.getControlBounds();
                    continue;
                }
                ControlBounds bounds = controlPanel2.getControlBounds();
                // Each step widens the running union to take in one more control, using the
                // smaller left and top and the larger right and bottom edges.
                union.setFrameFromDiagonal(Math.min(union.x, bounds.x), Math.min(union.y, bounds.y), Math.max(union.x + union.width, bounds.x + bounds.width), Math.max(union.y + union.height, bounds.y + bounds.height));
            }
            if (union != null) {
                this.selectionBox.setSelectionBounds(union);
                this.selectionBox.setVisible(true);
            } else {
                this.selectionBox.setVisible(false);
            }
        }
        if (this.controlSelector == null) {
            this.createSplitPane();
        }
        // One selection shows the focused panel in the selector. No selection clears it. Several
        // selections reset the selector and show "<multiple>" with no single control.
        if (((ScreenCanvas)this.canvas).getSelectionCount() == 1) {
            ControlPanel controlPanel3 = ((ScreenCanvas)this.canvas).focusedPanel;
            this.controlSelector.showPanel(controlPanel3);
        } else if (((ScreenCanvas)this.canvas).getSelectionCount() == 0) {
            this.controlSelector.showPanel(null);
        } else {
            this.controlSelector.reset();
            // updating is set while the combo value is changed, and the finally block clears it
            // even if setSelectedItem throws.
            this.controlSelector.updating = true;
            try {
                this.controlSelector.combo.getModel().setSelectedItem("<multiple>");
            }
            finally {
                this.controlSelector.updating = false;
            }
            this.controlSelector.showControl(null);
        }
        this.updateToolbarState();
    }

    @Override
    public final void refreshSelection() {
        // onSelectionChanged does not read its arguments, so null and true only start a full
        // refresh of the box, selector and toolbar.
        this.onSelectionChanged(null, true);
    }

    @Override
    public final void onControlFocus(ControlPanel controlPanel) {
    }

    /**
     * Re-sends a control panel's mouse event to the selection box, but only while the box is
     * visible.
     */
    @Override
    public final void forwardMouseEvent(ControlPanel controlPanel, MouseEvent mouseEvent) {
        if (this.selectionBox.isVisible()) {
            // Converts the point from panel coordinates to selection box coordinates: first add
            // the panel's origin on the canvas, then subtract the box's origin. For example, panel
            // (100, 50), event (10, 5) and box (90, 40) give (20, 15).
            Point point = mouseEvent.getPoint();
            point.translate(controlPanel.getX(), controlPanel.getY());
            point.translate(-this.selectionBox.getX(), -this.selectionBox.getY());
            // A press outside the selection box is dropped. Drags
            // and releases always pass through, so a drag that began inside the box keeps getting
            // its events.
            if (mouseEvent.getID() != MouseEvent.MOUSE_PRESSED || this.selectionBox.contains(point)) {
                if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                    this.selectionBox.dragStarted = true;
                }
                // A new event aimed at the selection box is built with the converted point,
                // keeping the original time, modifiers, click count and button.
                this.selectionBox.dispatchEvent(new MouseEvent(this.selectionBox, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiersEx(), point.x, point.y, mouseEvent.getClickCount(), mouseEvent.isPopupTrigger(), mouseEvent.getButton()));
            }
        }
    }

    @Override
    public final void keyPressed(KeyEvent keyEvent) {
        keyEvent.getKeyCode();
    }

    @Override
    public final void keyReleased(KeyEvent keyEvent) {
    }

    @Override
    public final void keyTyped(KeyEvent keyEvent) {
    }

    /**
     * Records each selected panel's bounds, under the list lock, so that every applyMove works
     * from these starting bounds and repeated calls do not add up. Canvas updates stay off until
     * cancelMove or commitMove switch them back on.
     */
    @Override
    public final void beginMove(ControlBounds controlBounds) {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        synchronized (this.dragSnapshots) {
            this.dragSnapshots.clear();
            this.dragSnapshots.ensureCapacity(list.size());
            for (ControlPanel controlPanel : list) {
                this.dragSnapshots.add(new DragSnapshot(controlPanel, controlPanel.getControlBounds()));
            }
        }
        this.canvas.updatesEnabled = false;
    }

    @Override
    public final void applyMove(double originX, double originY, double dx, double dy, double scaleX, double scaleY) {
        // Works only on the snapshot list, so panels selected after beginMove are not moved.
        synchronized (this.dragSnapshots) {
            for (DragSnapshot dragSnapshot : this.dragSnapshots) {
                // New bounds are scaled about (originX, originY), shifted by (dx, dy), and always
                // start from the snapshot. Example: origin x 0.2, shift 0.1, snapshot x 0.3, scale
                // 2 gives 0.2 + 0.1 + (0.3 - 0.2) * 2 = 0.5, and a 0.1 width becomes 0.2.
                dragSnapshot.panel.getControl().setBounds(originX + dx + (dragSnapshot.bounds.x - originX) * scaleX, originY + dy + (dragSnapshot.bounds.y - originY) * scaleY, dragSnapshot.bounds.width * scaleX, dragSnapshot.bounds.height * scaleY, true, this.interactive, this.interactive);
            }
        }
    }

    /**
     * Only switches updates back on and drops the snapshots. Controls keep the bounds that the
     * last applyMove gave them.
     */
    @Override
    public final void cancelMove() {
        this.canvas.updatesEnabled = true;
        synchronized (this.dragSnapshots) {
            this.dragSnapshots.clear();
        }
    }

    /**
     * Switches updates back on, commits the final bounds of each moved control, then clears the
     * snapshots and marks the project modified.
     */
    @Override
    public final void commitMove() {
        this.canvas.updatesEnabled = true;
        for (DragSnapshot dragSnapshot : this.dragSnapshots) {
            dragSnapshot.panel.getControl().commitAllToNative(true);
        }
        synchronized (this.dragSnapshots) {
            this.dragSnapshots.clear();
        }
        AppController.getInstance().setModified(true);
    }

    /**
     * A left click adds a control when a group-1 tool with a control type is selected. A right
     * click opens the shared popup at the click point. Nothing is added when no screen is shown.
     */
    @Override
    public final void handleMousePress(MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
            int clickX = mouseEvent.getX();
            int clickY = mouseEvent.getY();
            Screen screen = this.canvas.screen;
            if (screen != null) {
                EditorTool editorTool = null;
                for (EditorTool candidate : EditorTool.values()) {
                    if (candidate.group != 1 || !this.toolbar.getButton(candidate).isSelected()) continue;
                    editorTool = candidate;
                    break;
                }
                if (editorTool != null && editorTool.controlType != null) {
                    ScreenControl screenControl = this.findControlEditor(screen.addControl(editorTool.controlType));
                    if (screenControl != null) {
                        ScreenCanvas screenCanvas = (ScreenCanvas)this.canvas;
                        // The pixel position is turned into a fraction of the canvas. With
                        // snapping on it is cut down, not rounded, to the grid cell it falls in.
                        // For example, a click at 135 on a 400-pixel-wide canvas with gridX 40
                        // gives 0.3375, then 13.5 is cut to 13, which gives 0.325.
                        double x = (double)clickX / this.canvas.getWidth();
                        double y = (double)clickY / this.canvas.getHeight();
                        if (screenCanvas.snapEnabled) {
                            x = (double)((int)(x * screenCanvas.gridX)) / screenCanvas.gridX;
                            y = (double)((int)(y * screenCanvas.gridY)) / screenCanvas.gridY;
                        }
                        // The default size is 0.2 by 0.15, snapped to the grid. If snapping leaves
                        // almost nothing, below 1.0E-5, one whole cell is used instead.
                        double width = screenCanvas.snapToGridX(0.2);
                        if (screenCanvas.snapEnabled && width < 1.0E-5) {
                            width = screenCanvas.getGridCellWidth();
                        }
                        double height = screenCanvas.snapToGridY(0.15);
                        if (screenCanvas.snapEnabled && height < 1.0E-5) {
                            height = screenCanvas.getGridCellHeight();
                        }
                        // keep the new control inside the screen
                        if (x + width > 1.0) {
                            x = screenCanvas.snapToGridX(0.99) - width;
                        }
                        if (y + height > 1.0) {
                            y = screenCanvas.snapToGridY(0.99) - height;
                        }
                        // Visibility, color, caption, name and bounds are set with their flags
                        // mostly off. The single commitAllToNative after them sends everything
                        // together.
                        screenControl.setValue(ScreenControl.Param.VISIBLE, true, false, false, false);
                        screenControl.setValue(ScreenControl.Param.COLOR, this.toolbar.swatch.color, false, false, false);
                        String string = editorTool.getDefaultName();
                        screenControl.setValue(ScreenControl.Param.CAPTION, string, false, false, false);
                        screenControl.setValue(ScreenControl.Param.NAME, string, false, false, false);
                        screenControl.setBounds(x, y, width, height, true, false, false);
                        screenControl.commitAllToNative(true);
                        screenCanvas.selectControl(screenControl);
                        AppController.getInstance().setModified(true);
                    }
                    // A null control here means either that addControl failed or that no canvas
                    // panel matched the new control.
                    if (screenControl == null) {
                        ConfirmDialogs.showError("An error occured adding a control.");
                    }
                }
            }
        } else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
            this.showPopup(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
    }

    /**
     * The panel becomes the popup invoker, which isPopupFromEditor checks.
     */
    @Override
    public final void onControlPopup(ControlPanel controlPanel, int x, int y) {
        this.showPopup(controlPanel, x, y);
    }

    /**
     * The selection box becomes the popup invoker, which isPopupFromEditor checks.
     */
    @Override
    public final void showCanvasPopup(SelectionBox selectionBox, int x, int y) {
        this.showPopup(selectionBox, x, y);
    }

    @Override
    public final void handleCanvasClick(SelectionBox box, ScreenPoint point, int modifiers) {
        // ctrl toggles the selection of the control under the point, preferring selected ones
        if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
            ControlPanel hit = null;
            int componentCount = this.canvas.getComponentCount();
            for (int i = 0; i < componentCount; ++i) {
                Component component = this.canvas.getComponent(i);
                if (component instanceof ControlPanel) {
                    ControlPanel controlPanel = (ControlPanel)component;
                    if (controlPanel.selected && controlPanel.contains(point)) {
                        hit = controlPanel;
                        break;
                    }
                }
            }
            if (hit == null) {
                for (int i = 0; i < componentCount; ++i) {
                    Component component = this.canvas.getComponent(i);
                    if (component instanceof ControlPanel) {
                        ControlPanel controlPanel = (ControlPanel)component;
                        if (!controlPanel.selected && controlPanel.contains(point)) {
                            hit = controlPanel;
                            break;
                        }
                    }
                }
            }
            if (hit != null) {
                ((ScreenCanvas)this.canvas).setSelected(hit, !hit.selected, true);
                return;
            }
        }
        ScreenCanvas screenCanvas = (ScreenCanvas)this.canvas;
        ScreenControl control;
        // otherwise cycle to the next control below the selected one that covers the point
        if (screenCanvas.getSelectionCount() == 1 && (control = screenCanvas.getSelectedControl()) != null) {
            int controlCount = screenCanvas.screen.getControlCount();
            int index = control.getIndex();
            for (int i = 0; i < controlCount; ++i) {
                if (--index < 0) {
                    index = controlCount - 1;
                }
                ScreenControl other = screenCanvas.screen.getControl(index);
                double x = other.getX();
                double y = other.getY();
                // The left and top edges count as inside and the right and bottom edges do not, so
                // a point on a shared border hits only one of two touching controls.
                if (point.x >= x && point.x < x + other.getWidth() && point.y >= y && point.y < y + other.getHeight()) {
                    screenCanvas.selectControl(other);
                    return;
                }
            }
        }
    }

    /**
     * Switches only the canvas grid. The selection box and the SNAP button are not touched here,
     * unlike in setGridEnabled.
     */
    @Override
    public final void setSnapping(boolean enabled) {
        ((ScreenCanvas)this.canvas).setGridEnabled(enabled);
    }

    @Override
    public final void selectControl(ScreenControl screenControl) {
        ((ScreenCanvas)this.canvas).selectControl(screenControl);
    }

    /**
     * The menu is built on the first call and reused after that. Each grid-size radio item is
     * labelled with its cell count as an int, index 2 is marked as the default, and the
     * ButtonGroup lets only one of them be selected.
     */
    private JPopupMenu getPopupMenu() {
        if (this.contextMenu == null) {
            this.contextMenu = new JPopupMenu();
            this.contextMenu.add(new CutAction(this));
            this.contextMenu.add(new CopyAction(this));
            this.contextMenu.add(new PasteAction(this));
            this.contextMenu.add(new DuplicateAction(this));
            this.contextMenu.add(new DeleteAction(this));
            this.contextMenu.addSeparator();
            this.contextMenu.add(new SelectAllAction(this));
            this.contextMenu.addSeparator();
            JMenu jMenu = new JMenu("Arrange");
            this.contextMenu.add(jMenu);
            jMenu.add(new SendToBackAction(this));
            jMenu.add(new BringOneUpAction(this));
            jMenu.add(new SendBackwardAction(this));
            jMenu.add(new BringToFrontAction(this));
            JMenu jMenu2 = new JMenu("Align");
            this.contextMenu.add(jMenu2);
            jMenu2.add(new AlignPositionToGridAction(this));
            jMenu2.add(new AlignSizeToGridAction(this));
            this.contextMenu.addSeparator();
            this.contextMenu.add(new SyncColorAction(this));
            this.contextMenu.addSeparator();
            JMenu jMenu3 = new JMenu("Grid Size");
            this.contextMenu.add(jMenu3);
            ButtonGroup buttonGroup = new ButtonGroup();
            for (int n = 0; n < GRID_SIZES.length; ++n) {
                String string = "";
                if (n == 2) {
                    string = " (default)";
                }
                // Each item passes one matching GRID_SIZES and GRID_ZOOMS pair to its action,
                // keeping the two arrays paired by index.
                JRadioButtonMenuItem jRadioButtonMenuItem = new JRadioButtonMenuItem(new GridSizeAction(this, GRID_SIZES[n], GRID_ZOOMS[n], Integer.toString((int)GRID_SIZES[n]) + string));
                jMenu3.add(jRadioButtonMenuItem);
                buttonGroup.add(jRadioButtonMenuItem);
            }
        }
        return this.contextMenu;
    }

    private void showPopup(Component component, int x, int y) {
        this.getPopupMenu().setInvoker(component);
        // Before showing, each top-level item takes its action's current enabled state. The
        // Arrange, Align and Grid Size menus were created from text and have no action, so they
        // are skipped, and items inside them are not visited.
        int count = this.contextMenu.getComponentCount();
        for (int i = 0; i < count; ++i) {
            Component item = this.contextMenu.getComponent(i);
            JMenuItem jMenuItem;
            Action action;
            if (!(item instanceof JMenuItem) || (action = (jMenuItem = (JMenuItem)item).getAction()) == null) continue;
            jMenuItem.setEnabled(action.isEnabled());
        }
        this.getPopupMenu().show(component, x, y);
    }

    /**
     * Copies first because deleteSelection clears the selection. The delete asks for no
     * confirmation.
     */
    final void cutSelection() {
        this.copySelection();
        this.deleteSelection(false);
    }

    /**
     * Does nothing with an empty selection, so an earlier clipboard content survives a copy with
     * nothing selected.
     */
    final void copySelection() {
        if (((ScreenCanvas)this.canvas).getSelectionCount() > 0) {
            ClipboardTransferScreenControl.copyToClipboard(((ScreenCanvas)this.canvas).getSelectedPanels());
        }
    }

    final void pasteControls() {
        int n;
        // pasteControlsInto returns how many controls it added. Zero or no screen leaves
        // everything unchanged.
        if (this.getScreen() != null && (n = ClipboardTransferScreenControl.pasteControlsInto(this.getScreen())) > 0) {
            ScreenControl[] screenControlArray = new ScreenControl[n];
            // pasted controls are appended at the end of the screen
            int first = this.getScreen().getControlCount() - n;
            for (int i = 0; i < n; ++i) {
                screenControlArray[i] = this.getScreen().getControl(first + i);
            }
            ((ScreenCanvas)this.canvas).selectControls(screenControlArray);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * Applies clipboard XML to the selected control. The project is marked modified only when the
     * paste reports success.
     */
    final void pasteProperties() {
        if (this.getScreen() != null) {
            boolean pasted = ClipboardTransferScreenControl.pasteXmlInto(((ScreenCanvas)this.canvas).getSelectedControl());
            if (pasted) {
                AppController.getInstance().setModified(true);
            }
        }
    }

    final void sendToBack() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.getScreen();
        if (screen == null || list.size() <= 0) {
            return;
        }
        // target is the next free slot from the bottom. A selected control already at that slot
        // stays and moves target up. Any other is moved there with its own change event turned
        // off. For example, selections at indices 0 and 3 leave index 0 alone and move index 3 to
        // 1.
        int target = 0;
        for (ControlPanel controlPanel : list) {
            int index = controlPanel.getControl().getIndex();
            if (index == target) {
                ++target;
                continue;
            }
            screen.moveControl(index, target++, false);
            AppController.getInstance().setModified(true);
        }
        // One screen change event is sent after all the moves, instead of one per move.
        screen.fireNativeScreenChange();
    }

    final void sendBackward() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.getScreen();
        int n = list.size();
        if (screen == null || n <= 0) {
            return;
        }
        // Each selected control is moved to the index of the nearest control below it that it
        // overlaps. A control that overlaps nothing below stays put. Each move sends its own
        // change event.
        for (ControlPanel controlPanel : list) {
            ScreenControl control = controlPanel.getControl();
            ScreenControl below = null;
            // nearest overlapping control further down in the stacking order
            if (control != null) {
                int controlCount = this.canvas.screen.getControlCount();
                int index = control.getIndex();
                for (int i = 0; i < controlCount; ++i) {
                    // The search ends at the bottom: the lowest control stays where it is.
                    if (--index < 0) {
                        break;
                    }
                    ScreenControl other = this.canvas.screen.getControl(index);
                    if (control.intersects(other)) {
                        below = other;
                        break;
                    }
                }
            }
            if (below == null) continue;
            screen.moveControl(controlPanel.getControl().getIndex(), below.getIndex(), true);
            AppController.getInstance().setModified(true);
        }
    }

    final void bringToFront() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.getScreen();
        if (screen == null || list.size() <= 0) {
            return;
        }
        // Lowest first, each selected control is moved to the top, so they keep their order
        // above the others. Controls already in place at the top are left alone.
        int target = screen.getControlCount() - list.size();
        for (ControlPanel controlPanel : list) {
            int index = controlPanel.getControl().getIndex();
            if (index == target++) continue;
            screen.moveControl(index, screen.getControlCount() - 1, false);
            AppController.getInstance().setModified(true);
        }
        screen.fireNativeScreenChange();
    }

    final void bringForward() {
        List<ControlPanel> list = ((ScreenCanvas)this.canvas).getSelectedPanels();
        Screen screen = this.getScreen();
        int n = list.size();
        if (screen == null || n <= 0) {
            return;
        }
        // Each selected control is moved to the index of the nearest overlapping control above it.
        // A control with nothing overlapping above stays put. Each move sends its own change
        // event.
        for (ControlPanel controlPanel : list) {
            ScreenControl control = controlPanel.getControl();
            ScreenControl above = null;
            // nearest overlapping control further up in the stacking order
            if (control != null) {
                int controlCount = this.canvas.screen.getControlCount();
                int index = control.getIndex();
                for (int i = 0; i < controlCount; ++i) {
                    // The search ends at the top: the topmost control stays where it is.
                    if (++index >= controlCount) {
                        break;
                    }
                    ScreenControl other = this.canvas.screen.getControl(index);
                    if (control.intersects(other)) {
                        above = other;
                        break;
                    }
                }
            }
            if (above == null) continue;
            screen.moveControl(controlPanel.getControl().getIndex(), above.getIndex(), true);
            AppController.getInstance().setModified(true);
        }
    }

    /**
     * True when the popup was last opened over the selection box or a control panel, and false for
     * a right click on the empty canvas. Calling it builds the menu if it does not exist yet.
     */
    final boolean isPopupFromEditor() {
        Component invoker = getPopupMenu().getInvoker();
        return invoker == this.selectionBox || invoker instanceof ControlPanel;
    }
}
