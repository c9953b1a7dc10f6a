/*
 * Tests the injected service layer against the stub server. fetchConfiguration asks the
 * configuration provider for the service configuration, waits until its listener fires, and checks
 * that the listener ran on the main looper's thread. The bills test needs that configuration
 * before it calls the bill API. It then counts UnauthorizedEvents on the message bus to show that
 * a refused request is reported through the bus and not to the callback.
 */
package au.com.brasazo;

import android.os.Looper;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.ServiceConfiguration;

import com.google.inject.Injector;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

import unnamed.BillApi;
import unnamed.ListCallback;
import unnamed.MessageBus;
import unnamed.ServiceConfigListener;
import unnamed.ServiceConfigProvider;
import unnamed.Subscribe2;
import unnamed.UnauthorizedEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * The production service layer as the app's module joins it: requests go through HttpApiClient and
 * the real HTTP stack to the stub server on loopback, and answers come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest extends AgainstStubServer
{
    static Injector injector()
    {
        // The injector belongs to the Robolectric application, so each call resolves objects
        // through the app's own bindings.
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication());
    }

    static ServiceConfiguration fetchConfiguration() throws Exception
    {
        // One-element arrays let the anonymous listener hand results back to this method; a
        // non-null received value also serves as the completion flag the wait polls.
        ServiceConfiguration[] received = new ServiceConfiguration[1];
        Thread[] thread = new Thread[1];
        injector().getInstance(ServiceConfigProvider.class).fetchServiceConfiguration(new Object(), new ServiceConfigListener()
        {
            @Override
            public void onReceieveServiceConfiguration(ServiceConfiguration config)
            {
                received[0] = config;
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onFailedServiceConfig(int code, String message)
            {
                fail("configuration refused: " + code + " " + message);
            }
        });
        AppHost.waitFor("the configuration", () -> received[0] != null);
        // This check runs only after the wait, so it sees which thread delivered the answer: it
        // must be the main thread, not an HTTP worker.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        return received[0];
    }

    @Test
    public void configurationComesBackParsedOnTheMainThread() throws Exception
    {
        // The parsed configuration must carry the stub server's loopback address as its URL.
        assertEquals("http://127.0.0.1:8765", fetchConfiguration().vollyUrl);
    }

    public static class UnauthorizedCounter
    {
        int count;

        @Subscribe2
        public void onUnauthorized(UnauthorizedEvent event)
        {
            count++;
        }
    }

    @Test
    public void refusedTokenPostsUnauthorizedEvent() throws Exception
    {
        // The configuration is fetched first, so the bill request is made only after it has
        // arrived.
        fetchConfiguration();
        UnauthorizedCounter counter = new UnauthorizedCounter();
        // The counter is registered before the request, so no event posted in response can be
        // missed.
        injector().getInstance(MessageBus.class).register(counter);
        injector().getInstance(BillApi.class).fetchBills(this, 0, 10, new ListCallback<Bill>()
        {
            @Override
            public void onResponse(List<Bill> items)
            {
                fail("bills without a session");
            }

            @Override
            public void onError(int code, String message, String body)
            {
                fail("the callback is not told of a 401");
            }
        });
        // The wait passes only while exactly one event has arrived, and both callback methods
        // fail, so neither a list nor an error may reach the callback.
        AppHost.waitFor("the UnauthorizedEvent", () -> counter.count == 1);
    }
}
