/*
 * A request moves from add, to perform on one of four pooled worker threads, to a task posted to
 * the main looper that removes it from the current set and then delivers. The current set is
 * shared by the adding thread, cancel and that main-thread task, so each access to it holds its
 * lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each added HttpRequest through the stack on a worker thread and hands its result or error
 * to the request's listeners on the main thread. A cancelled request delivers nothing.
 */
public class RequestQueue {
    private final BaseHttpStack stack;
    /**
     * Requests that have been added and not yet delivered; only the main-thread task removes them,
     * so a request stays cancellable until then.
     */
    private final Set<HttpRequest> current = new HashSet<HttpRequest>();
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so that pending requests never keep the process alive.
            Thread thread = new Thread(runnable, "RequestQueue");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(BaseHttpStack stack) {
        this.stack = stack;
    }

    public void add(final HttpRequest request) {
        synchronized (current) {
            // Recorded before the worker task is queued, so a cancel made right after add already
            // finds it.
            current.add(request);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    /**
     * Cancels every queued or running request the filter accepts.
     */
    public void cancel(TagFilter filter) {
        synchronized (current) {
            for (HttpRequest request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    void perform(final HttpRequest request) {
        Object result = null;
        RequestError error = null;
        // A request cancelled before its turn is never sent, but it still goes through the post
        // below so that it leaves the current set.
        if (!request.canceled) {
            try {
                result = request.parseNetworkResponse(stack.performRequest(request)).result;
            } catch (RequestError e) {
                error = e;
            } catch (RuntimeException e) {
                // Unchecked failures from the stack or the parser become a RequestError with null
                // details, so they reach the error handler; otherwise the worker task would end
                // without posting anything.
                error = new RequestError(e.toString(), null);
            }
        }
        final Object response = result;
        final RequestError failure = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (current) {
                    current.remove(request);
                }
                // Checked again on the main thread, since cancel can be called while the request
                // is on the network.
                if (request.canceled) {
                    return;
                }
                if (failure != null) {
                    request.errorHandler.handle(failure);
                } else {
                    request.listener.onResponse(response);
                }
            }
        });
    }
}
