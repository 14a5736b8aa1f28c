/*
 * Panel that stacks an optional labelled combo box, a message row fixed at 21 pixels and a
 * separator, and shows coloured status text in that row. showMessage changes visibility only when
 * the presence of text differs from the label's current visibility. clearMessage also hides the
 * whole row. The warning and error colours are looked up from UIManager once and kept in static
 * fields shared by all instances.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

class LabeledComboPanel extends JPanel {
    private JComboBox combo;
    private JPanel messagePanel;
    private CollapsibleLabel messageLabel;
    private JLabel titleLabel;
    private HorizontalSeparator spacer;
    private JPanel labelRow;
    private boolean expanded;
    private boolean showCombo;
    private static Color baseColor = null;
    /**
     * These colours are filled lazily. If UIManager has no entry they stay null, and the lookup
     * repeats on the next call.
     */
    private static Color warnColor = null;
    static Color errorColor = null;
    /**
     * True when assertions are disabled for this class, so the check in getCombo runs only with
     * assertions enabled.
     */
    private static boolean assertionsDisabled = !LabeledComboPanel.class.desiredAssertionStatus();

    public LabeledComboPanel(boolean expanded, String label) {
        this(expanded, true, label);
    }

    /**
     * With showCombo false, combo and titleLabel stay null, and only the message row and a hidden
     * separator are built. A null or empty label puts the combo directly into this panel, without
     * a label row.
     */
    public LabeledComboPanel(boolean expanded, boolean showCombo, String label) {
        this.expanded = expanded;
        this.showCombo = showCombo;

        if (showCombo) {
            if (label != null && label.length() > 0) {
                this.titleLabel = new JLabel(label);
                this.titleLabel.setVerticalAlignment(JLabel.CENTER);
            }

            this.combo = new JComboBox(new ActionTypeModel());
            this.combo.setMaximumRowCount(20);
            this.combo.setAlignmentX(Component.LEFT_ALIGNMENT);
            Font font = this.combo.getFont();
            this.combo.setFont(font.deriveFont(font.getSize2D() + 1.0F));
        }

        this.messageLabel = new CollapsibleLabel("(nothing)");
        this.messageLabel.setText("");
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        this.setLayout(new RowLayout(3, true, true));
        if (this.showCombo) {
            // A minimum of zero width by 23 height lets the combo shrink sideways; the preferred
            // size is 150 by 23.
            this.combo.setMinimumSize(new Dimension(0, 23));
            this.combo.setPreferredSize(new Dimension(150, 23));
            if (this.titleLabel != null) {
                this.labelRow = PanelUtils.createBoxPanel(3, true, false);
                this.labelRow.add(this.titleLabel, "variable");
                PanelUtils.setFixedHeight(this.titleLabel);
                this.labelRow.add(this.combo, "variable");
                this.add(this.labelRow, "variable");
            } else {
                this.add(this.combo, "variable");
            }
        }

        this.messagePanel = PanelUtils.createPanel(new BorderLayout());
        this.messagePanel = PanelUtils.createBoxPanel(3, true, false);
        ComponentUtils.setFixedHeight(this.messagePanel, 21);
        this.messagePanel.add(this.messageLabel, "variable");
        this.add(this.messagePanel);
        this.messageLabel.setVisible(false);
        this.spacer = new HorizontalSeparator();
        this.spacer.setVisible(this.showCombo);
        this.add(this.spacer);
    }

    public final void showWarning(String message) {
        if (warnColor == null) {
            warnColor = (Color) UIManager.get("User.warn");
        }

        this.showMessage(warnColor, message);
    }

    final void showMessage(Color color, String message) {
        boolean hasText = message != null && message.length() > 0;
        if (hasText) {
            if (color == null) {
                // A null colour falls back to the theme text colour, AppTheme.menuForeground.
                color = AppTheme.menuForeground;
            }

            this.messageLabel.setForeground(color);
            this.messageLabel.setText(message);
        } else {
            this.messageLabel.setText("");
        }

        // Example: a second message while one is shown only replaces the text and colour. Text
        // arriving while the label is hidden makes the row and the label visible and re-lays out
        // the panel. Empty text while the label is shown hides the label but leaves the row
        // visible.
        boolean showState = hasText != this.messageLabel.isVisible();
        if (showState) {
            if (hasText) {
                if (!this.messagePanel.isVisible()) {
                    this.messagePanel.setVisible(true);
                }

                this.messageLabel.setVisible(true);
                // messageLabel was just made visible, so the separator is shown here whatever
                // showCombo is.
                this.spacer.setVisible(this.showCombo || this.messageLabel.isVisible());
                ComponentUtils.relayout(this, 3);
            } else {
                this.messageLabel.setVisible(false);
                this.spacer.setVisible(this.showCombo);
            }
        }
    }

    public final void clearMessage() {
        this.showMessage(null, "");
        // Unlike an empty showMessage, this also hides the message this.
        this.messagePanel.setVisible(false);
    }

    public final boolean isClear() {
        return !this.messageLabel.isVisible();
    }

    /**
     * With assertions enabled, this throws when the panel was built without a combo; otherwise it
     * returns the field, which is then null.
     */
    public final JComboBox getCombo() {
        if (!assertionsDisabled && !this.showCombo) {
            throw new AssertionError();
        } else {
            return this.combo;
        }
    }
}
