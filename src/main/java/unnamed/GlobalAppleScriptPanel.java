package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Row 3 of the project section: the project's global AppleScript, kept in the project as the
 * property GlobalAppleScript and written as you type. AppleScript runs on macOS only.
 */
public final class GlobalAppleScriptPanel extends ProjectPropertyPanel {
	private static GlobalAppleScriptPanel instance;

	private GlobalAppleScriptPanel() {
		super(new String[] { "GlobalAppleScript" }, new JTextArea(8, 20));
		add(new CollapsibleLabel(true, true, "Handlers and properties defined here can be used in all AppleScript actions"
				+ " of this project. AppleScript is executed on macOS only."));
		add(new JScrollPane(fields[0]), "variable");
		PanelUtils.applyPanelBackground(this);
	}

	public static GlobalAppleScriptPanel getInstance() {
		if (instance == null) {
			instance = new GlobalAppleScriptPanel();
		}
		return instance;
	}
}
