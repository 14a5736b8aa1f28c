package unnamed;

import java.awt.Component;

/**
 * The component that ImageLoader's media tracker waits on; it is never shown.
 */
public class TrackerHost extends Component {
	private static final long serialVersionUID = 1L;
}
