/*
 * Tabbed pane whose tabs are the ActionTarget components of BaseWindow objects, each titled with
 * the window title followed by eight spaces. The registered TabPanelListeners are told the tab
 * count after a new tab is added, after a tab is removed, and when a tab is maximized. Removing or
 * maximizing also passes the tab's ActionTarget, which MainSplitPanel uses to close or maximize
 * the window.
 */
package unnamed;

import com.selrimex.mt.swing.Constants;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

public final class TabbedDocumentPane extends JTabbedPane
{
	Component lastComponent = null;
	
	private List listeners = null;
	
	public TabbedDocumentPane()
	{
		super();
		
		this.listeners = new ArrayList();
		
		this.addChangeListener(new TabChangeListener(this));
	}
	
	public final void updateTabTitle(BaseWindow w)
	{
		String s = w.getTitle();
		ActionTarget c = w.getActionTarget();
		
		int index = indexOfComponent(c);
		
		// The same eight trailing spaces as in addTab keep the titles consistent; a window with no
		// tab is ignored.
		if(index >= 0)
			setTitleAt(index, s + "        ");
	}
	
	public final void addTab(BaseWindow w, boolean force)
	{
		String s = w.getTitle();
		
		ActionTarget c = w.getActionTarget();
		
		int index = indexOfComponent(c);
		
		// A window that already has a tab is only selected, and only when force is set; listeners
		// are not notified again.
		if(index >= 0)
		{
			if(force)
				setSelectedIndex(index);
			
			return;
		}
		else
		{
			super.add(s + "        ", c);
			
			if(force)
				setSelectedComponent(c);
		}

		for(Iterator iter = listeners.iterator(); iter.hasNext();)
			((TabPanelListener)iter.next()).onTabAdded(getTabCount());		
	}
	
	public final void setTabMarked(BaseWindow w, boolean highlight)
	{
		ActionTarget c = w.getActionTarget();
		
		int index = indexOfComponent(c);
		
		if(index >= 0)
		{
			Constants.logDebug(getClass(), "setting tab # " + index + " to " + (highlight ? "marked" : "unmarked"));
			// A null background restores the tab's default color.
			setBackgroundAt(index, highlight ? Color.red : null);
		}
	}
	
	@Override
	public final void remove(int index)
	{
		// An out-of-range index is ignored instead of throwing.
		if(index < 0 || index >= getComponentCount())
			return;
		
		Constants.logDebug(getClass(), "InnerLeftBottomPanel.removed() index + " + index);
		
		// The component is taken before removal so listeners still receive the removed target
		// along with the reduced count.
		ActionTarget c = (ActionTarget)getComponentAt(index);
		
		super.remove(index);
		
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
			((TabPanelListener)iter.next()).onTabRemoved(getTabCount(), c);
	}
	
	public final void onMaximized(int index)
	{
		Constants.logDebug(getClass(), "InnerLeftBottomPanel.maximized() index + " + index);
		
		if(index < 0 || index >= getComponentCount())
			return;
		
		// The tab is not removed here. Listeners get the count minus one together with that tab's
		// target.
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
			((TabPanelListener)iter.next()).onTabMaximized(getTabCount() - 1, (ActionTarget)getComponentAt(index));
	}
	
	public final synchronized void addListener(MainSplitPanel panel)
	{
		if(listeners == null)
			listeners = new ArrayList();
		
		// The same panel is never added twice, so each event reaches it only once.
		if(!listeners.contains(panel))
			listeners.add(panel);
	}
}
