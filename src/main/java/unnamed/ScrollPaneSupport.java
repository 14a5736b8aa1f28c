package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

/**
 * The empty area below the translator list looks like the list, and a click there gives the list
 * the keyboard focus.
 */
public final class ScrollPaneSupport extends MouseAdapter {
	private final TranslatorList registry;

	private ScrollPaneSupport(TranslatorList registry) {
		this.registry = registry;
	}

	public static void install(JScrollPane scrollPane, TranslatorList registry) {
		scrollPane.getViewport().setBackground(registry.getBackground());
		scrollPane.addMouseListener(new ScrollPaneSupport(registry));
	}

	@Override
	public void mousePressed(MouseEvent e) {
		registry.requestFocusInWindow();
	}
}
