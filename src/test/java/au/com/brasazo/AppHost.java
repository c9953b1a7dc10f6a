package au.com.brasazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import au.com.brasazo.models.SideBarItem;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.sidebar.SideBarFragment;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device gives the app under Robolectric: a connected Wi-Fi network, and a main looper that
 * runs while a test waits for an answer from the stub server.
 */
final class AppHost
{
    private AppHost()
    {
    }

    static void connectWifi()
    {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo info : manager.getAllNetworkInfo())
        {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds (a loaded machine slows the PIN checks down). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The first view under the root, itself included, that the test accepts, or null. */
    static View find(View root, Predicate<View> match)
    {
        if (match.test(root))
        {
            return root;
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the app at its login screen and returns its login form, once the form shows. */
    static LoginFragment openLogin() throws InterruptedException
    {
        connectWifi();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = activity.findViewById(R.id.loginControlsFrame);
        waitFor("the login form", () -> form.getVisibility() == View.VISIBLE);
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Types the email and password into the login form and sends them. */
    static void logIn(LoginFragment login, String email, String password)
    {
        login.usernameText.setText(email);
        login.passwordText.setText(password);
        login.loginButton.performClick();
    }

    /** Starts the app at its login screen, signs in, and returns the main screen that the sign-in starts. */
    static MainActivity signIn(String email, String password) throws InterruptedException
    {
        logIn(openLogin(), email, password);
        return Robolectric.buildActivity(MainActivity.class, waitForStart(MainActivity.class)).setup().get();
    }

    /** Waits until the app starts the activity, and returns the intent that starts it. */
    static Intent waitForStart(Class<?> activity) throws InterruptedException
    {
        Intent[] started = new Intent[1];
        waitFor(activity.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(activity.getName()));
        return started[0];
    }

    static void chooseFromSideBar(MainActivity main, String item)
    {
        ListView items = ((SideBarFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer)).getListView();
        for (int i = 0; i < items.getCount(); i++)
        {
            if (item.equals(((SideBarItem) items.getItemAtPosition(i)).getDisplayText()))
            {
                shadowOf(items).performItemClick(i);
            }
        }
    }

    static AlertDialog latestAlert()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
