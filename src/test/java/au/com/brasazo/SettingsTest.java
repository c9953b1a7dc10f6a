/*
 * Drives the Settings screens of a signed-in MainActivity against the stub server. Each test signs
 * in, opens a tab through openSettingsTab, edits fields or taps grid cells and dialog buttons as a
 * user would, and then reopens the tab to check what the stub kept. Every step that needs layout,
 * delayed work or a network reply goes through await, which both polls and advances the main
 * looper's clock. Helper methods find payment instruments in the sectioned adapter by id, account
 * number or masked card number, and pick options from the latest alert dialog. Some tests read or
 * extend the stub's JSON data directly, to set up a case or to learn the SMS code it sent.
 */
package au.com.brasazo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.RewardsItemResponse;
import au.com.brasazo.stub.StubMfa;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.settings.SettingsFragment;
import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;
import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;
import au.com.brasazo.ui.settings.fragments.InfoFragment;
import au.com.brasazo.ui.settings.fragments.MobileNumberSetupFragment;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;
import au.com.brasazo.ui.settings.fragments.RewardsFragment;
import au.com.brasazo.ui.settings.fragments.RewardsMembershipFormFragment;
import au.com.brasazo.ui.settings.fragments.SaveUserProfileFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;
import au.com.brasazo.ui.views.FieldTextView;
import au.com.brasazo.ui.views.SectionedGridView;
import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AgainstStubServer
{
    /** Opens Settings from the side bar, turns to the tab and waits for its page, of the given class. */
    private static <T> T openSettingsTab(MainActivity main, int tab, Class<T> page) throws InterruptedException
    {
        // The current fragment is remembered, so the wait below passes only once a different
        // SettingsFragment has replaced it, not on one left from an earlier opening.
        Object before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppHost.chooseFromSideBar(main, "Settings");
        await("the settings screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewPager) settings.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        Object[] found = new Object[1];
        // Each poll stores its lookup in found, so the page returned is the one seen by the check
        // that succeeded. Child pages are tagged TAG_PREFIX plus the tab index.
        await(page.getSimpleName(), () -> page.isInstance(found[0] = settings.getChildFragmentManager().findFragmentByTag(SettingsFragment.TAG_PREFIX + tab)));
        return page.cast(found[0]);
    }

    private static void type(FieldTextView field, String text)
    {
        // Focus is requested before the text is set, so the field gets the same sequence as when a
        // user taps it and types.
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
        // The limit is ten seconds of wall time, checked before each sleep. On timeout, fail
        // throws and ends the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
            // Each pass advances the looper clock by 100 ms but sleeps only 10 ms of real time.
            // Delayed work such as the address debounce therefore comes due after a few passes,
            // while network replies still get real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void clickSave(InfoFragment info) throws InterruptedException
    {
        // The Save item lives on the fragment's action mode, which may appear only some time after
        // an edit; the wait covers that gap.
        await("the Save action", () -> info.mActionMode != null);
        // Save is an action view, so the click goes to that view rather than through the menu
        // item.
        info.mActionMode.getMenu().findItem(R.id.menuSave).getActionView().performClick();
    }

    @Test
    public void profileSavedWithASuggestedAddressIsShownAgainAfterReopening() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        // Typing starts only after the stub's profile has filled the first name, so the loaded
        // value cannot arrive after the edit.
        await("the profile", () -> "Jane".equals(((FieldTextView) info.getView().findViewById(R.id.firstNameText)).editText.getText().toString()));
        type((FieldTextView) info.getView().findViewById(R.id.firstNameText), "Janet");
        type(info.addressText, "Collins St");
        // Typing a street starts the address lookup once its debounce timer is due; the stub must
        // offer exactly one match.
        await("address suggestions", () -> info.suggestionsAdapter.getCount() == 1);
        await("the suggestion list", () -> info.addressText.isPopupShowing());
        // Clicking row 0 of the popup picks the suggestion as a tap on the list would.
        shadowOf(info.addressText.popup.dropDownList).performItemClick(0);
        clickSave(info);
        // Both conditions must hold: the closed action mode and the stored first name now reading
        // Janet show that the save finished.
        await("the saved profile", () -> info.mActionMode == null && info.mUserProfile.firstName.equals("Janet"));

        // A fresh InfoFragment is opened, so the assertions read what the reopened page shows
        // rather than what was left on screen.
        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        // The page's inner content_frame becoming visible marks the reopened profile as ready to
        // read.
        await("the profile again", () -> reopened.mUserProfile != null && reopened.getView().findViewById(R.id.content_frame).getVisibility() == View.VISIBLE);
        assertEquals("Janet", ((FieldTextView) reopened.getView().findViewById(R.id.firstNameText)).editText.getText().toString());
        // The address is shown as line, city, state and postcode, joined by commas, as the picked
        // suggestion gave it.
        assertEquals("101 Collins St, MELBOURNE, VIC, 3000", reopened.addressText.editText.getText().toString());
    }

    @Test
    public void postcodeCorrectedOnTheSameStreetIsSavedAndShownAgainAfterReopening() throws Exception
    {
        // The first address of the first stub user is copied onto the same street, with only the
        // postcode changed to 2999. State is flattened to its name and id, and country to its id.
        JsonObject address = stub.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses").get(0).getAsJsonObject();
        JsonObject corrected = new JsonObject();
        corrected.add("addressLine1", address.get("addressLine1"));
        corrected.add("city", address.get("city"));
        corrected.add("state", address.getAsJsonObject("state").get("name"));
        corrected.add("stateId", address.getAsJsonObject("state").get("id"));
        corrected.addProperty("zip", "2999");
        corrected.add("country", address.getAsJsonObject("country").get("id"));
        // Adding the copy to postalAddresses makes it a match that the address lookup can return.
        stub.data.getAsJsonArray("postalAddresses").add(corrected);
        // The typed text uses the same comma-joined layout the screen shows, so the reopened field
        // can be compared with it directly.
        String text = String.format("%s, %s, %s, 2999", corrected.get("addressLine1").getAsString(), corrected.get("city").getAsString(), corrected.get("state").getAsString());

        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        // Waiting until the profile has at least one address means there is an existing address
        // for the pick to correct.
        await("the profile", () -> info.mUserProfile != null && !info.mUserProfile.addresses.isEmpty());
        type(info.addressText, text);
        // Exactly one suggestion is expected: the corrected address added above.
        await("the suggestion list", () -> info.suggestionsAdapter.getCount() == 1 && info.addressText.isPopupShowing());
        shadowOf(info.addressText.popup.dropDownList).performItemClick(0);
        clickSave(info);
        // The save dialog fragment must also be gone, so reopening the tab cannot overlap a save
        // still in flight.
        await("the saving dialog to close", () -> info.mActionMode == null
                && main.getSupportFragmentManager().findFragmentByTag(SaveUserProfileFragment.TAG) == null);

        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile again", () -> reopened.mUserProfile != null && reopened.getView().findViewById(R.id.content_frame).getVisibility() == View.VISIBLE);
        assertEquals(text, reopened.addressText.editText.getText().toString());
    }

    @Test
    public void firstNameTypedOnTheKeyboardIsSaved() throws Exception
    {
        MainActivity main = AppHost.signIn("sam@example.com", "Secret123");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        FieldTextView firstName = (FieldTextView) info.getView().findViewById(R.id.firstNameText);
        await("the profile", () -> "Sam".equals(firstName.editText.getText().toString()));
        firstName.editText.requestFocus();
        // The cursor is placed at 3, the end of "Sam", so committed text is appended there.
        firstName.editText.setSelection(3);
        // An InputConnection is the path a soft keyboard types through, unlike setText, so this
        // covers key input reaching the field's listeners.
        InputConnection keyboard = firstName.editText.onCreateInputConnection(new EditorInfo());
        assertTrue("the keyboard can type into the field", keyboard != null);
        // Committing "my" at the cursor turns Sam into Sammy, the name the save must store.
        keyboard.commitText("my", 1);
        clickSave(info);
        await("the saved profile", () -> info.mActionMode == null && info.mUserProfile.firstName.equals("Sammy"));
    }

    @Test
    public void firstAddressPickedBySomeoneWithNoneIsSavedAndShownAgainAfterReopening() throws Exception
    {
        // This user signs in with the second factor; the profile wait below requires the user to
        // have no addresses.
        MainActivity main = signInWithSecondFactor("kim@example.com", "Secret321");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        // The empty address list is asserted in the wait, because an empty list is the case this
        // test covers.
        await("the profile", () -> info.mUserProfile != null && info.mUserProfile.addresses.isEmpty());
        type(info.addressText, "Collins St");
        await("the suggestion list", () -> info.suggestionsAdapter.getCount() == 1 && info.addressText.isPopupShowing());
        shadowOf(info.addressText.popup.dropDownList).performItemClick(0);
        clickSave(info);
        await("the saving dialog to close", () -> info.mActionMode == null
                && main.getSupportFragmentManager().findFragmentByTag(SaveUserProfileFragment.TAG) == null);

        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile again", () -> reopened.mUserProfile != null && reopened.getView().findViewById(R.id.content_frame).getVisibility() == View.VISIBLE);
        assertEquals("101 Collins St, MELBOURNE, VIC, 3000", reopened.addressText.editText.getText().toString());
    }

    @Test
    public void profileWithAnEmptyLastNameIsRefusedAndKept() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        FieldTextView lastName = (FieldTextView) info.getView().findViewById(R.id.lastNameText);
        await("the profile", () -> "Citizen".equals(lastName.editText.getText().toString()));
        // An empty last name is sent on save; the test expects the stub to refuse it.
        type(lastName, "");
        clickSave(info);
        // The refusal must appear as an alert whose message is the generic something_went_wrong
        // string.
        await("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing()
                && main.getString(R.string.something_went_wrong).equals(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage())));

        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile again", () -> reopened.mUserProfile != null);
        // After the refused save the stored last name is still Citizen.
        assertEquals("Citizen", reopened.mUserProfile.lastName);
    }

    @Test
    public void notificationTypeSwitchedOffAndSharingSwitchedOnAreKept() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        NotificationsFragment notifications = openSettingsTab(main, 2, NotificationsFragment.class);
        CheckBox newBill = (CheckBox) notifications.getView().findViewById(R.id.newBillArrives);
        // enableEvents and the checked new-bill box show that the stored choices have been applied
        // to the page.
        await("the notification choices", () -> notifications.enableEvents && newBill.isChecked());
        assertTrue(((CheckBox) notifications.getView().findViewById(R.id.requestRedirectMailSuccessful)).isChecked());
        newBill.performClick();
        // Each saved change shows one toast. Waiting for counts 1 and then 2 keeps the second
        // change from starting before the first is saved.
        await("the saved choice", () -> ShadowToast.shownToastCount() == 1);
        notifications.getView().findViewById(R.id.shareContactDetails).performClick();
        await("the saved sharing", () -> ShadowToast.shownToastCount() == 2);

        NotificationsFragment reopened = openSettingsTab(main, 2, NotificationsFragment.class);
        await("the notification choices again", () -> reopened.enableEvents);
        // On reopening, only new-bill is off: the redirect choice was untouched and sharing was
        // switched on.
        assertFalse(((CheckBox) reopened.getView().findViewById(R.id.newBillArrives)).isChecked());
        assertTrue(((CheckBox) reopened.getView().findViewById(R.id.requestRedirectMailSuccessful)).isChecked());
        assertTrue(((CheckBox) reopened.getView().findViewById(R.id.shareContactDetails)).isChecked());
    }

    /** Opens the rewards tab past its instructions and waits for the memberships. */
    private static RewardsFragment openRewards(MainActivity main) throws InterruptedException
    {
        RewardsFragment rewards = openSettingsTab(main, 3, RewardsFragment.class);
        // An instructions page comes first, and its continue button must be shown before it can be
        // pressed.
        await("the rewards instructions", () -> rewards.getView().findViewById(R.id.loyalty_continue_button).isShown());
        rewards.getView().findViewById(R.id.loyalty_continue_button).performClick();
        // The memberships count as loaded once loading has stopped and the adapter holds at least
        // one item.
        await("the memberships", () -> !rewards.mIsLoading && rewards.sectionedRewardsItemAdapter.getCount() > 0);
        return rewards;
    }

    @Test
    public void rewardsMembershipAddedThroughTheFormIsListedAndABadNumberIsRefused() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        RewardsFragment rewards = openRewards(main);
        // The last item is the add button row, as its isAddRewardButtonVisible flag confirms.
        int add = rewards.sectionedRewardsItemAdapter.getCount() - 1;
        assertTrue(((RewardsItemResponse) rewards.sectionedRewardsItemAdapter.getItem(add)).isAddRewardButtonVisible);
        tap(rewards.getView(), R.id.setting_rewards_listview, rewards.sectionedRewardsItemAdapter.getItem(add));
        await("the membership form", () -> main.getSupportFragmentManager().findFragmentByTag("AddRewardsMembership") != null
                && main.getSupportFragmentManager().findFragmentByTag("AddRewardsMembership").isResumed());
        RewardsMembershipFormFragment form = (RewardsMembershipFormFragment) main.getSupportFragmentManager().findFragmentByTag("AddRewardsMembership");
        // The stub refuses this first number with the message asserted below, including its
        // trailing newline.
        form.membershipNumberEditText.setText("1234567890");
        form.getView().findViewById(R.id.btnSubmit).performClick();
        await("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertEquals("Invalid member number\n", String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()));
        AppHost.latestAlert().dismiss();

        // The second number is accepted, and the form closing shows the membership was added.
        form.membershipNumberEditText.setText("1234567893");
        form.getView().findViewById(R.id.btnSubmit).performClick();
        await("the form to close", () -> main.getSupportFragmentManager().findFragmentByTag("AddRewardsMembership") == null);

        RewardsFragment reopened = openRewards(main);
        // Two items means the new membership at position 0 plus the add row after it.
        assertEquals(2, reopened.sectionedRewardsItemAdapter.getCount());
        assertEquals("1234567893", ((RewardsItemResponse) reopened.sectionedRewardsItemAdapter.getItem(0)).membershipnumber);
    }

    private static int positionOf(PaymentInstrumentListFragment list, String id)
    {
        // This is a linear scan over the adapter; items that are not PaymentInstruments are
        // skipped, and -1 means no instrument has the id.
        for (int i = 0; i < list.sectionedPaymentInstrumentsAdapter.getCount(); i++)
        {
            Object item = list.sectionedPaymentInstrumentsAdapter.getItem(i);
            if (item instanceof PaymentInstrument && id.equals(((PaymentInstrument) item).paymentInstrumentId))
            {
                return i;
            }
        }
        return -1;
    }

    private static PaymentInstrument instrument(PaymentInstrumentListFragment list, String id)
    {
        int position = positionOf(list, id);
        // Returns null when the id is absent, which lets the waits detect a removed instrument.
        return position < 0 ? null : (PaymentInstrument) list.sectionedPaymentInstrumentsAdapter.getItem(position);
    }

    /** The position of the grid's cell that shows the item. */
    private static int cellOf(SectionedGridView cells, Object item)
    {
        for (int i = 0; i < cells.getCount(); i++)
        {
            // Cells are compared by identity, so the item passed in must be the very object the
            // adapter holds.
            if (cells.getItemAtPosition(i) == item)
            {
                return i;
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no cell shows " + item);
        return -1;
    }

    /** Taps the grid's cell that shows the item, as the user does. */
    private static void tap(View root, int grid, Object item)
    {
        SectionedGridView cells = root.findViewById(grid);
        // The shadow's performItemClick calls the grid's item click listener as a tap would.
        shadowOf(cells).performItemClick(cellOf(cells, item));
    }

    /** The saved instruments grid's cell for the item, as the grid has its adapter make it. */
    private static View cell(PaymentInstrumentListFragment list, Object item)
    {
        SectionedGridView cells = list.getView().findViewById(R.id.setting_payment_instruments_list_view);
        // A new cell view is built from the adapter at that position, with no view to reuse, so
        // its text can be read whether or not the grid has laid it out.
        return cells.getAdapter().getView(cellOf(cells, item), null, cells);
    }

    /** Taps the list's add item that the test picks, and returns the form it opens once the form is resumed. */
    private static <T extends Fragment> T openAddForm(MainActivity main, PaymentInstrumentListFragment list, Predicate<PaymentInstrument> addItem, Class<T> form)
            throws InterruptedException
    {
        // Every item that matches the predicate is tapped; the loop does not stop at the first
        // match.
        for (int i = 0; i < list.sectionedPaymentInstrumentsAdapter.getCount(); i++)
        {
            Object item = list.sectionedPaymentInstrumentsAdapter.getItem(i);
            if (item instanceof PaymentInstrument && addItem.test((PaymentInstrument) item))
            {
                tap(list.getView(), R.id.setting_payment_instruments_list_view, item);
            }
        }
        // The form replaces the primaryContent fragment and is usable only once it is resumed.
        await("the " + form.getSimpleName(), () -> form.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.primaryContent))
                && main.getSupportFragmentManager().findFragmentById(R.id.primaryContent).isResumed());
        return form.cast(main.getSupportFragmentManager().findFragmentById(R.id.primaryContent));
    }

    /** Chooses the instrument in the list and the option with the text from its options. */
    private static void chooseOption(PaymentInstrumentListFragment list, String id, String option) throws InterruptedException
    {
        // Tapping a saved instrument opens a dialog listing its options.
        tap(list.getView(), R.id.setting_payment_instruments_list_view, instrument(list, id));
        await("the options", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing() && AppHost.latestAlert().getListView() != null);
        ListView options = AppHost.latestAlert().getListView();
        for (int i = 0; i < options.getCount(); i++)
        {
            // Options are compared with the text form of each list item, and the first exact match
            // is clicked.
            if (option.equals(String.valueOf(options.getItemAtPosition(i))))
            {
                shadowOf(AppHost.latestAlert()).clickOnItem(i);
                return;
            }
        }
        fail("no option " + option);
    }

    @Test
    public void savedInstrumentsRenamedMadeDefaultAndDeleted() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        PaymentInstrumentListFragment list = openSettingsTab(main, 1, PaymentInstrumentListFragment.class);
        await("the saved instruments", () -> instrument(list, "pi-1") != null && instrument(list, "pi-2") != null);
        // The card's expiry is shown in the form MM/YY.
        assertEquals("12/29", ((TextView) cell(list, instrument(list, "pi-1")).findViewById(R.id.text_cardexpiry)).getText().toString());

        chooseOption(list, "pi-2", "Edit this bank account");
        // The edit option opens a dialog with a text field for the nickname.
        await("the nickname dialog", () -> AppHost.latestAlert().findViewById(R.id.input_dialog_edit_text) != null);
        ((EditText) AppHost.latestAlert().findViewById(R.id.input_dialog_edit_text)).setText("Bills account");
        AppHost.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pi-2 is looked up again on each poll, so the check reads whichever object the adapter
        // holds after the update.
        await("the new nickname", () -> instrument(list, "pi-2") != null && "Bills account".equals(instrument(list, "pi-2").nickName));

        chooseOption(list, "pi-2", "Set as default");
        // Both must hold: pi-2 has become the default and pi-1 is no longer the default.
        await("the new default", () -> instrument(list, "pi-2") != null && instrument(list, "pi-2").defaultInstrument
                && !instrument(list, "pi-1").defaultInstrument);

        chooseOption(list, "pi-1", "Remove this credit card");
        // A title starting with "Remove" tells the confirmation apart from the options dialog
        // shown just before.
        await("the confirmation", () -> AppHost.latestAlert().isShowing() && String.valueOf(shadowOf(AppHost.latestAlert()).getTitle()).startsWith("Remove"));
        AppHost.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the card gone", () -> instrument(list, "pi-1") == null && instrument(list, "pi-2") != null);
    }

    @Test
    public void bankAccountAddedAfterTheDirectDebitTermsAreAcceptedAndABadNumberRefused() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        PaymentInstrumentListFragment list = openSettingsTab(main, 1, PaymentInstrumentListFragment.class);
        await("the saved instruments", () -> instrument(list, "pi-2") != null);
        AddBankAccountFragment form = openAddForm(main, list, item -> item.isAddBankAccountItem, AddBankAccountFragment.class);
        ((EditText) form.getView().findViewById(R.id.account_bsb)).setText("062001");
        ((EditText) form.getView().findViewById(R.id.account_number)).setText("1234567890");
        ((EditText) form.getView().findViewById(R.id.account_name)).setText("Jane Citizen");
        // With the bad account number, tapping the terms text brings up the refusal instead of the
        // terms.
        form.eula.textView.performClick();
        await("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertTrue(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()).contains("Invalid account number"));
        AppHost.latestAlert().dismiss();

        ((EditText) form.getView().findViewById(R.id.account_number)).setText("11223344");
        form.eula.textView.performClick();
        // With a valid number, tapping the terms text opens them as the DDRSA fragment; pressing
        // back closes it and returns to the form.
        await("the direct-debit terms", () -> main.getSupportFragmentManager().findFragmentByTag("DDRSA") != null
                && main.getSupportFragmentManager().findFragmentByTag("DDRSA").isResumed());
        main.onBackPressed();
        await("the form again", () -> main.getSupportFragmentManager().findFragmentByTag("DDRSA") == null);
        // Ticking the checkbox accepts the terms before save is pressed.
        form.eula.findViewById(R.id.id_checkbox).performClick();
        form.saveButton.performClick();
        // An empty primaryContent means the form has closed, and the account must now be listed
        // under its number.
        await("the new account listed", () -> main.getSupportFragmentManager().findFragmentById(R.id.primaryContent) == null
                && positionOfAccount(list, "11223344") >= 0);
    }

    private static int positionOfAccount(PaymentInstrumentListFragment list, String number)
    {
        for (int i = 0; i < list.sectionedPaymentInstrumentsAdapter.getCount(); i++)
        {
            Object item = list.sectionedPaymentInstrumentsAdapter.getItem(i);
            // Only bank accounts are matched, by exact account number; -1 means none was found.
            if (item instanceof BankAccountPaymentInstrument && number.equals(((BankAccountPaymentInstrument) item).accountNumber))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Signs in a user who has the second factor (only such a user may change the mobile number);
     * where the sign-in asks for the code, enters the last SMS sent, to whichever number is the user's now.
     */
    private static MainActivity signInWithSecondFactor(String email, String password) throws InterruptedException
    {
        LoginFragment login = AppHost.openLogin();
        AppHost.logIn(login, email, password);
        LoginActivity activity = (LoginActivity) login.getActivity();
        Intent[] started = new Intent[1];
        // Each poll takes the next started activity, so a direct start to the main screen is
        // caught. Otherwise the wait ends once the security-code fragment and its verify button
        // exist.
        AppHost.waitFor("the main screen or the security code", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode") != null && activity.findViewById(R.id.button_verify) != null);
        if (started[0] == null)
        {
            // The last entry in smsSent is the most recent code the stub sent.
            JsonArray sent = stub.data.getAsJsonArray("smsSent");
            ((MFAEnterSecurityCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode")).smsCode
                    .setText(sent.get(sent.size() - 1).getAsJsonObject().get("code").getAsString());
            activity.findViewById(R.id.button_verify).performClick();
            // After verification, the wait is for the intent that starts MainActivity.
            started[0] = AppHost.waitForStart(MainActivity.class);
        }
        // The main activity is built from the captured intent and taken through its lifecycle with
        // setup.
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    @Test
    public void mobileNumberSetWithTheCodeTheStubSentAfterAWrongCodeIsRefused() throws Exception
    {
        MainActivity main = signInWithSecondFactor("kim@example.com", "Secret321");
        InfoFragment info = openSettingsTab(main, 0, InfoFragment.class);
        await("the profile", () -> info.mUserProfile != null);
        info.getView().findViewById(R.id.mobileNumberButton).performClick();
        await("the mobile number screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MobileNumberSetupFragment
                && main.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
        View setup = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ((InternationalPhoneNumberSelector) setup.findViewById(R.id.internationalPhoneNumberSelector)).editText.setText("+61412345679");
        // The send button is waited for until it becomes enabled after the number is entered.
        await("the SMS button", () -> setup.findViewById(R.id.sendSmsButton).isEnabled());
        setup.findViewById(R.id.sendSmsButton).performClick();
        await("the code screen", () -> main.getSupportFragmentManager().findFragmentByTag("newMFAEnterSecurityCodeFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("newMFAEnterSecurityCodeFragment").isResumed());
        View codeScreen = main.getSupportFragmentManager().findFragmentByTag("newMFAEnterSecurityCodeFragment").getView();
        // The stub is asked for the code sent to the number, written without the plus. The first
        // attempt uses a code that cannot match: if the real code is 111111 it types 222222,
        // otherwise 111111.
        String code = StubMfa.lastCode(stub, "61412345679");
        ((EditText) codeScreen.findViewById(R.id.smsCode)).setText(code.equals("111111") ? "222222" : "111111");
        codeScreen.findViewById(R.id.verify_button).performClick();
        // The wrong code must be refused with the error_saving_mobile_number message.
        await("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing()
                && main.getString(R.string.error_saving_mobile_number).equals(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage())));
        AppHost.latestAlert().dismiss();

        ((EditText) codeScreen.findViewById(R.id.smsCode)).setText(code);
        codeScreen.findViewById(R.id.verify_button).performClick();
        // With the right code, the screen returns to Settings.
        await("the settings again", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        InfoFragment reopened = openSettingsTab(main, 0, InfoFragment.class);
        // The mobile number button now shows the new number.
        await("the new number", () -> "+61412345679".equals(String.valueOf(((TextView) reopened.getView().findViewById(R.id.mobileNumberButton)).getText())));
    }

    @Test
    public void cardAddedFromThePaymentMethodsAndABadNumberRefused() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        PaymentInstrumentListFragment list = openSettingsTab(main, 1, PaymentInstrumentListFragment.class);
        await("the saved instruments", () -> instrument(list, "pi-2") != null);
        AddCreditCardFragment form = openAddForm(main, list, item -> item.isAddCreditCardItem, AddCreditCardFragment.class);
        // The test expects the first card number to be refused with a message containing "is not
        // valid".
        form.cardNumberEditText.setText("4111111111111112");
        form.expMonthEditText.setText("08");
        form.yearEditText.setText("30");
        form.cvvEditText.setText("123");
        form.cardNicknameEditText.setText("Travel card");
        form.getView().findViewById(R.id.saveButton).performClick();
        await("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertTrue(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()).contains("is not valid"));
        AppHost.latestAlert().dismiss();

        // The second number is accepted. The list then stores it masked down to its last four
        // digits, with the expiry as month then year, 08 and 30 giving 0830.
        form.cardNumberEditText.setText("5555555555554444");
        form.getView().findViewById(R.id.saveButton).performClick();
        await("the new card listed", () -> main.getSupportFragmentManager().findFragmentById(R.id.primaryContent) == null
                && positionOfCard(list, "XXXXXXXXXXXX4444", "0830") >= 0);
        View card = cell(list, list.sectionedPaymentInstrumentsAdapter.getItem(positionOfCard(list, "XXXXXXXXXXXX4444", "0830")));
        assertEquals("08/30", ((TextView) card.findViewById(R.id.text_cardexpiry)).getText().toString());
        // The drawable shown for this card must come from the mastercard icon resource.
        assertEquals(R.drawable.paymentinstrument_mastercardicon, shadowOf(((ImageView) card.findViewById(R.id.image_icon)).getDrawable()).getCreatedFromResId());
    }

    private static int positionOfCard(PaymentInstrumentListFragment list, String masked, String expiry)
    {
        for (int i = 0; i < list.sectionedPaymentInstrumentsAdapter.getCount(); i++)
        {
            Object item = list.sectionedPaymentInstrumentsAdapter.getItem(i);
            // A card matches only if both the masked number and the stored expiry are equal; -1
            // means no match.
            if (item instanceof CreditCardPaymentInstrument && masked.equals(((CreditCardPaymentInstrument) item).maskedCCNumber)
                    && expiry.equals(((CreditCardPaymentInstrument) item).ccExpDate))
            {
                return i;
            }
        }
        return -1;
    }
}
