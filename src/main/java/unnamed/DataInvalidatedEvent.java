/*
 * Mutable message announcing that data changed; it starts with event type 1, an empty content id
 * and flags 0, and toString gives a log line.
 */
package unnamed;

public final class DataInvalidatedEvent
{
	public int flags = 0;
	public String contentId;
	public int eventType;

	public DataInvalidatedEvent()
	{
		this.contentId = "";
		this.eventType = 1;
	}

	@Override
	public final String toString()
	{
		return "OnDataInvalidatedEvent(), event type is " + this.eventType + ", content id " + this.contentId;
	}
}
