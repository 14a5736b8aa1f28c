/*
 * Hosts a single JTextField that fills the control and follows its font, background, foreground
 * and enabled state. Each inherited change hook calls the superclass first, then copies the new
 * value onto the field. Mouse events on the field go to a MouseHandler created for this panel.
 */
package unnamed;

import com.selrimex.mt.jni.screens.ScreenControl;

import java.awt.Font;

import javax.swing.JTextField;

final class TextFieldPanel extends ControlPanel {
    private JTextField textField;
    private MouseHandler mouseHandler = new MouseHandler(this);

    public TextFieldPanel(ScreenControl control) {
        super(control);

        this.textField = new JTextField();
        this.textField.addMouseListener(this.mouseHandler);
        this.textField.setEnabled(this.enabled);
        this.add(this.textField);
        this.updateFont();
        this.updateBackground();
        this.updateForeground();
    }

    /**
     * The font size is the cell height times the control's height, minus 6, with a minimum of 6. A
     * cell height of 10 and a control height of 3 give 10 × 3 − 6 = 24. The field is also resized
     * to the panel's current size.
     */
    private void updateFont() {
        if (this.textField != null && this.control != null) {
            double fontSize = this.cellSize.height * control.getHeight() - 6.0D;
            if (fontSize < 6.0D) {
                fontSize = 6.0D;
            }

            Font font = this.textField.getFont().deriveFont((float) fontSize);
            this.textField.setFont(font);
            this.textField.setBounds(0, 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * textField is null until the constructor body assigns it, so a hook that runs earlier,
     * including during super(control), does nothing.
     */
    private void updateBackground() {
        if (this.textField != null) {
            this.textField.setBackground(this.backgroundColor);
        }
    }

    private void updateForeground() {
        if (this.textField != null) {
            ComponentUtils.applyForeground(this.textField, this.foregroundColor);
        }
    }

    @Override
    public final void applyEnabled(boolean enabled) {
        super.applyEnabled(enabled);
        if (this.textField != null) {
            this.textField.setEnabled(enabled);
        }
    }

    @Override
    protected final void onFontChanged(boolean repaint) {
        super.onFontChanged(repaint);
        this.updateFont();
    }

    @Override
    protected final void onBackgroundChanged(boolean repaint) {
        super.onBackgroundChanged(repaint);
        this.updateBackground();
    }

    @Override
    protected final void onForegroundChanged(boolean repaint) {
        super.onForegroundChanged(repaint);
        this.updateForeground();
    }
}
