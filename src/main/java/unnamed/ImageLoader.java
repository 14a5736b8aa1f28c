/*
 * Loads images from classpath resources or from files through the AWT Toolkit. A non-composite
 * load blocks on one shared MediaTracker for up to 3 seconds and treats a load error or a
 * non-positive width as a failure. A composite load returns the Toolkit image at once, possibly
 * before it has finished loading. The single-image entry points throw a RuntimeException when
 * nothing loads, while loadImages simply leaves such images out. For HiDPI, a "2x" variant is
 * tried first when monitor scaling is above 1.
 */
package unnamed;

import com.selrimex.mt.swing.Constants;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A class to handle all the image resources.
 *
 */
public class ImageLoader
{
	private static TrackerHost trackerComponent = new TrackerHost();
	/**
	 * Every blocking load in loadFromUrl shares this tracker and takes a fresh ID from
	 * trackerIdCounter.
	 */
	private static MediaTracker mediaTracker = new MediaTracker(trackerComponent);
	private static int trackerIdCounter = 0;
	
	public static Image loadImage(String s)
	{
		Image i = loadResource(ImageLoader.class, s, false);
		
		if(i != null)
			return i;
		
		throw new RuntimeException("internal error: cannot load image " + s);
	}
	
	/**
	 * Each resource is loaded as composite, so no image is waited for. A resource that is missing
	 * or fails to load is skipped, so the list can be shorter than the array.
	 */
	public static List loadImages(String resources[], boolean composite)
	{
		List list = new ArrayList(resources.length);
		
		for(int i = 0; i < resources.length; i++)
		{
			Image img = loadResource(ImageLoader.class, resources[i], true);
			
			if(img != null)
				list.add(img);
		}
		
		return list;
	}
	
	public static Image loadImageFile(File path, boolean composite)
	{
		Image i = null;
		
		try
		{
			// This load is composite, so it is not waited for. Any exception, such as a bad URL,
			// is swallowed and leaves i null, which ends in the RuntimeException below.
			i = loadFromUrl(path.toURI().toURL(), true);
		}
		catch(Exception e)
		{
		}
		
		if(i != null)
			return i;
		
		throw new RuntimeException("internal error: cannot load image " + path);
	}
	
	private static ScaledIcon loadScaledImage(String s)
	{
		Image i = loadResource(ImageLoader.class, s, false);
		
		if(i == null)
			throw new RuntimeException("internal error: cannot load image " + s);
		
		ScaledIcon r = new ScaledIcon(i);
		
		{
			// The scale comes from the name suffix: "icon2x.png" gives 2, "icon3x.png" gives 3,
			// and "icon.png" or "icon2x.gif" stays at 1.
			float f = 1;
			
			// Image variants end in 2x.png or 3x.png
			if(s.endsWith("2x.png"))
				f = 2;
			else
			if(s.endsWith("3x.png"))
				f = 3;
			
			r.scale = f;
		}
		
		return r;
	}
	
	public static ScaledIcon loadHiDpiImage(String s)
	{
		// With a factor of 1.5, "play.png" is first tried as "play2x.png". If that is missing,
		// loadScaledImage throws, the exception is caught, and the code falls back to "play.png"
		// at scale 1.
		double f = Constants.getMonitorScalingFactor();
		
		if(f > 1)
		{
			try
			{
				String s1;
				
				int j = s.lastIndexOf('.');
				
				if(j >= 0)
					s1 = s.substring(0, j) + "2x" + s.substring(j);
				else
					s1 = s + "2x";
				
				ScaledIcon r = loadScaledImage(s1);
				
				// This is needed for non-PNG names: "play.gif" becomes "play2x.gif", which the
				// suffix check in loadScaledImage leaves at scale 1.
				r.scale = 2;
				
				return r;
			}
			catch(Exception e)
			{
			}
		}
		
		return loadScaledImage(s);
	}
	
	/**
	 * The resource name is resolved relative to class c. A missing resource, a failed load, or any
	 * exception (including an interrupted wait) all yield null, so callers decide whether that is
	 * fatal.
	 */
	private static Image loadResource(Class c, String resource, boolean composite)
	{
		URL u = null;
		
		try
		{
			u = c.getResource(resource);
			
			if(u == null)
				return null;
			
			return loadFromUrl(u, composite);
		}
		catch(Exception e)
		{
		}
		
		return null;
	}
	
	private static Image loadFromUrl(URL url, boolean composite)
		throws InterruptedException
	{
		Image i = Toolkit.getDefaultToolkit().getImage(url);
		
		// Only non-composite loads wait. After a 3000 ms timeout the width may still be unknown
		// (-1), and that case is treated as a failure.
		if(i != null && !composite)
		{
			// Wait for image to load before continuing
			int id = trackerIdCounter++;
			mediaTracker.addImage(i, id);
			mediaTracker.waitForID(id, 3000);
			boolean error = mediaTracker.isErrorID(id);
			// Removed once waited for, so the shared tracker keeps no reference to the image.
			mediaTracker.removeImage(i, id);
			
			if(error || i.getWidth(null) <= 0)
				return null;
		}
		
		return i;
	}
}
