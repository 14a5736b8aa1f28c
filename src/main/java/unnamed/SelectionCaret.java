package unnamed;

import javax.swing.text.DefaultCaret;

/**
 * Caret that keeps a non-empty selection visible while an enabled text component is unfocused.
 */
public final class SelectionCaret extends DefaultCaret {
    @Override
	public void setSelectionVisible(boolean visible) {
        // Hide requests still go through when no component is installed, the selection is empty,
        // or the component is disabled.
        if (!visible && getComponent() != null
                && getComponent().getSelectionStart() != getComponent().getSelectionEnd()
                && getComponent().isEnabled()) {
            visible = true;
        }
        super.setSelectionVisible(visible);
    }
}
