/*
 * Shows the editors for one rule inside a RulesPanel host, in this order: the host's default
 * handler when the rule's comparator is not smcNone, then the editor the host returns for the
 * rule's operation, then a trailing separator. update rebuilds this list in place and keeps
 * components that are already in position. It clears the panel when the host's expander is
 * collapsed, or when there is no rule or no valid selection.
 */
package unnamed;

import com.selrimex.mt.swing.TranslatorSelection;
import com.selrimex.mt.swing.optionsPanel.rules.Rule;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class RulePanel extends JPanel {
    private RulesPanel host;
    /**
     * Stays set for the whole of update, so a call made while an update is in progress returns
     * without doing anything.
     */
    private volatile boolean updating = false;

    public RulePanel(RulesPanel host) {
        this.host = host;
        this.setLayout(new RowLayout(3, true, true));
        UiColors.setBackgroundFromKey("Panel.background.darker", this);
    }

    public final void update(Rule rule, boolean updateParentLayout) {
        if (!this.host.getExpander().expanded) {
            this.clear();
        } else if (!this.updating) {
            this.updating = true;
            boolean hasRule = false;
            // Controller updates are switched off during the rebuild. The finally block switches
            // them back on even if loading a rule throws.
            AppController.getInstance().setUpdatesEnabled(false);

            try {
                TranslatorSelection selection = TranslatorSelection.getCurrent();
                if (rule != null && selection.isValid()) {
                    boolean showDefaultHandler = rule.getComparator() != Rule.Comparator.smcNone;
                    hasRule = false;
                    if (showDefaultHandler) {
                        if (this.getComponentCount() == 0 || this.getComponent(0) != this.host.defaultHandler) {
                            this.add(this.host.defaultHandler, 0);
                        }

                        this.host.defaultHandler.loadRule(rule);
                        hasRule = true;
                    } else {
                        this.remove(this.host.defaultHandler);
                    }

                    RuleEditorPanel ruleEditor = this.host.getRuleHandler(rule.getOperation());
                    if (ruleEditor != null) {
                        // drop stale editors between the condition panel and the operation editor
                        while (this.getComponentCount() > (hasRule ? 1 : 0) && this.getComponent(hasRule ? 1 : 0) != ruleEditor) {
                            this.remove(hasRule ? 1 : 0);
                        }

                        if (this.getComponentCount() <= (hasRule ? 1 : 0)) {
                            this.add(ruleEditor);
                        }

                        // modified mirrors whether the default handler is shown, and it is set
                        // before loadRule runs.
                        ruleEditor.modified = showDefaultHandler;
                        ruleEditor.loadRule(rule);
                    } else {
                        while (this.getComponentCount() > (hasRule ? 1 : 0)) {
                            this.remove(this.getComponentCount() - 1);
                        }
                    }
                } else {
                    hasRule = false;
                    this.clear();
                }

                if (this.getComponentCount() > 0 && !(this.getComponent(this.getComponentCount() - 1) instanceof HorizontalSeparator)) {
                    this.add(new HorizontalSeparator(1));
                }

                // The panel is made visible even after clear emptied it; an empty panel gets no
                // separator.
                this.setVisible(true);
                ComponentUtils.relayout(this, 5);
                if (updateParentLayout) {
                    ComponentUtils.revalidate((JComponent) this.getParent(), true);
                }
            } finally {
                AppController.getInstance().setUpdatesEnabled(true);
                this.updating = false;
            }

        }
    }

    public final void clear() {
        this.setVisible(false);
        this.removeAll();
        this.invalidate();
    }
}
