package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the pen lists in use that the pen mapping may have changed.
 */
public final class PenModelNotifier {
	private static final PenModelNotifier instance = new PenModelNotifier();
	private final CopyOnWriteArrayList<PenModelListener> listeners = new CopyOnWriteArrayList<>();

	public static PenModelNotifier getInstance() {
		return instance;
	}

	public void addListener(PenModelListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(PenModelListener listener) {
		listeners.remove(listener);
	}

	public void refresh() {
		for (PenModelListener l : listeners)
			l.refresh();
	}
}
