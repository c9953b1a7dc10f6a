package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Synchronous publish/subscribe bus. post calls, on the posting thread, every method of each
 * registered object that is annotated with Subscribe or Subscribe2, takes one parameter and accepts
 * the event. Only the methods declared by the object's own class are looked at, so a subclass
 * re-declares the handlers it keeps. Registering an object twice changes nothing. On register, each
 * non-null event that a registered object's ProducesEvent methods return is handed on, as posting
 * does, to the handlers of the new object that take its type, and the new object's own produced
 * events to the handlers already registered.
 */
public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Map<Class<?>, List<Method>> handlersByClass = new ConcurrentHashMap<Class<?>, List<Method>>();
    private final Map<Class<?>, List<Method>> producersByClass = new ConcurrentHashMap<Class<?>, List<Method>>();

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : handlers(subscriber.getClass())) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
            for (Object registered : subscribers) {
                produce(registered, subscriber);
                if (registered != subscriber) {
                    produce(subscriber, registered);
                }
            }
        }
    }

    private void produce(Object producer, Object subscriber) {
        for (Method producerMethod : producers(producer.getClass())) {
            for (Method method : handlers(subscriber.getClass())) {
                if (method.getParameterTypes()[0].isAssignableFrom(producerMethod.getReturnType())) {
                    Object event = invoke(producerMethod, producer);
                    if (event != null) {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private List<Method> handlers(Class<?> type) {
        return marked(handlersByClass, type, 1);
    }

    private List<Method> producers(Class<?> type) {
        return marked(producersByClass, type, 0);
    }

    /** Handlers take one parameter and carry Subscribe or Subscribe2; producers take none and carry ProducesEvent. */
    private static List<Method> marked(Map<Class<?>, List<Method>> cache, Class<?> type, int parameters) {
        List<Method> methods = cache.get(type);
        if (methods == null) {
            methods = new ArrayList<Method>();
            for (Method method : type.getDeclaredMethods()) {
                boolean isMarked = parameters == 0 ? method.isAnnotationPresent(ProducesEvent.class)
                        : method.isAnnotationPresent(Subscribe.class) || method.isAnnotationPresent(Subscribe2.class);
                if (isMarked && method.getParameterTypes().length == parameters) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            cache.put(type, methods);
        }
        return methods;
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The handler's own exception reaches the poster unwrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
