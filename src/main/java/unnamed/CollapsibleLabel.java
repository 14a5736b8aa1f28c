/*
 * A label that shows its text either expanded or collapsed. Expanded plain text is escaped and
 * wrapped in HTML with an alignment div. Collapsed text is cut to a one-line summary. The raw text
 * is kept in fullText, so a change of state or alignment rebuilds the display from it. Expandable
 * labels listen to their own mouse events: a click toggles collapsed, and hovering sets hovered
 * and repaints. On each invalidate, a BomeLabelUI decides whether the label is clickable, which
 * switches the hand cursor.
 */
package unnamed;

import com.selrimex.mt.swing.Constants;
import com.selrimex.mt.swing.lookAndFeel.BomeLabelUI;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LabelUI;

public final class CollapsibleLabel extends JLabel implements MouseListener
{
	public boolean collapsed = false;
	private boolean expandable = false;
	/**
	 * Recomputed in invalidate only for expandable labels with a BomeLabelUI, and reset to false
	 * on each click.
	 */
	public boolean clickable = false;
	public boolean hovered = false;
	public String fullText;
	
	
	public CollapsibleLabel()
	{
	}
	
	public CollapsibleLabel(String text)
	{
		this(false, false, text, JLabel.LEADING);
	}
	
	public CollapsibleLabel(String text, int horizontalAlignment)
	{
		this(false, false, text, horizontalAlignment);
	}
	
	public CollapsibleLabel(boolean expandable, boolean collapsed)
	{
		this(expandable, collapsed, "", JLabel.LEADING);
	}
	
	public CollapsibleLabel(boolean expandable, boolean collapsed, String text)
	{
		this(expandable, collapsed, text, JLabel.LEADING);
	}
	
	private CollapsibleLabel(boolean expandable, boolean collapsed, String text, int horizontalAlignment)
	{
		super("", horizontalAlignment);
		this.collapsed = collapsed;
		this.expandable = expandable;
		// Runs after collapsed is assigned so the text is built for the wanted state; the super
		// call only set empty text.
		this.setText(text);
		if (expandable)
		{
			// Only expandable labels react to clicks and hovering.
			addMouseListener(this);
		}
	}
	
