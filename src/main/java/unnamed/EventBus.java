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
 * re-declares the handlers it keeps. Registering an object twice changes nothing.
 */
public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private final Map<Class<?>, List<Method>> handlersByClass = new ConcurrentHashMap<Class<?>, List<Method>>();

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
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private List<Method> handlers(Class<?> type) {
        List<Method> methods = handlersByClass.get(type);
        if (methods == null) {
            methods = new ArrayList<Method>();
            for (Method method : type.getDeclaredMethods()) {
                if ((method.isAnnotationPresent(Subscribe.class) || method.isAnnotationPresent(Subscribe2.class))
                        && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            handlersByClass.put(type, methods);
        }
        return methods;
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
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
