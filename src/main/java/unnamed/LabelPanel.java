package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header of a side panel section, naming what the section edits. The title is read again on
 * every project or selection change.
 */
public abstract class LabelPanel extends JPanel implements EditorEventListener {
	private final JLabel label = new JLabel(" ");

	protected LabelPanel() {
		super(new BorderLayout());
		setBackground(AppTheme.windowBackground);
		setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		Font font = label.getFont();
		label.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 3.0F));
		add(label, BorderLayout.CENTER);
	}

	/**
	 * The title for the current selection, "" when there is nothing to name.
	 */
	protected abstract String getTitle();

	@Override
	public void onProjectEvent(EditorEvent event) {
		label.setText(getTitle());
	}
}
