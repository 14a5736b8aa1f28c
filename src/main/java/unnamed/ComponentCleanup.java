package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Frees a window's component tree when the program ends: every container is emptied, children
 * first, so nothing keeps the components reachable.
 */
public final class ComponentCleanup {

	public static void release(Component c) {
		if (c instanceof Container) {
			Container container = (Container) c;
			for (Component child : container.getComponents()) {
				release(child);
			}
			container.removeAll();
		}
	}
}
