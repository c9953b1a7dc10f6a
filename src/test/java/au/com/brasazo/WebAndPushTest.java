/*
 * Checks the app's web pages, PDF documents and push notifications under Robolectric. Web tests
 * open a screen and call load(), which fetches the page from the stub server and plays the page
 * callbacks, so the loading frame and link handling can be checked. Push tests run
 * GcmIntentService directly and then read NotificationManager. The last test reads the devices the
 * stub recorded after sign-in.
 */
package au.com.brasazo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.brasazo.notifications.GcmIntentService;
import au.com.brasazo.ui.help.HelpFragment;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.privacy.PrivacyPolicyFragment;
import au.com.brasazo.ui.views.DocumentContentView;
import au.com.brasazo.ui.web.WebActivity;
import au.com.brasazo.ui.web.WebFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.radaee.reader.ReaderController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

import unnamed.ConfigStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndPushTest extends AgainstStubServer
{
    /**
     * Does the web engine's part, which Robolectric leaves out: fetches the page the app asked the
     * view for, then tells the app's client that it started and finished. Returns the page.
     */
    private static String load(WebView view) throws Exception
    {
        String url = shadowOf(view).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a failed fetch names the page.
        assertEquals(url, 200, connection.getResponseCode());
        String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Recording the URL in the shadow's history makes the view report it as visited, as a real
        // WebView would once the page loaded.
        shadowOf(view).pushEntryToHistory(url);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        // Idling the main looper after each callback runs any work the client posted, so the app's
        // reaction to page-started is done before page-finished arrives.
        shadowOf(Looper.getMainLooper()).idle();
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void registerOpensTheServersSignUpPage() throws Exception
    {
        AppHost.connectWifi();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.waitFor("the login form", () -> login.findViewById(R.id.loginControlsFrame).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.registerButton).performClick();
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, AppHost.waitForStart(WebActivity.class)).setup().get();
        WebFragment web = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("http://127.0.0.1:8765/web/signup", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(load(web.webView).contains("<title>Register</title>"));
        // Checked only after load(), since its onPageFinished is the only finish signal the view
        // gets in these tests.
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_frame).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpFromTheSideBarLoadsTheServersPageAndKeepsItsLinksInside() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        AppHost.chooseFromSideBar(main, "Help");
        AppHost.waitFor("help", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HelpFragment);
        HelpFragment help = (HelpFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(load(help.webView).contains("href='/web/help/bills'"));
        String link = new URL(new URL(shadowOf(help.webView).getLastLoadedUrl()), "/web/help/bills").toString();
        // True means the app's client takes the link over. The next load() fetches the view's last
        // loaded URL, so the title check passes only if the client loaded the link in this same
        // view.
        assertTrue(shadowOf(help.webView).getWebViewClient().shouldOverrideUrlLoading(help.webView, link));
        assertTrue(load(help.webView).contains("<title>Paying bills</title>"));
        assertEquals(View.VISIBLE, help.webView.getVisibility());
        assertEquals(View.GONE, help.getView().findViewById(R.id.loading_frame).getVisibility());
    }

    @Test
    public void privacyPolicyFromTheSideBarShowsTheServersDocument() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        AppHost.chooseFromSideBar(main, "Privacy Policy");
        AppHost.waitFor("the privacy policy", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PrivacyPolicyFragment);
        DocumentContentView document = (DocumentContentView) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()).getChildAt(0);
        // The reader view draws nothing in these tests, so being the document view's first child
        // is the whole check.
        AppHost.waitFor("the PDF reader", () -> document.getChildAt(0) instanceof ReaderController);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() throws Exception
    {
        // The category addresses the broadcast to the app's package; the "default" extra holds the
        // text the notification must show.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("au.com.brasazo").putExtra("default", "Your City Power bill is due."));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the service the receiver started instead of running it, so the
        // intent is taken and handled synchronously below.
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, message).handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your City Power bill is due.", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent keeps the intent it wraps; that intent's component must
        // be MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushWithoutTextOrOfAnotherTypePostsNothing() throws Exception
    {
        // The first intent has no "default" text and the second has message_type deleted_messages;
        // neither may post a notification.
        Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "No text")).handleIntent();
        Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("default", "Deleted on the server")).handleIntent();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void signInRegistersThePushTokenWithTheServer() throws Exception
    {
        AppHost.signIn("jane@example.com", "Secret123");
        ConfigStore config = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ConfigStore.class);
        // Registration may finish after signIn returns, hence the wait for a non-empty ID in
        // ConfigStore.
        AppHost.waitFor("the registered token", () -> !config.getPushRegistrationId().isEmpty());
        JsonObject device = null;
        // Holding the stub's monitor keeps this read from interleaving with code that locks the
        // same object.
        synchronized (stub)
        {
            // The loop leaves device at the array's last entry; with no devices it stays null and
            // the first assertion fails.
            for (JsonElement known : stub.data.getAsJsonArray("devices"))
            {
                device = known.getAsJsonObject();
            }
        }
        assertEquals(config.getPushRegistrationId(), device.get("token").getAsString());
        assertEquals("u-1001", device.get("userId").getAsString());
    }
}
