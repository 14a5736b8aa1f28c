/*
 * Mouse listener for the project panel that acts only on a left double-click. It enters trigger
 * mode when the current translator selection is valid, and otherwise hands the click to the
 * translator list.
 */
package unnamed;

import com.selrimex.mt.swing.TranslatorSelection;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

final class DoubleClickListener implements MouseListener
{
	DoubleClickListener(ProjectSidePanel panel)
	{
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
		{
			TranslatorSelection sel = TranslatorSelection.getCurrent();

			if(sel.isValid())
			{
				// The return keeps the translator list's double-click handler from also running on
				// this click.
				ActionDispatcher.activate(AppMode.TRIGGER, -1);
				return;
			}
			
			try
			{
				TranslatorList.getInstance().handleDoubleClick(-1);
			}
			catch(Throwable t)
			{
				// Any Throwable from the list handler, errors included, is shown to the user as an
				// info dialog instead of reaching the event thread.
				ConfirmDialogs.showInfo(t.getLocalizedMessage());
			}
		}
	}
	
	@Override
	public final void mouseExited(MouseEvent mouseevent)
	{
	}
	
	@Override
	public final void mousePressed(MouseEvent mouseevent)
	{
	}
	
	@Override
	public final void mouseReleased(MouseEvent mouseevent)
	{
	}
	
	@Override
	public final void mouseEntered(MouseEvent mouseevent)
	{
	}
}
