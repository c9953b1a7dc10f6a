/*
 * Immutable message carrying one content id, posted on the message bus.
 */
package unnamed;

public final class ContentIdEvent
{
	final public String contentId;

	public ContentIdEvent(String contentId)
	{
		this.contentId = contentId;
	}
}
