/*
 * Copies a UI-defaults color onto a component; does nothing when the key has no color or the
 * component is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

public final class UiColors {

    public static void setBackgroundFromKey(String key, Component component) {
        Color c = UIManager.getColor(key);
        if (c != null && component != null) {
            component.setBackground(c);
        }
    }
}
