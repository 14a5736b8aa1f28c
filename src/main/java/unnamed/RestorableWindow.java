package unnamed;

import java.awt.Rectangle;

/**
 * A window that remembers its normal bounds while it is maximized, so WindowBounds can save and
 * restore them.
 */
public interface RestorableWindow {
	Rectangle getSavedBounds();

	void setSavedBounds(Rectangle bounds);
}
