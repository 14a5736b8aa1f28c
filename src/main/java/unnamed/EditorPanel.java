/*
 * Vertical editor frame that holds an optional LabeledComboPanel for selection and messages, an
 * optional body editor and an optional ActionPanel, in that order. The message helpers send text
 * to the combo panel, and all of them except showWarning then call refreshOptions. On translator
 * selection or edit-panel change, the action panel is shown only while the controller has an
 * active action, which is then loaded into its delay panel.
 */
package unnamed;

import com.selrimex.mt.jni.TTransAction;

import java.awt.Color;

import javax.swing.UIManager;

abstract class EditorPanel extends OptionsBasePanel {
    private LabeledComboPanel comboPanel;
    public AbstractEditor body;
    private ActionPanel actionPanel;

    protected EditorPanel(LabeledComboPanel combo, AbstractEditPanel irrelevant, ActionPanel actionPanel) {
        this.comboPanel = combo;
        this.body = null;
        this.actionPanel = actionPanel;
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        this.setLayout(new RowLayout(3, true, true));
        if (combo != null) {
            this.add(combo);
        }

        if (actionPanel != null) {
            this.add(actionPanel);
        }

    }

    public final LabeledComboPanel getComboPanel() {
        return this.comboPanel;
    }

    protected final void setBody(AbstractEditor body) {
        if (this.body != null) {
            this.remove(this.body);
        }

        this.body = body;
        if (this.body != null) {
            // place the body right after the combo panel, or at the end
            int index = 0;
            if (this.comboPanel != null) {
                ++index;
            }

            // Example: with a combo panel and an action panel the count is 2, so the body goes at
            // index 1, between them. With only a combo panel the count is 1, so index 1 becomes -1
            // and the body is appended.
            if (index >= this.getComponentCount()) {
                index = -1;
            }

            this.add(body, index);
        }

    }

    public final ActionPanel getActionPanel() {
        return this.actionPanel;
    }

    @Override
    public void onProjectEvent(EditorEvent event) {
        if (this.actionPanel != null) {
            if (event == EditorEvent.TRANSLATOR_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) {
                TTransAction transAction = AppController.getInstance().getActiveAction();
                this.actionPanel.setVisible(transAction != null);
                if (transAction != null) {
                    this.actionPanel.editPanel.setValue(transAction);
                }
            }
        }

    }

    public final void resetEditor() {
        if (this.comboPanel != null) {
            this.comboPanel.clearMessage();
        }

        this.refreshOptions();
    }

    /**
     * Empties the message text but leaves the message row visible, unlike resetEditor, which hides
     * it. forceRefresh also asks the controller to refresh before the options are refreshed.
     */
    public final void finishEdit(boolean forceRefresh) {
        if (this.comboPanel != null) {
            this.comboPanel.showMessage(null, "");
        }

        if (forceRefresh) {
            AppController.getInstance().refresh();
        }

        this.refreshOptions();
    }

    public void commitEdit() {
        this.finishEdit(true);
    }

    public final void showWarning(String message) {
        if (this.comboPanel != null) {
            this.comboPanel.showWarning(message);
        }

    }

    public void showError(String message) {
        if (this.comboPanel != null) {
            // The error colour is read from UIManager on first use and cached in a static field
            // shared with every LabeledComboPanel.
            if (LabeledComboPanel.errorColor == null) {
                LabeledComboPanel.errorColor = (Color) UIManager.get("User.error");
            }

            this.comboPanel.showMessage(LabeledComboPanel.errorColor, message);
        }

        this.refreshOptions();
    }

    /**
     * Returns false when there is no combo panel, so such a panel never counts as clear.
     */
    public final boolean isClear() {
        if (this.comboPanel != null) {
            return this.comboPanel.isClear();
        } else {
            return false;
        }
    }
}
