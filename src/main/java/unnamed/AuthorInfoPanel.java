package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Row 0 of the project section: the author information, kept in the project as the properties
 * Author, AuthorEmail, AuthorUrl and Comments and written as you type.
 */
public final class AuthorInfoPanel extends ProjectPropertyPanel {
	private static AuthorInfoPanel instance;

	private AuthorInfoPanel() {
		super(new String[] { "Author", "AuthorEmail", "AuthorUrl", "Comments" }, new JTextField(), new JTextField(),
				new JTextField(), new JTextArea(4, 20));
		String[] labels = { "Author:", "E-Mail:", "Web Site:", "Comments:" };
		for (int i = 0; i < labels.length; i++) {
			add(new CollapsibleLabel(labels[i]));
			if (fields[i] instanceof JTextField) {
				ComponentUtils.limitToPreferredHeight(fields[i]);
				add(fields[i]);
			} else {
				add(new JScrollPane(fields[i]), "variable");
			}
		}
		PanelUtils.applyPanelBackground(this);
	}

	public static AuthorInfoPanel getInstance() {
		if (instance == null) {
			instance = new AuthorInfoPanel();
		}
		return instance;
	}
}
