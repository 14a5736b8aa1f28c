package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu or toolbar command: its handler gets the action back, with the item's id.
 */
public class MenuAction extends AbstractAction {
	public final int id;
	private final ActionHandler handler;

	public MenuAction(ActionHandler handler, int id, String name, Icon icon, String description, KeyStroke key) {
		super(name, icon);
		this.handler = handler;
		this.id = id;
		putValue(SHORT_DESCRIPTION, description);
		putValue(ACCELERATOR_KEY, key);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.performAction(this, e);
	}

	public JMenuItem createMenuItem() {
		return new JMenuItem(this);
	}
}
