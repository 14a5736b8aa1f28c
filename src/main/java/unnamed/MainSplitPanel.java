/*
 * Vertical split with the project side panel on top and the tabbed document pane below. The pane
 * is shown only while it holds tabs: a hidden pane gets a zero-width divider, and the height it
 * had is remembered for the next time it is shown. Divider placement waits until the split has a
 * real height, so resize events keep retrying until it succeeds. Tab add, remove and maximize
 * events from the pane update the tab count and drive the showing and hiding.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class MainSplitPanel extends JPanel implements ComponentListener, TabPanelListener
{
	private JSplitPane split;
	private ProjectSidePanel topPanel;
	private TabbedDocumentPane tabPanel;
	private int tabCount;
	
	/**
	 * Whether the tab pane is currently shown and the divider sized for it.
	 */
	private boolean tabsVisible = false;
	
	// Last known value of the tab panel's height
	private int savedTabHeight = -1;
	
	/**
	 * This becomes true once the tab pane has been shown with a real height. Until then, each
	 * resize calls setTabsVisible again.
	 */
	private boolean dividerSet = false;
	
	/**
	 * The look-and-feel divider size, kept so it can be restored after hiding sets the divider
	 * size to 0.
	 */
	private int dividerSize;
	
	public MainSplitPanel()
	{
		super();
		
		getTabPanel().addListener(this);
		
		tabCount = 0;
		
		setLayout(new BorderLayout());
		add(getSplit(), BorderLayout.CENTER);
		
		addComponentListener(this);
	}
	
	private JSplitPane getSplit()
	{
		if(split == null)
		{
			split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, getTopPanel(), getTabPanel());
			split.setOpaque(true);
			
			// Weight distribution strategy: top panel gets most of the extra space
			split.setResizeWeight(0.8);
			
			dividerSize = split.getDividerSize();
		}
		
		return split;
	}
	
	public final ProjectSidePanel getTopPanel()
	{
		if(topPanel == null)
			topPanel = new ProjectSidePanel();
		
		return topPanel;
	}
	
	public final TabbedDocumentPane getTabPanel()
	{
		if(tabPanel == null)
		{
			tabPanel = new TabbedDocumentPane();
		}
		return tabPanel;
	}
	
	private void setTabsVisible(boolean visible)
	{
		// Check for invalid state
		if(getSplit().getHeight() == 0)
			return;
		
		boolean current = visible;
		int newHeight = getSplit().getHeight();
		
		if(current == tabsVisible && dividerSet)
			return;
		
		tabsVisible = current;
		
		if(tabsVisible)
		{
			// Height sources in order: the last saved height, then the stored preference, then one
			// third of the split. The result is clamped to 30..height-30, and the upper bound
			// wins. For example, height 600 with nothing saved gives 200, so the divider goes to
			// 400; height 50 with size 30 is cut to 20.
			int size = savedTabHeight;
			
			if(savedTabHeight <= 0)
				size = Preferences.getInstance().getInt(PreferenceKeys.keyCurrentMainTabPanelHeight);
			
			if(size <= 0)
				size = newHeight / 3;
			
			if(size < 30)
				size = 30;
			
			if(size >= newHeight - 30)
				size = newHeight - 30;
			
			getTabPanel().setVisible(true);
			
			getSplit().setDividerLocation(newHeight - size);
			
			getSplit().setDividerSize(dividerSize);
			
			dividerSet = true;
		}
		else
		{
			if(dividerSet)
			{
				// Save last size of tab panel
				savedTabHeight = newHeight - getSplit().getDividerLocation();
			}
			
			getTabPanel().setVisible(false);
			
			getSplit().setDividerSize(0);
		}
	}
	
	@Override
	public final void componentHidden(ComponentEvent componentevent)
	{
	}
	
	@Override
	public final void componentMoved(ComponentEvent componentevent)
	{
	}
	
	@Override
	public final void componentResized(ComponentEvent componentevent)
	{
		// Runs only until the divider has first been placed; after that, resizing is left to the
		// split's resize weight.
		if(dividerSet == false)
			setTabsVisible(tabCount > 0);
	}
	
	@Override
	public final void componentShown(ComponentEvent componentevent)
	{
	}
	
	@Override
	public final void onTabAdded(int newTabCount)
	{
		// The old count is tested, so only the change from zero tabs to some tabs shows the pane.
		if(tabCount == 0)
			setTabsVisible(true);
		
		tabCount = newTabCount;
	}
	
	@Override
	public final void onTabRemoved(int newTabCount, ActionTarget t)
	{
		if(newTabCount == 0)
			setTabsVisible(false);
		
		tabCount = newTabCount;
		
		// A removed tab closes its window unless that window is already disposed.
		BaseWindow w = t.window;
		
		if(!w.disposed)
			t.window.close(false, false);
	}
	
	@Override
	public final void onTabMaximized(int newTabCount, ActionTarget t)
	{
		// The count passed in is one less than the tabs present, so maximizing the last tab hides
		// the pane before the window is maximized.
		if(newTabCount == 0)
			setTabsVisible(false);
		
		tabCount = newTabCount;
		
		t.window.setMaximized(true);
	}
	
	public final int getTabPanelHeight()
	{
		// Returns -1 until the divider has been placed once. While the pane is hidden, it returns
		// the height saved when it was hidden.
		if(dividerSet == false)
			return -1;
		
		if(tabsVisible)
			return getSplit().getHeight() - getSplit().getDividerLocation();
		else
			return savedTabHeight;
	}
}
