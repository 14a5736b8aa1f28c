/*
 * Resizes the given dialog to its preferred size with pack() once, when AWT reports that the
 * window has first opened.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class DialogPackOnOpen extends WindowAdapter
{
	private JDialog dialog;
	
	DialogPackOnOpen(JDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void windowOpened(WindowEvent e)
	{
		dialog.pack();
	}
}
