package unnamed;

import java.awt.Toolkit;

/**
 * Shared menu and toolbar icons, and the modifier of menu shortcuts on this platform.
 */
public final class MenuResources {
	public static final ScaledIcon helpIcon = ImageLoader.loadHiDpiImage("/icons/help.png");
	public static final ScaledIcon panicIcon = ImageLoader.loadHiDpiImage("/icons/panic.png");
	/** 12 frames stacked vertically, run by the toolbar while the engine is off. */
	public static final ScaledIcon engineOffIcon = ImageLoader.loadHiDpiImage("/icons/engine_off.png");
	public static final int menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
}
