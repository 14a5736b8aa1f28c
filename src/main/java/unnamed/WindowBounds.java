/*
 * Saves a window's position and size to preferences and restores them, raising small sizes and
 * re-centering a window whose saved spot is off screen. Save and restore use the same four keys,
 * plus an optional maximized flag for frames. For a maximized frame, the normal bounds are read
 * from or handed to RestorableWindow so un-maximizing returns to them. The screen area is the
 * union of all monitors, computed once and cached.
 */
package unnamed;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

public final class WindowBounds {
   /**
    * Set on the first getScreenBounds call and never recomputed afterwards.
    */
   private static Rectangle screenBounds = null;

   public static void saveBounds(Container container, PreferenceKeys xKey, PreferenceKeys yKey, PreferenceKeys widthKey, PreferenceKeys heightKey) {
      saveBoundsWithState(container, xKey, yKey, widthKey, heightKey, (PreferenceKeys)null);
   }

   /**
    * A container with zero width or height saves nothing, so earlier values stay.
    */
   public static void saveBoundsWithState(Container container, PreferenceKeys xKey, PreferenceKeys yKey, PreferenceKeys widthKey, PreferenceKeys heightKey, PreferenceKeys maximizedKey) {
      if(container.getWidth() != 0 && container.getHeight() != 0) {
         Preferences prefs = Preferences.getInstance();
         if(maximizedKey != null && container instanceof Frame) {
            boolean maximized = ((Frame)container).getExtendedState() == Frame.MAXIMIZED_BOTH;
            Preferences.getInstance().put(maximizedKey, Boolean.valueOf(maximized));
            // A maximized frame's own bounds fill the screen, so its normal bounds come from
            // RestorableWindow; a frame without it saves only the flag.
            if(maximized) {
               if(container instanceof RestorableWindow) {
                  Rectangle bounds = ((RestorableWindow)container).getSavedBounds();
                  prefs.put(xKey, Integer.valueOf(bounds.x));
                  prefs.put(yKey, Integer.valueOf(bounds.y));
                  prefs.put(widthKey, Integer.valueOf(bounds.width));
                  prefs.put(heightKey, Integer.valueOf(bounds.height));
               }

               return;
            }
         }

         prefs.put(xKey, Integer.valueOf(container.getX()));
         prefs.put(yKey, Integer.valueOf(container.getY()));
         prefs.put(widthKey, Integer.valueOf(container.getWidth()));
         prefs.put(heightKey, Integer.valueOf(container.getHeight()));
      }
   }

   public static void restoreBounds(BaseWindow window, PreferenceKeys xKey, PreferenceKeys yKey, PreferenceKeys widthKey, PreferenceKeys heightKey) {
      restoreBoundsWithState(window, xKey, yKey, widthKey, heightKey, (PreferenceKeys)null);
   }

   /**
    * Size goes first because restoreLocation reads the window's width and height for its on-screen
    * test. The restored bounds are stored as the normal bounds before maximizing, so the window
    * has something to return to.
    */
   public static void restoreBoundsWithState(Window window, PreferenceKeys xKey, PreferenceKeys yKey, PreferenceKeys widthKey, PreferenceKeys heightKey, PreferenceKeys maximizedKey) {
      restoreSize(window, widthKey, heightKey);
      restoreLocation(window, xKey, yKey);
      if(maximizedKey != null && window instanceof Frame) {
         if(window instanceof RestorableWindow) {
            ((RestorableWindow)window).setSavedBounds(window.getBounds());
         }

         if(Preferences.getInstance().getBoolean(maximizedKey)) {
            ((Frame)window).setExtendedState(((Frame)window).getExtendedState() | Frame.MAXIMIZED_BOTH);
         }
      }

   }

   /**
    * Saved sizes are raised to at least 150 by 100; for example, a saved 80 x 400 gives 150 x 400.
    */
   public static void restoreSize(Window window, PreferenceKeys widthKey, PreferenceKeys heightKey) {
      int savedWidth = Preferences.getInstance().getInt(widthKey);
      int savedHeight = Preferences.getInstance().getInt(heightKey);
      int width = savedWidth;
      if(savedWidth < 150) {
         width = 150;
      }

      int height = savedHeight;
      if(savedHeight < 100) {
         height = 100;
      }

      window.setSize(width, height);
   }

   private static void restoreLocation(Window window, PreferenceKeys xKey, PreferenceKeys yKey) {
      Rectangle screen = getScreenBounds();
      Preferences prefs = Preferences.getInstance();
      int width = window.getWidth();
      int height = window.getHeight();
      int x = 0;
      int y = 0;
      boolean hasLocation = false;
      if(prefs.has(xKey)) {
         x = prefs.getInt(xKey);
         if(prefs.has(yKey)) {
            y = prefs.getInt(yKey);
            hasLocation = true;
         }
      }

      // The saved spot is dropped only when both the top-left and bottom-right corners lie outside
      // the screen area, so one corner inside is enough. Example: on a 0,0 1920 x 1080 area, x
      // -50, y 10 with a 400 x 300 window keeps it, since 350,310 is inside.
      if(hasLocation && !screen.contains(x, y) && !screen.contains(x + width, y + height)) {
         hasLocation = false;
      }

      if(hasLocation) {
         window.setLocation(x, y);
      } else {
         ComponentUtils.centerOnScreen(window);
      }
   }

   /**
    * Unions the bounds of every configuration of every screen device. The start rectangle sits at
    * 0,0 with zero size, and union only ignores negative sizes, so the origin is always inside the
    * result.
    */
   public static Rectangle getScreenBounds() {
      if(screenBounds == null) {
         GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
         GraphicsDevice[] devices = environment.getScreenDevices();
         screenBounds = new Rectangle();

         for(int i = 0; i < devices.length; ++i) {
            GraphicsDevice device = devices[i];
            GraphicsConfiguration[] configurations = device.getConfigurations();

            for(int j = 0; j < configurations.length; ++j) {
               GraphicsConfiguration configuration = configurations[j];
               screenBounds = screenBounds.union(configuration.getBounds());
            }
         }
      }

      return screenBounds;
   }
}
