/*
 * HTTP dispatcher that owns a request queue built over ProxyAwareHttpStack, adding requests and
 * cancelling them by tag. It also builds the TLS socket factory that the stack installs on its
 * first connection.
 */
package unnamed;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;

@Singleton
public class NetworkClient implements RequestDispatcher {
    ConfigStore preferences;
    private RequestQueue requestQueue;
    private ProxyAwareHttpStack stackFactory;
    private Application application;

    @Inject
    public NetworkClient(Application context, ConfigStore persisted) {
        this.preferences = persisted;
        this.application = context;
        // The stack gets this client so it can read preferences later, on its first connection,
        // not now.
        this.stackFactory = new ProxyAwareHttpStack(this);
        this.requestQueue = RequestQueueFactory.create(context, this.stackFactory);
    }

    @Override
    public final void cancelAll(Object result) {
        RequestQueue requestQueue = this.requestQueue;
        if (result == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        // Cancels every queued request whose tag matches, through TagFilter.
        requestQueue.cancel(new TagFilter(requestQueue, result));
    }

    @Override
    public final void add(HttpRequest result) {
        this.requestQueue.add(result);
    }

    protected static SSLSocketFactory createSslSocketFactory(ConfigStore persisted) {
        try {
            // The KeyStore result is discarded; if the platform has no BKS type, getInstance
            // throws and the catch below rethrows it.
            KeyStore.getInstance("BKS");
            return new TlsSocketFactory(persisted);
        } catch (Exception e) {
            // This also wraps key-management and algorithm failures from TlsSocketFactory, so
            // callers only see RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
