/*
 * Base for edit panels with a fixed call order. initPanel colours the panel, lets the subclass
 * build its children in layoutComponents, then applies the panel background over them. When an
 * editor is set, setValue first clears that editor's message and refreshes its options, then calls
 * populate and repaints.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

abstract class AbstractEditPanel extends JPanel {
    public EditorPanel editor;
    public Component focusTarget;

    public AbstractEditPanel() {
    }

    public AbstractEditPanel(RulesPanel editor) {
        this.editor = editor;
    }

    protected final void initPanel() {
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        this.layoutComponents();
        PanelUtils.applyPanelBackground(this);
    }

    protected abstract void layoutComponents();

    public abstract void refresh();

    protected abstract void populate(Object value);

    public final void setValue(Object value) {
        if (this.editor != null) {
            this.editor.resetEditor();
        }

        this.populate(value);
        this.repaint();
    }

    /**
     * Returns true when focus is already inside the panel or a focus request was accepted. Returns
     * false when the chosen target refuses. The panel is revalidated only after a successful
     * request.
     */
    public final boolean tryFocus() {
        if (!ComponentUtils.containsFocusOwner(this)) {
            if (this.focusTarget != null && this.focusTarget.isShowing()) {
                if (!this.focusTarget.requestFocusInWindow()) {
                    return false;
                }
            } else if (!ComponentUtils.focusFirstChild(this)) {
                return false;
            }

            ComponentUtils.revalidate(this, true);
        }

        return true;
    }
}
