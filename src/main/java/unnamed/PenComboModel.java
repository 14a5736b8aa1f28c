/*
 * ComboBoxModel for choosing a pen. Entry 0 means all pens; entries 1-5 are labelled "#n",
 * followed by the mapped pen name from TabletJNI for the given combo's selected index minus one.
 * While any list data listener is attached, the model is registered with PenModelNotifier, and its
 * labels are rebuilt on notifier events and on actions from that combo. Entries are built lazily
 * and are not built while the combo has no selection, so getSize reports 0 in that state.
 */
package unnamed;

import com.selrimex.mt.jni.TabletJNI;
import com.selrimex.mt.swing.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataListener;

/**
 * The model for the pen combo box
 *
 */
public final class PenComboModel implements PenModelListener, ActionListener, ComboBoxModel
{
	private List listeners;
	private Object selectedItem;
	private PenEntry[] penEntries;
	private JComboBox penComboBox;
	private boolean hasAnyPen;
	
	public PenComboModel()
	{
		hasAnyPen = false;
	}
	
	/**
	 * The combo passed here supplies the selected index that refreshEntries reads, and its action
	 * events trigger a refresh.
	 */
	public PenComboModel(boolean hasAnyPen, JComboBox penComboBox)
	{
		this();
		this.hasAnyPen = hasAnyPen;
		this.penComboBox = penComboBox;
		this.penComboBox.addActionListener(this);
	}
	
	@Override
	public final Object getSelectedItem()
	{
		return selectedItem;
	}
	
	@Override
	public final void setSelectedItem(Object item)
	{
		selectedItem = item;
	}
	
	@Override
	public final void addListDataListener(ListDataListener l)
	{
		if(listeners == null)
			listeners = new ArrayList();
		
		// The model registers with the notifier only when the first non-null listener is added to
		// an empty list.
		if(l != null && listeners.size() == 0)
		{
			Constants.logDebug(getClass(), "added listener");
			PenModelNotifier.getInstance().addListener(this);
		}
		
		listeners.add(l);
	}
	
	@Override
	public final synchronized Object getElementAt(int index)
	{
		if(penEntries == null)
			refreshEntries();
		
		// The array is built on first use; after that, index must be in 0..5.
		return penEntries[index];
	}
	
	@Override
	public final synchronized int getSize()
	{
		if(penEntries == null)
			refreshEntries();
		
		return penEntries == null ? 0 : penEntries.length;
	}
	
	/**
	 * For example, with combo index 2, pen 3 is looked up as getMappedPenName(1, 2); a name "Grip"
	 * gives "#3 [Grip]" and an empty name gives "#3". Entries are created once, and later calls
	 * only rewrite their labels.
	 */
	private synchronized void refreshEntries()
	{
		int selectedIndex = penComboBox.getSelectedIndex();
		
		// Without a combo selection the entries are neither built nor relabelled.
		if(selectedIndex == -1)
			return;
		
		if(penEntries == null)
		{
			penEntries = new PenEntry[6];
			
			// Entry 0 stands for all pens
			if(hasAnyPen)
				penEntries[0] = new PenEntry("Any Pen");
			else
				penEntries[0] = new PenEntry("All Pens");
			
			// Other entries are used for pens
			for(int i = 1; i <= 5; i++)
			{
				penEntries[i] = new PenEntry();
			}
		}
		
		// Construct the UI labels for the combo
		for(int i = 1; i <= 5; i++)
		{
			String s = "#" + i;
			
			String name = TabletJNI.getMappedPenName(selectedIndex - 1, i - 1);
			
			if(name.length() > 0)
				s += " [" + name + "]";
			
			penEntries[i].label = s;
		}
	}
	
	@Override
	public final void removeListDataListener(ListDataListener l)
	{
		if(listeners != null)
			listeners.remove(l);
		
		// The model unregisters from the notifier once the last listener is gone.
		if(listeners.size() == 0)
		{
			Constants.logDebug(getClass(), "removed listener");
			PenModelNotifier.getInstance().removeListener(this);
		}
	}
	
	@Override
	public final void onPenMappingChanged(int i, boolean flag)
	{
	}
	
	@Override
	public final void refresh()
	{
		refreshEntries();
	}
	
	@Override
	public final void onSelectionChanged(int i)
	{
		refreshEntries();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		refreshEntries();
	}
}
