package unnamed;

import com.selrimex.mt.jni.ProjectJNI;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Row 3 of the project section: the project's global AppleScript, kept in the project as the
 * property GlobalAppleScript and written as you type. AppleScript runs on macOS only.
 */
public final class GlobalAppleScriptPanel extends OptionsBasePanel implements DocumentListener {
	private static GlobalAppleScriptPanel instance;
	private final JTextArea scriptArea = new JTextArea(8, 20);

	private GlobalAppleScriptPanel() {
		setLayout(new RowLayout(3, true, true));
		UiColors.setBackgroundFromKey("Panel.background.darker", this);
		add(new CollapsibleLabel(true, true, "Handlers and properties defined here can be used in all AppleScript actions"
				+ " of this project. AppleScript is executed on macOS only."));
		scriptArea.getDocument().addDocumentListener(this);
		add(new JScrollPane(scriptArea), "variable");
		PanelUtils.applyPanelBackground(this);
	}

	public static GlobalAppleScriptPanel getInstance() {
		if (instance == null) {
			instance = new GlobalAppleScriptPanel();
		}
		return instance;
	}

	@Override
	public void onProjectEvent(EditorEvent event) {
		if (event == EditorEvent.PROJECT_SELECTED || event == EditorEvent.EDITPANEL_CHANGED) {
			AppController.getInstance().setUpdatesEnabled(false);
			try {
				scriptArea.setText(ProjectJNI.getProjectProperty("GlobalAppleScript"));
			} finally {
				AppController.getInstance().setUpdatesEnabled(true);
			}
		}
	}

	private void store() {
		if (AppController.getInstance().isReady()) {
			ProjectJNI.setProjectProperty("GlobalAppleScript", scriptArea.getText());
			AppController.getInstance().setModified(true);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		store();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		store();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		store();
	}
}
