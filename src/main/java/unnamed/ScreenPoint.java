package unnamed;

/**
 * A point on a screen, as fractions (0 to 1) of its width and height.
 */
public final class ScreenPoint {
	public final double x;
	public final double y;

	public ScreenPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
