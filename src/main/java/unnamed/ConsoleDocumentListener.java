/*
 * Receives calls from ConsoleDocument just before and just after it appends text, truncates its
 * start or clears everything.
 */
package unnamed;

public interface ConsoleDocumentListener
{
	public abstract void beforeClear(ConsoleDocument doc);
	public abstract void afterClear(ConsoleDocument doc);
	public abstract void beforeAppend(ConsoleDocument doc, String s);
	public abstract void afterAppend(ConsoleDocument doc, String s);
	public abstract void beforeTruncate(ConsoleDocument doc);
	public abstract void afterTruncate(ConsoleDocument doc);
}
