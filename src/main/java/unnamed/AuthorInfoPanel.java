package unnamed;

import com.selrimex.mt.jni.ProjectJNI;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Row 0 of the project section: the author information, kept in the project as the properties
 * Author, AuthorEmail, AuthorUrl and Comments and written as you type.
 */
public final class AuthorInfoPanel extends OptionsBasePanel implements DocumentListener {
	private static final String[] KEYS = { "Author", "AuthorEmail", "AuthorUrl", "Comments" };
	private static AuthorInfoPanel instance;
	private final JTextComponent[] fields = { new JTextField(), new JTextField(), new JTextField(), new JTextArea(4, 20) };

	private AuthorInfoPanel() {
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		String[] labels = { "Author:", "E-Mail:", "Web Site:", "Comments:" };
		for (int i = 0; i < KEYS.length; i++) {
			add(new CollapsibleLabel(labels[i]));
			fields[i].getDocument().addDocumentListener(this);
			if (fields[i] instanceof JTextField) {
				ComponentUtils.prepareComponent(fields[i]);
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

	/**
	 * Loads the project's values with the AppController gate closed, so loading writes nothing
	 * back.
	 */
	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.PROJECT_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) {
			AppController.getInstance().setUpdatesEnabled(false);
			try {
				for (int i = 0; i < KEYS.length; i++) {
					fields[i].setText(ProjectJNI.getProjectProperty(KEYS[i]));
				}
			} finally {
				AppController.getInstance().setUpdatesEnabled(true);
			}
		}
	}

	private void store(DocumentEvent e) {
		if (AppController.getInstance().isReady()) {
			for (int i = 0; i < KEYS.length; i++) {
				if (fields[i].getDocument() == e.getDocument()) {
					ProjectJNI.setProjectProperty(KEYS[i], fields[i].getText());
					AppController.getInstance().setModified(true);
				}
			}
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		store(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		store(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		store(e);
	}
}