	@Override
	public final void invalidate()
	{
		super.invalidate();
		if (this.expandable)
		{
			LabelUI ui = this.getUI();
			if (ui instanceof BomeLabelUI)
			{
				clickable = ((BomeLabelUI)ui).isClickable(this);
				if (this.clickable)
				{
					this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				else
				{
					this.setCursor(Cursor.getDefaultCursor());
				}
			}
		}
	}
	
	private void setHovered(boolean value)
	{
		this.hovered = value;
		this.repaint();
	}
	
	@Override
	public final void setHorizontalAlignment(int alignment)
	{
		super.setHorizontalAlignment(alignment);
		// Reset the text for this alignment
		this.setText(this.fullText);
		invalidate();
	}
	
	/**
	 * Makes a one-line summary of the text for the collapsed state
	 */
	private static String summarize(String str)
	{
		int sl, sb, si;
		if ((sl = str.indexOf('\n')) < 0)
		{
			// 1000 marks "not found", so only breaks before index 1000 cut the text.
			sl = 1000;
		}
		if ((sb = str.indexOf("<br>")) < 0)
		{
			sb = 1000;
		}
		if ((si = str.indexOf("<br/>")) < 0)
		{
			si = 1000;
		}
		// The text is cut at the earliest of newline, <br> and <br/>: "<html>One<br>Two" becomes
		// "<html>One" and, once the wrapper tags are stripped, "One".
		int se = (sl < sb) ? sl : sb;
		se = (se < si) ? se : si;
		if (se < 1000)
		{
			str = str.substring(0, se);
		}
		str = str.replaceAll("<pre>", "");
		str = str.replaceAll("</pre>", "");
		str = str.replaceAll("<nobr>", "");
		str = str.replaceAll("<html>", "");
		str = str.replaceAll("</html>", "");
		str = str.replaceAll("<div style=\"text-align: center;\">", "");
		str = str.replaceAll("<div style=\"text-align: right;\">", "");
		return str;
	}
	
	/**
	 * Encodes special chars but keeps some common tags
	 */
	@Override
	public final void setText(String text)
	{
		// Null clears the label, like empty text.
		String s = this.fullText = (text == null) ? "" : text;
		boolean collapsed = this.collapsed;
		int align = this.getHorizontalAlignment();
		boolean isPlain = !s.startsWith("<html>");
		// HTML means the text starts with "<html>" exactly. Expanded HTML text is passed through
		// with no alignment div added, and collapsed plain text is only summarized.
		boolean isHtml = !isPlain && s.startsWith("<html>");
		if (s.isEmpty() || (collapsed && isPlain) || (!collapsed && isHtml))
		{
			// The text is empty or already in the wanted form; a collapsed label still gets summarized.
			if (collapsed)
			{
				s = summarize(s);
			}
		}
		else
		{
			if (isHtml)
			{
				// Drops the leading "<html>" before summarizing collapsed HTML text.
				s = s.substring(6);
			}
			if (collapsed)
			{
				s = summarize(s);
			}
			else
			{
				// Tags that are kept as they are:
				String[] leaveAlone = {"<br>", "<br/>", "<b>", "</b>", "<i>", "</i>", "<nobr>", "<nobr/>", "<strong>", "</strong>", "<pre>", "</pre>"};
				// Replace quotes, angle brackets, ampersands and non-ASCII characters with HTML entities.
				int bLen = Math.max(16, s.length() + 10);
				StringBuilder sb = new StringBuilder(bLen);
				char c;
				String html = "<html>";
				// Leading and left alignment get no div; trailing is treated as right.
				if (align == SwingConstants.TRAILING)
				{
					align = SwingConstants.RIGHT;
				}
				if (align == SwingConstants.CENTER)
				{
					html = html + "<div style=\"text-align: center;\">";
				}
				if (align == SwingConstants.RIGHT)
				{
					html += "<div style=\"text-align: right;\">";
				}
				for (int i = 0; i < s.length(); i++)
				{
					c = s.charAt(i);
					switch (c)
					{
						case '\"':
						{
							sb.append("&quot;");
						}
						break;
						case '<':
						{
							// Let some tags through as they are.
							boolean dontTouch = true;
							for (String tag: leaveAlone)
							{
								int tagEnd = i + tag.length();
								// Tags match case-insensitively but are written in the lowercase
								// form listed: "a<B>x</b> & <c" becomes "a<b>x</b> &amp; &lt;c".
								boolean matches = ((tagEnd <= s.length()) && s.substring(i, tagEnd).equalsIgnoreCase(tag));
								if (matches)
								{
									// Append that tag and skip beyond it.
									sb.append(tag);
									// One less than the tag length, because the loop's increment
									// supplies the last step.
									i += tag.length() - 1;
									dontTouch = false;
									break;
								}
							}
							if (dontTouch)
							{
								sb.append("&lt;");
							}
						}
						break;
						case '>':
						{
							sb.append("&gt;");
						}
						break;
						case '&':
						{
							sb.append("&amp;");
						}
						break;
						default:
						if (c > 127)
						{
							sb.append("&#");
							// Each char above 127 becomes a decimal entity: 'é' (233) becomes
							// "&#233;". Surrogate pairs become two entities.
							sb.append((int)c);
							sb.append(';');
						}
						else
						{
							sb.append(c);
						}
						break;
					}
				}
				s = html + sb.toString();
			}
		}
		super.setText(s);
	}
	
	@Override
	public final void mouseClicked(MouseEvent event)
	{
		this.collapsed = !this.collapsed;
		Constants.logDebug(this.getClass(), "Collapsed: " + collapsed);
		// Rebuilds the displayed text for the new state; invalidate then recomputes clickable and
		// the cursor.
		this.setText(this.fullText);
		// Cleared first so it stays false if the UI is not a BomeLabelUI and invalidate skips the
		// check.
		this.clickable = false;
		this.invalidate();
		ComponentUtils.relayout(this, 6);
	}
	
	@Override
	public final void mousePressed(MouseEvent event)
	{
	}
	
	@Override
	public final void mouseReleased(MouseEvent event)
	{
	}
	
	@Override
	public final void mouseEntered(MouseEvent event)
	{
		// Hover is not turned on when the pointer enters with the left button held, but leaving
		// always clears it.
		if (!SwingUtilities.isLeftMouseButton(event))
		{
			this.setHovered(true);
		}
	}
	
	@Override
	public final void mouseExited(MouseEvent event)
	{
		this.setHovered(false);
	}
}
