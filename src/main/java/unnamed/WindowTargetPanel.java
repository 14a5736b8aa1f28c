package unnamed;

import com.selrimex.mt.jni.MouseJNI;
import com.selrimex.mt.jni.TTransMouseAction;
import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Names a Windows control that receives injected mouse or key events, and mouseMode picks the
 * wording. Fields are created by buildUi, not the constructor.
 */
public class WindowTargetPanel extends JPanel implements MouseEventListener, ActionListener, DocumentListener {
    public JTextField targetField;
    private JButton captureButton;
    private JButton findButton;
    public JCheckBox enableCheckBox;
    public CollapsibleLabel statusLabel;
    public boolean mouseMode;
    private AbstractEditor owner;
    public boolean notifying;
    private boolean capturing;
    private long lastCaptureEnd;

    public WindowTargetPanel(final boolean mouseMode, final AbstractEditor owner) {
        super();
        this.mouseMode = mouseMode;
        this.owner = owner;
    }

    /**
     * Must run before the other methods. The capture and Find buttons and statusLabel exist only
     * on Windows, so elsewhere they stay null and are checked before use.
     */
    public final void buildUi() {
        this.setLayout(new RowLayout(3, true, false));
        final JCheckBox enableCheckBox = new JCheckBox("Windows: inject event (advanced)");
        enableCheckBox.addActionListener(this);
        this.add(enableCheckBox);
        PanelUtils.setFixedHeight(this.enableCheckBox = enableCheckBox);
        final CollapsibleLabel border = new CollapsibleLabel(true, true, "By specifying a target window directly, you can inject the " + (this.mouseMode ? "mouse" : "key") + " event directly to a Windows control. Different from regular emulation, the target program  does not need to be in focus. Injected events are Windows specific. This entire outgoing action is ignored on other systems.");
        border.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        this.add(border);
        if (this.mouseMode) {
            final CollapsibleLabel border2;
            (border2 = new CollapsibleLabel("For injected mouse positioning, the X and Y coordinates are relative to the given control.")).setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
            this.add(border2);
        }
        final CollapsibleLabel border3 = new CollapsibleLabel("Note: injecting events does not work with all Windows target programs!");
        border3.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        ComponentUtils.applyEmphasis(border3);
        this.add(border3);
        final CollapsibleLabel collapsibleLabel = new CollapsibleLabel("Target Control Identifier:");
        collapsibleLabel.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        ComponentUtils.applyEmphasis(collapsibleLabel);
        this.add(collapsibleLabel);
        final JPanel border4 = PanelUtils.createBoxPanel(3, true, false);
        border4.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
        (this.targetField = new JTextField()).getDocument().addDocumentListener(this);
        border4.add(this.targetField, "variable");
        if (Constants.isWindows()) {
            (this.captureButton = new JButton("Capture...")).addActionListener(this);
            border4.add(this.captureButton);
            (this.findButton = new JButton("Find")).addActionListener(this);
            border4.add(this.findButton);
        }
        this.add(border4);
        ComponentUtils.setFixedHeight(border4, 21);
        if (Constants.isWindows()) {
            (this.statusLabel = new CollapsibleLabel()).setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
            this.add(this.statusLabel);
        }
        // Starts collapsed, with only the checkbox visible.
        this.updateVisibility(false);
    }

    /**
     * Every edit to the field commits the owner and clears a status that described the old
     * identifier.
     */
    @Override
    public void changedUpdate(final DocumentEvent documentEvent) {
        this.owner.commit();
        if (this.statusLabel != null) {
            this.statusLabel.setText("");
        }
    }

    @Override
    public void insertUpdate(final DocumentEvent documentEvent) {
        this.owner.commit();
        if (this.statusLabel != null) {
            this.statusLabel.setText("");
        }
    }

    @Override
    public void removeUpdate(final DocumentEvent documentEvent) {
        this.owner.commit();
        if (this.statusLabel != null) {
            this.statusLabel.setText("");
        }
    }

    public final void applyTargetWindow(final TTransMouseAction transMouseAction) {
        // Only meant for mouse actions. It stores "" while injection is off.
        assert this.mouseMode;
        transMouseAction.setWindowsTargetWindow(this.getTargetWindowText());
    }

    /**
     * Returns "" while the checkbox is unticked, whatever the field holds.
     */
    public final String getTargetWindowText() {
        String text = "";
        if (this.enableCheckBox.isSelected()) {
            text = this.targetField.getText();
        }
        return text;
    }

    public final void reset() {
        // actionPerformed ignores events while notifying is false. The finally block always leaves
        // it true, even if it was false before.
        this.notifying = false;
        try {
            this.enableCheckBox.setSelected(false);
            this.targetField.setText("");
            this.updateVisibility(false);
            this.resetCapture();
            if (this.statusLabel != null) {
                this.statusLabel.setText("");
            }
        }
        finally {
            this.notifying = true;
        }
    }

