/*
 * Publish and subscribe contract, implemented by MessageBusImpl on top of EventBus.
 */
package unnamed;

public interface MessageBus {
    public abstract void post(Object event);

    public abstract void register(Object subscriber);

    public abstract void unregister(Object subscriber);
}
