package unnamed;

import java.io.File;

public final class FileUtils
{
	public static boolean isBmtpFile(File f)
	{
		if(f == null)
			return false;
		
		String s = f.getName();
		
		if(s.endsWith(".bmtp"))
			return true;
		
		return false;
	}
	
	/**
	 * Cuts from the last dot of the file name, which ext replaces, so ext must carry its own dot:
	 * "a.txt" with ".bmtp" gives "a.bmtp", and "a" or "my.dir/a" gives "a.bmtp" or "my.dir/a.bmtp".
	 */
	public static String replaceExtension(String s, String ext)
	{
		int index = s.lastIndexOf('.');
		
		if(index > s.lastIndexOf(File.separatorChar))
			return s.substring(0, index) + ext;
		else
			return s + ext;
	}
}
