package unnamed;

import com.selrimex.mt.jni.ProjectJNI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A row of the project section whose text components edit project properties, one key each,
 * written as you type. Subclasses add the components to the row.
 */
public abstract class ProjectPropertyPanel extends OptionsBasePanel implements DocumentListener {
	private final String[] keys;
	protected final JTextComponent[] fields;

	protected ProjectPropertyPanel(String[] keys, JTextComponent... fields) {
		this.keys = keys;
		this.fields = fields;
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		for (JTextComponent field : fields) {
			field.getDocument().addDocumentListener(this);
		}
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
				for (int i = 0; i < keys.length; i++) {
					fields[i].setText(ProjectJNI.getProjectProperty(keys[i]));
				}
			} finally {
				AppController.getInstance().setUpdatesEnabled(true);
			}
		}
	}

	private void store(DocumentEvent e) {
		if (AppController.getInstance().isReady()) {
			for (int i = 0; i < keys.length; i++) {
				if (fields[i].getDocument() == e.getDocument()) {
					ProjectJNI.setProjectProperty(keys[i], fields[i].getText());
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
