package unnamed;

import com.selrimex.mt.swing.Constants;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

/**
 * Plain-text console document that calls its listener before and after each append, truncation and
 * clear.
 */
public class ConsoleDocument extends PlainDocument
{
	private ConsoleDocumentListener listener;
	
	
	public ConsoleDocument()
	{
	}
	
	public ConsoleDocument(Content c)
	{
		super(c);
	}
	
	/**
	 * Makes the protected content object available outside the document.
	 */
	public final AbstractDocument.Content getDocumentContent()
	{
		return super.getContent();
	}
	
	/**
	 * Appends the text at the end, with callbacks to the listener before and after.
	 */
	public final void append(String str)
	{
		if (listener != null)
		{
			listener.beforeAppend(this, str);
		}
		try
		{
			// A BadLocationException is ignored, and afterAppend is still called.
			insertString(getLength(), str, null);
		}
		catch (BadLocationException e)
		{
		}
		if (listener != null)
		{
			listener.afterAppend(this, str);
		}
	}
	
	/**
	 * Truncates the document if it's larger than 5 MiB chars, and inserts a marker line at the top.
	 * The argument is not used.
	 * @return true if the text was truncated
	 */
	public final boolean truncateIfLarge(int thresh)
	{
		int itemTexLen = this.getLength();
		if (itemTexLen > 5242880)
		{
			if (listener != null)
			{
				listener.beforeTruncate(this);
			}
			try
			{
				// The first 40% is dropped: 6,000,000 chars lose 2,400,000, leaving 3,600,000 plus
				// the marker line.
				int trem = itemTexLen * 40 / 100;
				this.remove(0, trem);
				this.insertString(0, "[truncated]\n", null);
				Constants.logDebug(this.getClass(), "Truncated document to " + this.getLength() + " chars");
			}
			catch (BadLocationException ex)
			{
			}
			if (listener != null)
			{
				listener.afterTruncate(this);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Removes all of this document's content
	 */
	public final synchronized void clear()
	{
		if (listener != null)
		{
			listener.beforeClear(this);
		}
		try
		{
			this.remove(0, this.getLength());
		}
		catch (BadLocationException ex)
		{
		}
		if (listener != null)
		{
			listener.afterClear(this);
		}
	}
	
	@Override
	public String getText(int offset, int length) throws BadLocationException
	{
		// Non-positive lengths yield "", as do ranges that reach the content's end, which includes
		// the document's implicit trailing newline.
		if ((length <= 0) || (offset >= (getContent().length() - length)))
		{
			return "";
		}
		return getContent().getString(offset, length);
	}
	
	/**
	 * @return text represented by the element, or "" if unknown
	 */
	public final String getElementText(Element element)
	{
		if (element != null)
		{
			int start = element.getStartOffset();
			int end = element.getEndOffset();
			try
			{
				// The element's range includes its trailing newline.
				return getContent().getString(start, end - start);
			}
			catch (BadLocationException ex)
			{
				return "";
			}
		}
		return "";
	}
	
	public final void setListener(ConsoleDocumentListener value)
	{
		listener = value;
	}
}
