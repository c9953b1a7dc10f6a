/*
 * Singleton that posts data-invalidated events on the message bus and keeps the last one, which
 * its @ProducesEvent method returns.
 */
package unnamed;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class DataInvalidationManager
{
	public DataInvalidatedEvent lastEvent;

	@Inject
	MessageBus mMessageBus;

	@Inject
	public DataInvalidationManager(MessageBus messageBus)
	{
		this.mMessageBus = messageBus;
		try
		{
			// If register throws IllegalStateException the manager is still built and can post,
			// but its producer is not registered.
			this.mMessageBus.register(this);
			return;
		}
		catch (IllegalStateException e)
		{
			// a failed registration is ignored
		}
	}

	@ProducesEvent
	public DataInvalidatedEvent lastUpdateEvent()
	{
		return this.lastEvent;
	}

	public void postDataInvalidated(DataInvalidatedEvent event)
	{
		// Stored before posting so the producer returns this event; it is null until the first
		// post.
		this.lastEvent = event;
		this.mMessageBus.post(event);
	}

	public final void invalidateData()
	{
		postDataInvalidated(new DataInvalidatedEvent());
	}
}
