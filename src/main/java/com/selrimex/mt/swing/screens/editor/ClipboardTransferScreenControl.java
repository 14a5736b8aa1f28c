/*
 * Copies screen controls to the system clipboard and pastes them back. copyToClipboard builds an
 * instance from the selected control panels, collecting one text line and one XML string per
 * control, then registers it as both clipboard contents and owner. Paste methods fetch the XML
 * string array through the custom flavor, then either add every entry to a screen or apply the
 * first one to a single control. The same object also offers the joined text through the plain
 * string flavor.
 */
package com.selrimex.mt.swing.screens.editor;

import com.selrimex.mt.jni.screens.Screen;
import com.selrimex.mt.jni.screens.ScreenControl;
import com.selrimex.mt.swing.Constants;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import unnamed.ControlPanel;

/**
 * Wrapper for screen control data to and from the clipboard.
 * <br>
 * Used to exchange data while copying and pasting screen controls.
 */
public final class ClipboardTransferScreenControl implements ClipboardOwner, Transferable
{
	//==========================
	// Constructors
	//
	private ClipboardTransferScreenControl(List<ControlPanel> controlPanels)
	{
		StringBuffer sb = new StringBuffer(300);
		// The array is sized to the whole list so index i matches panel i; entries for null panels
		// or controls stay null, and the paste methods skip or reject them.
		this.xmlStrings = new String[controlPanels.size()];
		for (int i = 0; i < controlPanels.size(); i++)
		{
			ControlPanel cp;
			if ((cp = controlPanels.get(i)) != null)
			{
				ScreenControl c;
				if ((c = cp.getControl()) != null)
				{
					// Each control adds its toString4 text plus the system line separator, so two
					// controls give two lines, each ending in a separator.
					sb.append(c.toString4() + LINE_SEPARATOR);
					xmlStrings[i] = c.toXMLString();
				}
			}
		}
		this.text = sb.toString();
	}


	// nothing to free or do here, no-args
	public ClipboardTransferScreenControl()
	{
	}
	//==========================
	// ClipboardOwner interface
	//
	@Override
	public final void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		// nothing to do
	}
	//
	//==========================
	// Private Methods
	//
	private boolean setAsClipboardContents()
	{
		try
		{
			Toolkit tk = Toolkit.getDefaultToolkit();
			Clipboard clipboard = tk.getSystemClipboard();
			// This object serves as both contents and owner; lostOwnership does nothing, so being
			// replaced on the clipboard needs no cleanup.
			clipboard.setContents(this, this);
			return true;
		}
		catch (IllegalStateException e)
		{
			Constants.logError(ClipboardTransferScreenControl.class, "Error setting screen control data to clipboard", e);
			return false;
		}
	}

	/**
	 * Return array of XML strings, or null
	 */
	private static String[] getClipboardXmlStrings()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard clipboard = tk.getSystemClipboard();
		// The flavor check below decides whether the contents hold copied screen controls; any
		// other contents give null.
		Transferable td = clipboard.getContents(null);
		boolean hasCopyData = false;
		if ((td != null) && td.isDataFlavorSupported(screenControlFlavor))
			hasCopyData = true;

		if (!hasCopyData)
		{
			return null;
		}

		try
		{
			// The cast holds for data placed by copyToClipboard, whose getTransferData returns the
			// xmlStrings array for this flavor.
			return (String[])td.getTransferData(screenControlFlavor);
		}
		catch (UnsupportedFlavorException e)
		{
			Constants.logError(ClipboardTransferScreenControl.class, "Error getting screen control data from clipboard", e);
			return null;
		}
		catch (IOException e)
		{
			Constants.logError(ClipboardTransferScreenControl.class, "Error getting screen control data from clipboard", e);
			return null;
		}
	}
	//
	//==========================
	// Public Static Methods
	//
	public static boolean copyToClipboard(List<ControlPanel> controlPanels)
	{
		return new ClipboardTransferScreenControl(controlPanels).setAsClipboardContents();
	}
	public static int pasteControlsInto(Screen screen)
	{
		String[] strings;
		if ((strings = getClipboardXmlStrings()) == null)
		{
			return 0;
		}

		int cnt = 0;
		// Entries are tried in copy order, and cnt counts only those the screen accepted, so three
		// strings with one rejected return 2.
		for (String s : strings)
			if (s != null && screen.addControlFromXMLString(s, false))
				cnt++;

		// The change notification and update run once after all adds, and only when at least one
		// control was added.
		if (cnt > 0)
		{
			screen.fireNativeScreenChange();
			screen.update();
		}
		return cnt;
	}

	/**
	 * Apply XML from clipboard only into the given screen control,
	 * on error it is unchanged.
	 */
	public static boolean pasteXmlInto(ScreenControl control)
	{
		if (control == null)
			return false;

		String[] strings;
		// Only the first XML string is used, even when several controls were copied; a missing,
		// empty or null first entry returns false and leaves the control untouched.
		if ((strings = getClipboardXmlStrings()) == null || strings.length == 0 || strings[0] == null || strings[0].length() == 0)
			return false;

		return control.applyXMLString(strings[0], false, false, false, false, true);
	}

	/**
	 * @return  true if it is likely that there is XML screen data on the clipboard.
	 */
	public static boolean hasClipboardControls()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard clipboard = tk.getSystemClipboard();
		return clipboard.isDataFlavorAvailable(screenControlFlavor);
	}
	//
	//==========================
	// Transferable interface
	//
	// @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	@Override
	public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Position 0 is the string flavor, which returns the joined text, and position 1 is the
		// screen control flavor, which returns the XML array.
		if (flavor.equals(flavors[0]))
		{
			return text;
		}
		else if (flavor.equals(flavors[1]))
		{
			return xmlStrings;
		}
		else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}
	// @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	@Override
	public final DataFlavor[] getTransferDataFlavors()
	{
		// A copy is returned so callers cannot change the shared static array.
		return (DataFlavor[]) (flavors.clone());
	}
	// @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (int i = 0; i < flavors.length; i++)
		{
			if (flavor.equals(flavors[i]))
			{
				return true;
			}
		}
		return false;
	}
	//
	//==========================
	// Members
	//
	private static DataFlavor screenControlFlavor = new DataFlavor(
		"application/x-java-serialized-object; class=com.selrimex.mt.swing.screens.editor.ClipboardTransferScreenControl",
		"Screen Control data");
	/**
	 * getTransferData relies on this order: text first, XML array second.
	 */
	private static final DataFlavor flavors[] = {DataFlavor.stringFlavor, screenControlFlavor};
	private String text;
	private String[] xmlStrings;

	private final static String LINE_SEPARATOR = System.getProperty("line.separator");
}
