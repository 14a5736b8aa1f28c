package unnamed;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.selrimex.mt.swing.lookAndFeel.BomeTabbedPaneUI;

/**
 * Tab layout of BomeTabbedPaneUI: flat tabs, the selected one is not padded larger than the
 * others, so all tabs keep one height and meet the content's top edge.
 */
public final class TabbedPaneLayoutManager extends BasicTabbedPaneUI.TabbedPaneLayout {

	public TabbedPaneLayoutManager(BomeTabbedPaneUI ui) {
		ui.super();
	}

	@Override
	protected void padSelectedTab(int tabPlacement, int selectedIndex) {
	}
}
