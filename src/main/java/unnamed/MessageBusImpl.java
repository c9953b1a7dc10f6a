/*
 * Adapts the EventBus superclass to MessageBus, passing each post, register and unregister on to
 * it; as a Guice singleton, one bus is shared per injector.
 */
package unnamed;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class MessageBusImpl extends EventBus implements MessageBus {
    @Inject
    ConfigStore config;

    @Override
    public final void post(Object event) {
        config.getDomain();
        (new StringBuilder("Post Message: ")).append(event.toString());
        super.post(event);
    }

    @Override
    public final void register(Object subscriber) {
        config.getDomain();
        (new StringBuilder("Register for events: ")).append(subscriber.toString());
        super.register(subscriber);
    }

    @Override
    public final void unregister(Object subscriber) {
        config.getDomain();
        (new StringBuilder("Unregister for events: ")).append(subscriber.toString());
        super.unregister(subscriber);
    }
}