    public final void updateVisibility(final boolean b) {
        // Does nothing before buildUi has added components.
        if (this.getComponentCount() < 2) {
            return;
        }
        final boolean selected = this.enableCheckBox.isSelected();
        // The last component's visibility stands for all the others, so the loop runs only when
        // the checkbox state changed.
        if (selected != this.getComponent(this.getComponentCount() - 1).isVisible()) {
            for (int i = 0; i < this.getComponentCount(); ++i) {
                final Component component = this.getComponent(i);
                if (component != this.enableCheckBox) {
                    component.setVisible(selected);
                }
            }
        }
        if (selected && this.findButton != null) {
            this.findButton.setEnabled(!this.targetField.getText().isEmpty());
        }
        ComponentUtils.relayout(this, 5);
        if (b && selected) {
            // When expanding on request, scrolls so the panel plus 30 pixels below it is visible.
            this.scrollRectToVisible(new Rectangle(0, 0, this.getWidth(), this.getHeight() + 30));
        }
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (!this.notifying) {
            return;
        }
        if (actionEvent.getSource() == this.enableCheckBox) {
            this.updateVisibility(true);
            // With an empty field, ticked and unticked both store "", so the toggle alone needs no
            // commit.
            if (!this.targetField.getText().isEmpty()) {
                this.owner.commit();
            }
            if (!this.enableCheckBox.isSelected()) {
                this.resetCapture();
            }
            if (this.notifying) {
                this.owner.onActivate();
            }
        }
        else if (actionEvent.getSource() == this.captureButton && this.captureButton != null) {
            if (!this.capturing) {
                // Clicks within 50 ms (50,000,000 ns) of the last capture end are ignored.
                if (System.nanoTime() - this.lastCaptureEnd < 50000000L) {
                    Constants.logDebug(this.getClass(), "Mouse Capture: do not restart within 50ms of capture end.");
                    return;
                }
                DeviceEventDispatcher.getInstance().addListener(this);
                final TranslatorSelection selection = TranslatorSelection.getCurrent();
                final int presetIndex = selection.presetIndex;
                // Action index 0 matches the check in onTargetIdentified, which rejects results
                // for any other action.
                if (!(this.capturing = MouseJNI.startCaptureTargetWindow(presetIndex, selection.translatorIndex, 0))) {
                    this.owner.editor.showError("Cannot capture mouse.");
                    DeviceEventDispatcher.getInstance().removeListener(this);
                }
                else {
                    // 12 is Cursor.HAND_CURSOR, shown while capturing.
                    this.setCursor(Cursor.getPredefinedCursor(12));
                }
                if (this.statusLabel != null) {
                    this.statusLabel.setText("");
                }
            }
            // A click during a running capture does not stop it; it only keeps the button green.
            if (this.capturing) {
                this.captureButton.setBackground(Color.green);
            }
            else {
                this.resetCapture();
            }
        }
        else if (actionEvent.getSource() == this.findButton && this.statusLabel != null) {
            // -1 means not found. Otherwise, for example, 0x03200258 reads as 800x600.
            final int dimension = MouseJNI.identifyTargetWindow(this.getTargetWindowText());
            if (dimension == -1) {
                this.statusLabel.setText("Target Control cannot be found! Maybe the target application is not started?");
                return;
            }
            // width in the high 16 bits, height in the low 16 bits
            final String text = "Target Window dimension: " + (dimension >> 16 & 0xffff) + "x" + (dimension & 0xffff) + " pixels";
            this.statusLabel.setText(text);
        }
    }

    /**
     * Turning notifications off also ends any running capture.
     */
    public final void setNotifying(final boolean notifying) {
        this.notifying = notifying;
        if (notifying) {
            this.updateVisibility(false);
        }
        else {
            this.resetCapture();
        }
    }

    /**
     * Acts only while capturing, so repeated calls are harmless. The cursor is reset regardless.
     */
    final void stopCapture(final boolean completed) {
        if (this.capturing) {
            // This timestamp drives the 50 ms restart check.
            this.lastCaptureEnd = System.nanoTime();
            this.captureButton.setBackground(this.getBackground());
            DeviceEventDispatcher.getInstance().removeListener(this);
            MouseJNI.stopCaptureMouse();
            this.capturing = false;
        }
        this.setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * stopCapture touches Swing components, so calls from other threads are queued on the event
     * dispatch thread.
     */
    final void resetCapture() {
        if (SwingUtilities.isEventDispatchThread()) {
            this.stopCapture(false);
        }
        else {
            SwingUtilities.invokeLater(new WindowTargetResetTask(this));
        }
    }

    @Override
    public final void onMouseMoved(final int presetIndex, final int translatorIndex, final int actionIndex, final int x, final int y) {
    }

    @Override
    public final void onTargetIdentified(final int presetIndex, final int translatorIndex, final int actionIndex, final int x, final int y, final int width, final int height, final String targetId) {
        final TranslatorSelection selection = TranslatorSelection.getCurrent();
        if (presetIndex != selection.presetIndex) {
            this.resetCapture();
            return;
        }
        if (translatorIndex != selection.translatorIndex) {
            this.resetCapture();
            return;
        }
        if (actionIndex != 0) {
            this.resetCapture();
            return;
        }
        final String str = "Target Window dimension: " + width + "x" + height + " pixels";
        // The field update and the capture stop are done by WindowTargetCaptureTask, not here.
        ComponentUtils.runLater(new WindowTargetCaptureTask(this, targetId, str), 100);
    }

    @Override
    public final void onCaptureFailed(final int presetIndex, final int translatorIndex, final int actionIndex) {
        this.resetCapture();
    }
}
