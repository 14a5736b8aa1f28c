/*
 * Settings page that receives its checkbox through bindControl, which then calls onBind.
 */
package unnamed;

public abstract class BoundSettingsPanel extends SettingsPanel {
    protected PrefCheckBox control;

    protected abstract void onBind();

    final void bindControl(PrefCheckBox control) {
        this.control = control;
        this.onBind();
    }
}
