package au.com.brasazo;

import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.settings.SettingsFragment;
import au.com.brasazo.ui.settings.fragments.InfoFragment;
import au.com.brasazo.ui.views.FieldTextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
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

    /** Signs in, opens Settings from the side bar and waits for the tab page of the given class. */
    private static <T> T openSettingsTab(MainActivity main, int tab, Class<T> page) throws InterruptedException
    {
        Object before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppHost.chooseFromSideBar(main, "Settings");
        await("the settings screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewPager) settings.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        Object[] found = new Object[1];
        await(page.getSimpleName(), () -> page.isInstance(found[0] = settings.getChildFragmentManager().findFragmentByTag(SettingsFragment.TAG_PREFIX + tab)));
        return page.cast(found[0]);
    }

    private static void type(FieldTextView field, String text)
    {
        field.editText.requestFocus();
        field.editText.setText(text);
    }

    /**
     * Like AppHost.waitFor, but lets the main looper's clock run on while waiting, so that the
     * screens get laid out (FieldTextView reposts its layout until it has a width) and the app's
     * delayed work (the address lookup's debounce timer) comes due.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void clickSave(InfoFragment info) throws InterruptedException
    {
        await("the Save action", () -> info.mActionMode != null);
        info.mActionMode.getMenu().findItem(R.id.menuSave).getActionView().performClick();
    }

    @Test
    public void profileSavedWithASuggestedAddressIsShownAgainAfterReopening() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile", () -> "Jane".equals(((FieldTextView) info.getView().findViewById(R.id.firstNameText)).editText.getText().toString()));
        type((FieldTextView) info.getView().findViewById(R.id.firstNameText), "Janet");
        type(info.addressText, "Collins St");
        await("address suggestions", () -> info.suggestionsAdapter.getCount() == 1);
        await("the suggestion list", () -> info.addressText.isPopupShowing());
        shadowOf(info.addressText.popup.dropDownList).performItemClick(0);
        clickSave(info);
        await("the saved profile", () -> info.mActionMode == null && info.mUserProfile.firstName.equals("Janet"));

        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile again", () -> reopened.mUserProfile != null && reopened.getView().findViewById(R.id.content_frame).getVisibility() == View.VISIBLE);
        assertEquals("Janet", ((FieldTextView) reopened.getView().findViewById(R.id.firstNameText)).editText.getText().toString());
        assertEquals("101 Collins St, MELBOURNE, VIC, 3000", reopened.addressText.editText.getText().toString());
    }
}
