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
	public DataInvalidationManager(MessageBus paramMessageBus)
	{
		this.mMessageBus = paramMessageBus;
		try
		{
			this.mMessageBus.register(this);
			return;
		}
		catch (IllegalStateException localIllegalStateException)
		{
			// a failed registration is ignored
		}
	}

	/**
	 * Returns the last posted event, which is null until postDataInvalidated first runs.
	 */
	@ProducesEvent
	public DataInvalidatedEvent lastUpdateEvent()
	{
		return this.lastEvent;
	}

	public void postDataInvalidated(DataInvalidatedEvent paramOnDataInvalidatedEvent)
	{
		// The event is stored before posting, so lastUpdateEvent already returns it while
		// subscribers are being called.
		this.lastEvent = paramOnDataInvalidatedEvent;
		this.mMessageBus.post(paramOnDataInvalidatedEvent);
	}

	public final void invalidateData()
	{
		postDataInvalidated(new DataInvalidatedEvent());
	}
}
