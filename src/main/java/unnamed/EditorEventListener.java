package unnamed;

/**
 * A panel that AppController tells about project and selection changes.
 */
public interface EditorEventListener {
	void onProjectEvent(EditorEvent event);
}
