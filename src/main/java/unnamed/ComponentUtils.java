package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Small Swing helpers shared by the windows and panels: sizes, text, styles, focus, scrolling
 * and layout refresh.
 */
public final class ComponentUtils {

    private ComponentUtils() {
    }

    /** Runs the task once on the event thread, delay milliseconds from now. */
    public static void runLater(Runnable task, int delay) {
        Timer timer = new Timer(delay, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }

    /** Minimum, preferred and maximum size all become width x height. */
    public static void setFixedSize(JComponent c, int width, int height) {
        Dimension d = new Dimension(width, height);
        c.setMinimumSize(d);
        c.setPreferredSize(d);
        c.setMaximumSize(d);
    }

    /** Fixes the height and keeps the current minimum, preferred and maximum widths. */
    public static void setFixedHeight(JComponent c, int height) {
        c.setMinimumSize(new Dimension(c.getMinimumSize().width, height));
        c.setPreferredSize(new Dimension(c.getPreferredSize().width, height));
        c.setMaximumSize(new Dimension(c.getMaximumSize().width, height));
    }

    /** Fixes the height at the preferred height. */
    public static void fitHeight(JComponent c) {
        setFixedHeight(c, c.getPreferredSize().height);
    }

    /** Lets the component grow in width only, never beyond its preferred height. */
    public static void limitToPreferredHeight(JComponent c) {
        c.setMaximumSize(new Dimension(Integer.MAX_VALUE, c.getPreferredSize().height));
    }

    /** A radio or check button that may shrink to nothing and grows in width only, 21 high. */
    public static void applyButtonStyle(AbstractButton b) {
        b.setMinimumSize(new Dimension(0, 0));
        b.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
    }

    /** A caption in front of a field: it keeps its preferred size when the row gets narrow. */
    public static void styleLabel(JComponent label) {
        label.setMinimumSize(label.getPreferredSize());
    }

    /** Font style as in Font: 0 plain, 1 bold, 2 italic, 3 both. */
    public static void setFontStyle(JComponent c, int style) {
        c.setFont(c.getFont().deriveFont(style));
    }

    public static void applyEmphasis(JComponent c) {
        setFontStyle(c, Font.BOLD);
    }

    /** A hint is shown one point smaller than ordinary text. */
    public static void applyHintStyle(JComponent c) {
        c.setFont(c.getFont().deriveFont(c.getFont().getSize2D() - 1.0F));
    }

    public static void applyForeground(JComponent c, Color color) {
        c.setForeground(color);
        if (c instanceof JTextComponent) {
            ((JTextComponent) c).setCaretColor(color);
        }
    }

    public static void setVerticalPadding(JComponent c, int padding) {
        c.setBorder(BorderFactory.createEmptyBorder(padding, 0, padding, 0));
    }

    /**
     * Shows the text (null as empty) from its start. An unchanged text is left alone, so its
     * document listeners hear nothing.
     */
    public static void setFieldText(JTextField field, String text) {
        if (text == null) {
            text = "";
        }
        if (!text.equals(field.getText())) {
            field.setText(text);
            field.setCaretPosition(0);
        }
    }

    /** Window defaults: no window shrinks below 150 x 100. */
    public static void applyDefaults(Component window) {
        window.setMinimumSize(new Dimension(150, 100));
    }

    public static void centerInParent(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    public static void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    public static boolean isInside(Component c, Component container) {
        return c != null && container instanceof Container
                && SwingUtilities.isDescendingFrom(c, container);
    }

    public static boolean containsFocusOwner(Container c) {
        return isInside(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), c);
    }

    /** Gives the focus to the first showing child that takes it. */
    public static boolean focusFirstChild(Container c) {
        for (Component child : c.getComponents()) {
            if (child.isShowing() && child.isEnabled() && child.isFocusable() && child.requestFocusInWindow()) {
                return true;
            }
            if (child instanceof Container && focusFirstChild((Container) child)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVisibleOnScreen(Component c) {
        return c.isShowing() && c.getWidth() > 0 && c.getHeight() > 0;
    }

    /** Scrolls the component fully into view, now or once the pending layout is done. */
    public static void reveal(JComponent c, boolean now) {
        Runnable task = () -> c.scrollRectToVisible(new Rectangle(0, 0, c.getWidth(), c.getHeight()));
        if (now) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /** Scrolls the component and margin pixels around it into view. */
    public static void scrollIntoView(JComponent c, int margin) {
        c.scrollRectToVisible(new Rectangle(-margin, -margin, c.getWidth() + 2 * margin, c.getHeight() + 2 * margin));
    }

    /** A section shown in place of another: once laid out, its top edge scrolls into sight. */
    public static void scrollTopIntoView(JComponent c) {
        SwingUtilities.invokeLater(() -> c.scrollRectToVisible(new Rectangle(0, 0, c.getWidth(), 1)));
    }

    /** Marks the layout of the component (and its parents) as outdated; it is redone soon. */
    public static void revalidate(JComponent c, boolean repaint) {
        c.revalidate();
        if (repaint) {
            c.repaint();
        }
    }

    /**
     * Lays out the component and up to levels of its parents now, so its new size is known
     * right away.
     */
    public static void relayout(JComponent c, int levels) {
        Container top = c;
        c.invalidate();
        for (int i = 0; i < levels && top.getParent() != null && !(top instanceof Window); i++) {
            top = top.getParent();
        }
        top.validate();
        top.repaint();
    }

    /** Lets a toggle that is still held down go, delay milliseconds from now. */
    public static void releaseToggle(AbstractButton b, int delay) {
        runLater(() -> {
            b.getModel().setArmed(false);
            b.getModel().setPressed(false);
        }, delay);
    }
}
