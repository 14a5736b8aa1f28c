/*
 * Stacks a separator above an ActionDelayPanel, which initPanel builds before it is added.
 * refreshPanel refreshes that delay panel only while the controller has an active action;
 * otherwise it does nothing.
 */
package unnamed;

import com.selrimex.mt.jni.TTransAction;

import javax.swing.JPanel;

final class ActionPanel extends JPanel {
    ActionDelayPanel editPanel;

    public ActionPanel() {
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
        this.setLayout(new RowLayout(3, true, true));
        HorizontalSeparator separator = new HorizontalSeparator();
        this.add(separator);
        this.editPanel = new ActionDelayPanel();
        this.editPanel.initPanel();
        this.add(this.editPanel);
    }

    public final void refreshPanel() {
        TTransAction action = AppController.getInstance().getActiveAction();
        if (action != null) {
            this.editPanel.refresh();
        }
    }
}
