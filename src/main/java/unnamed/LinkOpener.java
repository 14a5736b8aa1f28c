package unnamed;

import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.MidiTranslator;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class LinkOpener
{
	public static boolean isUrl(String s)
	{
		// check for known URL patterns
		s = s.toLowerCase();
		
		if(s.startsWith("www.")
		|| s.startsWith("youtu.be")
		|| s.startsWith("youtube.com")
		|| s.startsWith("http://")
		|| s.startsWith("https://"))
			return true;
		
		return false;
	}
	
	public static void openUrl(String s)
	{
		// Adds a scheme so URI and browse get a full address. Like isUrl, the prefix test ignores
		// case.
		if(s.toLowerCase().startsWith("www.") || s.toLowerCase().startsWith("youtu"))
			s = "https://" + s;
		
		try
		{
			// Any failure, including a malformed URI or a platform without Desktop support, is
			// logged and shown, never thrown.
			Desktop.getDesktop().browse(new URI(s));
		}
		catch(Exception e)
		{
			Constants.logError(LinkOpener.class, "Error displaying URL", e);
			MidiTranslator.showError("016", "Cannot show URL: " + s, e);
		}
	}
	
	public static void openFile(String s)
	{
		try
		{
			Desktop.getDesktop().open(new File(s));
		}
		catch(Exception e)
		{
			Constants.logError(LinkOpener.class, "Error displaying file", e);
			MidiTranslator.showError("016", "Cannot show file: " + s, e);
		}
	}
}
