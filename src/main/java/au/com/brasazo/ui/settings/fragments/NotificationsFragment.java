/*
 * Shows and edits notification settings: four check boxes for event types, a spinner for the
 * bill-due reminder and a check box for sharing contact details. Two tables keyed by type name
 * hold the state. notificationTypeTable gives the tag on each check box and the server ids used in
 * updates, and notificationTypeTablePrefs decides what each control shows. onResume either starts
 * a fetch through NotificationTypesCallback when no profile is held, or posts EnableEventsRunnable
 * after 100 ms. bindControls clears enableEvents before it moves the controls, and
 * updateDueReminderNotificationSettings sends nothing while that flag is false, so binding is not
 * sent back as a user change.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import au.com.brasazo.R;
import au.com.brasazo.models.NotificationTypes;
import au.com.brasazo.models.UserProfile;

import com.google.inject.Inject;

import java.util.Hashtable;
import java.util.Map;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.DueReminderSpinnerListener;
import unnamed.EnableEventsRunnable;
import unnamed.MessageBus;
import unnamed.NotificationApi;
import unnamed.NotificationCheckedListener;
import unnamed.NotificationTypesCallback;
import unnamed.NotificationUpdateRetryCallback;
import unnamed.ProviderApi;
import unnamed.RequestDispatcher;
import unnamed.ShareWithProviderListener;
import unnamed.TrackingSink;

public class NotificationsFragment extends RoboFragment implements TrackingSink {

    @InjectView(R.id.newBillArrives)
    private CheckBox newBillArrives;
    @InjectView(R.id.newLetterArrives)
    private CheckBox newLetterArrives;
    @InjectView(R.id.requestRedirectMailSuccessful)
    private CheckBox requestRedirectMailSuccessful;
    @InjectView(R.id.schedulePaymentSuccessful)
    private CheckBox schedulePaymentSuccessful;
    @InjectView(R.id.dueReminderSpinner)
    public Spinner dueReminderSpinner;
    @InjectView(R.id.shareContactDetails)
    private CheckBox shareContactDetails;

    @Inject
    public NotificationApi notificationsAPIClient;

    @Inject
    public ProviderApi consumerAPIClient;

    @Inject
    public MessageBus messageBus;

    /**
     * Null until data is available. onResume uses it to choose between fetching and re-enabling
     * events, and onViewCreated binds the controls at once when it is set. It is saved and
     * restored with the instance state.
     */
    public UserProfile currentUserProfile;
    /**
     * The server's notification types by name. bindNotificationType tags each check box with its
     * entry, which is null if the server lacks that type, and the due-reminder update takes its
     * type and channel ids from here.
     */
    public Hashtable<String, NotificationTypes> notificationTypeTable;
    /**
     * The user's current choices by type name. A type counts as on when its delivery channels
     * include EMAIL; bindControls reads only this table to decide what the controls show.
     */
    public Hashtable<String, NotificationTypes> notificationTypeTablePrefs;

    /**
     * Read by updateDueReminderNotificationSettings, which does nothing while this is false.
     * onCreateView and bindControls set it to false.
     */
    public boolean enableEvents;

    private String originalSelection;

    @InjectView(R.id.loading_frame)
    private View loadingFrame;
    @InjectView(R.id.content_frame)
    private View contentFrame;
    @InjectView(R.id.error_frame)
    private View errorFrame;

    // set when track() runs before the tracker is injected; onCreate then tracks the page
    private boolean trackPageLoad;

    @Inject
    RequestDispatcher httpStack;

    @Inject
    AnalyticsTracker tracker;
    @Inject
    AuthManager authManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // track() can run before injection has set tracker. By now super.onCreate has run, so the
        // deferred page load is sent here, and the flag is cleared so it is sent once.
        if (trackPageLoad) {
            track(null);
            trackPageLoad = false;
        }

        // Fresh tables on each onCreate, so restored entries replace earlier contents rather than
        // merging with them.
        notificationTypeTable = new Hashtable<String, NotificationTypes>();
        notificationTypeTablePrefs = new Hashtable<String, NotificationTypes>();

        if (savedInstanceState != null) {

            originalSelection = savedInstanceState.getString("originalSelection");
            currentUserProfile = savedInstanceState.getParcelable("userProfile");

            // Keys and values come back as two parallel arrays, and index i pairs them. For
            // example, keys ["a","b"] with values [A,B] give a→A and b→B. Both arrays are expected
            // whenever a bundle is passed, because onSaveInstanceState always writes them.
            String[] keys = savedInstanceState.getStringArray("notificationTypeTableKeySet");
            Parcelable[] values = savedInstanceState.getParcelableArray("notificationTypeTableObjectSet");

            for (int i = 0; i < keys.length; i++) {
                notificationTypeTable.put(keys[i], (NotificationTypes) values[i]);
            }

            String keysPrefs[] = savedInstanceState.getStringArray("notificationTypeTablePrefsKeySet");
            Parcelable[] valuesPrefs = savedInstanceState.getParcelableArray("notificationTypeTablePrefsObjectSet");

            for (int i = 0; i < keysPrefs.length; i++) {
                notificationTypeTablePrefs.put(keysPrefs[i], (NotificationTypes) valuesPrefs[i]);
            }
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("originalSelection", originalSelection);
        outState.putParcelable("userProfile", currentUserProfile);
        // The pairing by index in onCreate relies on keySet() and values() walking the unchanged
        // table in the same order.
        outState.putStringArray("notificationTypeTableKeySet",
                notificationTypeTable.keySet().toArray(
                        new String[notificationTypeTable.keySet().size()]));
        // The values go into a Parcelable array, so each NotificationTypes must be Parcelable;
        // onCreate casts them back.
        outState.putParcelableArray("notificationTypeTableObjectSet",
                notificationTypeTable.values().toArray(
                        new Parcelable[notificationTypeTable.values().size()]));
        outState.putStringArray("notificationTypeTablePrefsKeySet",
                notificationTypeTablePrefs.keySet().toArray(
                        new String[notificationTypeTablePrefs.keySet().size()]));
        outState.putParcelableArray("notificationTypeTablePrefsObjectSet",
                notificationTypeTablePrefs.values().toArray(
                        new Parcelable[notificationTypeTablePrefs.values().size()]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. enableEvents is reset so a rebuilt view starts with events
        // off.
        View v = inflater.inflate(R.layout.frag_notifications, null);
        enableEvents = false;
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These listeners are attached before any binding, so setChecked calls in bindControls
        // will reach them; this is why bindControls clears enableEvents first.
        setupEventListenerForCheckBox(newBillArrives);
        setupEventListenerForCheckBox(newLetterArrives);
        setupEventListenerForCheckBox(requestRedirectMailSuccessful);
        setupEventListenerForCheckBox(schedulePaymentSuccessful);
        setupShareWithProviderListener();

        // setDueReminderByString expects this array to list no reminder, 7 days and 14 days at
        // positions 0, 1 and 2.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getActivity(),
                R.array.reminder_options_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dueReminderSpinner.setAdapter(adapter);
        dueReminderSpinner.setOnItemSelectedListener(new DueReminderSpinnerListener(this));

        // After recreation, or when the view returns from the back stack with the tables still
        // held, the controls are bound at once. Events stay off until onResume turns them on.
        if (savedInstanceState != null || currentUserProfile != null) {
            enableEvents = false;
            bindControls();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a profile held, the data is already bound, so only the delayed event enable is
        // needed.
        if (currentUserProfile == null) {
            loadData();
        } else {
            postEnableEvents();
        }
    }

    private void loadData() {
        // The content frame stays hidden until bindControls or showError changes the frames.
        showLoading(true);
        notificationsAPIClient.fetchNotificationTypes(this, new NotificationTypesCallback(this));
    }

    /**
     * The Handler uses the calling thread's looper. The delay lets callbacks set off by binding,
     * such as the spinner selection that is reported after layout, arrive before
     * EnableEventsRunnable runs.
     */
    public final void postEnableEvents() {
        // add delays to enable the component events
        new Handler().postDelayed(new EnableEventsRunnable(this), 100);
    }

    public final void bindControls() {
        // Must be cleared before any control changes, so that the resulting listener calls send no
        // updates.
        enableEvents = false;

        bindNotificationType("newBillArrival", newBillArrives);
        bindNotificationType("documentArrived", newLetterArrives);
        bindNotificationType("connectionAcceptedByProvider", requestRedirectMailSuccessful);
        bindNotificationType("schedulePaymentSuccess", schedulePaymentSuccessful);

        String remindStr = getActivity().getResources().getString(R.string.frag_notifications_reminder_no_reminder);

        // Reminder text comes from the user's table. The 14-day check runs second and wins: with
        // both types on EMAIL the spinner shows 14 days, and with neither it shows no reminder.
        NotificationTypes billIsDueInSevenDaysNT = notificationTypeTablePrefs.get("billIsDueInSevenDays");
        NotificationTypes billIsDueInFourteenDaysNT = notificationTypeTablePrefs.get("billIsDueInFourteenDays");

        boolean billDueInSevenDays = billIsDueInSevenDaysNT != null && billIsDueInSevenDaysNT.hasEmailChannel();
        boolean billDueInFourteenDays = billIsDueInFourteenDaysNT != null && billIsDueInFourteenDaysNT.hasEmailChannel();

        if (billDueInSevenDays) {
            remindStr = getActivity().getResources().getString(R.string.reminder_7_days);
        }

        if (billDueInFourteenDays) {
            remindStr = getActivity().getResources().getString(R.string.reminder_14_days);
        }

        setDueReminderByString(remindStr);

        // The box is only ever checked here, never unchecked, so it keeps any earlier checked
        // state when the profile says false.
        shareContactDetails.setEnabled(true);
        if (currentUserProfile != null && currentUserProfile.shareWithProvider) {
            shareContactDetails.setChecked(true);
        }

        // Hides the loading frame and shows the content.
        showLoading(false);
    }

    /**
     * The tag always gets the server entry, even null. The check box changes only when the user's
     * entry has a non-empty channel list, and then it is checked only if some channel is EMAIL.
     * For example, [SMS] gives unchecked and [SMS, EMAIL] gives checked. Otherwise it keeps its
     * current state.
     */
    private void bindNotificationType(String type, CheckBox cb) {

        NotificationTypes serverNT = notificationTypeTable.get(type);
        NotificationTypes userNT = notificationTypeTablePrefs.get(type);

        cb.setTag(serverNT);

        if (userNT != null && userNT.notificationDeliveryChannels != null &&
                !userNT.notificationDeliveryChannels.isEmpty()) {

            cb.setChecked(false);

            for (NotificationTypes.NotificationDeliveryChannels ndc : userNT.notificationDeliveryChannels) {
                if ("EMAIL".equals(ndc.eventDeliveryTypeId)) {
                    cb.setChecked(true);
                }
            }
        }
    }

    private void showLoading(boolean showLoading) {
        // Also hides the error frame, so calling this after showError clears the error view.
        loadingFrame.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        contentFrame.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        errorFrame.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setupEventListenerForCheckBox(CheckBox cb) {
        cb.setOnCheckedChangeListener(new NotificationCheckedListener(this));
    }

    private void setupShareWithProviderListener() {
        shareContactDetails.setOnCheckedChangeListener(new ShareWithProviderListener(this));
    }

    /**
     * The 7-day flag is sent first, and the 14-day type and flag go to the callback. "No reminder"
     * sends false for both. A type that the server lists without an EMAIL channel is not sent:
     * choosing it shows the update error, and any other choice goes on without it.
     */
    public final void updateDueReminderNotificationSettings(String content) {
        if (enableEvents) {
            NotificationTypes billIsDueInSevenDaysNT = notificationTypeTable.get("billIsDueInSevenDays");
            NotificationTypes billIsDueInFourteenDaysNT = notificationTypeTable.get("billIsDueInFourteenDays");

            // content is the spinner's text, matched against the same string resources that
            // setDueReminderByString uses. For example, choosing the 14-day text gives isDueIn7
            // false and isDueIn14 true, so the 7-day type is sent false and the callback gets the
            // 14-day type with true.
            boolean isDueIn7 = content.equals(getActivity().getResources().getString(R.string.reminder_7_days));
            boolean isDueIn14 = content.equals(getActivity().getResources().getString(R.string.reminder_14_days));

            // Built before the branch so that both the skip path and the request path finish
            // through the same callback.
            NotificationUpdateRetryCallback next = new NotificationUpdateRetryCallback(this, billIsDueInFourteenDaysNT, isDueIn14);
            if (billIsDueInSevenDaysNT == null || !billIsDueInSevenDaysNT.hasEmailChannel()) {
                if (isDueIn7) next.onError(0, "", ""); else next.onSuccess(0, "", "");
                return;
            }
            // Reached only when hasEmailChannel was true, so the EMAIL channel is looked up on a
            // type that reports one.
            notificationsAPIClient.updateNotificationSetting(this,
                    billIsDueInSevenDaysNT.notificationTypeId,
                    billIsDueInSevenDaysNT.getChannel("EMAIL").id,
                    isDueIn7,
                    next);
        }
    }

    /**
     * setSelection with false selects without animation. Text that matches none of the three
     * strings leaves the selection unchanged.
     */
    private void setDueReminderByString(String reminderText) {

        String remindStr = getActivity().getResources().getString(R.string.reminder_7_days);

        if (remindStr.equals(reminderText)) {
            dueReminderSpinner.setSelection(1, false);
            return;
        }

        remindStr = getActivity().getResources().getString(R.string.reminder_14_days);
        if (remindStr.equals(reminderText)) {
            dueReminderSpinner.setSelection(2, false);
            return;
        }

        remindStr = getActivity().getResources().getString(R.string.frag_notifications_reminder_no_reminder);
        if (remindStr.equals(reminderText)) {
            dueReminderSpinner.setSelection(0, false);
        }
    }

    public final void showError() {
        // Unlike showLoading, this hides both the content and loading frames, leaving only the
        // error frame.
        contentFrame.setVisibility(View.GONE);
        loadingFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {

        // Asks httpStack to cancel work keyed to this fragment before its views go away.
        if (httpStack != null) {
            httpStack.cancelAll(this);
        }

        // Detaching the adapter and listener removes the spinner's references to them once the
        // view is destroyed.
        dueReminderSpinner.setAdapter(null);
        dueReminderSpinner.setOnItemSelectedListener(null);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu this fragment is given, so the screen shows no option items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void track(Map attributes) {
        // attributes is ignored. With no tracker yet, the request is only recorded, and onCreate
        // repeats it.
        if (tracker == null) {
            trackPageLoad = true;
        } else {
            // default track fields from common fields
            tracker.addCommonFields();

            // add custom track fields
            tracker.put("page.pageid", "notifications");
            tracker.put("page.pagesection", "settings");
            tracker.put("page.pagesection2", "");

            tracker.trackPageLoad();
        }
    }
}
