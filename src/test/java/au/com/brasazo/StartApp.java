/*
 * Runs under JUnit only so that Robolectric can host LoginActivity. Its own stub server is stopped
 * in finally, so a failed wait for the login form does not leave it running. The printed screen
 * comes from walking the window's view tree depth first.
 */
package au.com.brasazo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stub server, launches LoginActivity, the launcher, under
 * Robolectric and prints what the screen shows once the service configuration has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        MailboxStubServer stub = MailboxStubServer.start();
        try
        {
            AppHost.connectWifi();
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View form = activity.findViewById(R.id.loginControlsFrame);
            AppHost.waitFor("the login form", () -> form.getVisibility() == View.VISIBLE);
            System.out.println("== " + activity.getTitle() + " ==");
            print(activity.getWindow().getDecorView());
        }
        finally
        {
            stub.stop();
        }
    }

    private static void print(View view)
    {
        // A hidden view hides its whole subtree, so returning here also skips every descendant.
        if (!view.isShown())
        {
            return;
        }
        // EditText and Button are both TextView subclasses, so they must be tested before the
        // plain TextView branch, or they would print without their tag.
        if (view instanceof EditText)
        {
            EditText field = (EditText) view;
            // An empty field shows its hint in brackets: with hint Email and no text it prints
            // "[field] (Email)".
            System.out.println("[field] " + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        }
        else if (view instanceof Button)
        {
            System.out.println("[button] " + ((Button) view).getText());
        }
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
