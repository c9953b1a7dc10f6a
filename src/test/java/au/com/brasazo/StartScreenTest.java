package au.com.brasazo;

import android.view.View;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
    static MailboxStubServer stub;

    @BeforeClass
    public static void startStub() throws Exception
    {
        stub = MailboxStubServer.start();
    }

    @AfterClass
    public static void stopStub()
    {
        stub.stop();
    }

    @Test
    public void startShowsLoginScreen() throws Exception
    {
        AppHost.connectWifi();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        View frame = activity.findViewById(R.id.loginControlsFrame);
        AppHost.waitFor("the login form", () -> frame.getVisibility() == View.VISIBLE);
    }
}
