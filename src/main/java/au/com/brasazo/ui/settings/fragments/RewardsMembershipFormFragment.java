/*
 * Collects a rewards membership number and submits it through a separate progress dialog fragment.
 * The submit button and info icon get listener objects built with this fragment, and
 * saveMembershipDetails shows a retained AddRewardsMembershipProgressDialogFragment carrying the
 * number. That dialog posts a runnable, and doSubmit calls RewardsApi.addMembership with the fixed
 * partner "velocity". The form implements RawResponseCallback and registers itself as the dialog's
 * listener through setCallbacks, once when the dialog is created and again when the form is
 * rebuilt. The form handles success by tracking, showing a toast and going back, and shows or
 * posts errors.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.ErrorResponse;

import com.google.inject.Inject;

import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.DialogUtils;
import android.support.v4.app.FragmentManager;
import com.google.gson.JsonParseException;
import unnamed.MembershipProgressCallback;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.ProgressDialogSubmitRunnable;
import unnamed.RawResponseCallback;
import unnamed.RewardsApi;
import unnamed.RewardsDisclaimerClickListener;
import unnamed.RewardsMembershipSubmitClickListener;
import unnamed.StringUtils;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;
import unnamed.AnalyticsTracker;
import unnamed.ValidationUtils;
import unnamed.Validator;

public class RewardsMembershipFormFragment extends RoboFragment implements RawResponseCallback {

    @Inject
    public AnalyticsTracker tracker;
    @Inject
    MessageBus messageBus;
    @Inject
    AnalyticsApi ga;
    @InjectView(R.id.btnSubmit)
    Button submitButton;
    @InjectView(R.id.info_image)
    ImageView infoIcon;
    @InjectView(R.id.enter_membership_number)
    public EditText membershipNumberEditText;

    /**
     * Replaced with a new instance on each save, and looked up again by TAG in onCreateView when
     * the form is recreated.
     */
    private AddRewardsMembershipProgressDialogFragment addMembershipProgressDialog;

    /**
     * Held only between onAttach and onDetach, and only used to set the screen title.
     */
    private ActivityHost moduleHost;

    /**
     * An empty Bundle is set so that getArguments() is never null for this fragment.
     */
    public static RewardsMembershipFormFragment newInstance() {
        RewardsMembershipFormFragment fragment = new RewardsMembershipFormFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected is called for the home/up item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        final View view = inflater.inflate(R.layout.fragment_rewards_member, null);

        // The dialog fragment keeps its instance across configuration changes but the form does
        // not, so a dialog still on screen is pointed at this new form instance. Otherwise its
        // listener would still refer to the destroyed one.
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        addMembershipProgressDialog = (AddRewardsMembershipProgressDialogFragment) fragMgr.findFragmentByTag(AddRewardsMembershipProgressDialogFragment.TAG);
        if (null != addMembershipProgressDialog) {
            addMembershipProgressDialog.setCallbacks(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ActivityHost) getActivity()).getUIController().setActive(false);

        submitButton.setOnClickListener(new RewardsMembershipSubmitClickListener(this));
        infoIcon.setOnClickListener(new RewardsDisclaimerClickListener(this));
    }

    /**
     * A non-empty error list marks the field with the error icon and the tag "in_error". An empty
     * list clears the icon with resource 0. The list is returned so the caller can decide whether
     * to save.
     */
    public final List<String> validateField(EditText field, Validator[] rules) {
        new ValidationUtils();
        final List<String> errorText = ValidationUtils.validate(field, rules, false);
        if (0 == errorText.size()) {
            DialogUtils.setFieldState(field, 0, false);
        } else {
            field.setTag("in_error");
            DialogUtils.setFieldState(field, R.drawable.icon_error, true);
        }

        return errorText;
    }

    /**
     * Builds a new dialog holding the number in its arguments and wires this form as its callback.
     * It shows the dialog under TAG, the same key onCreateView uses to find it after recreation.
     */
    public final void saveMembershipDetails(String membershipNo) {
        FragmentManager fragMgr = getActivity().getSupportFragmentManager();
        addMembershipProgressDialog = AddRewardsMembershipProgressDialogFragment.newInstance(membershipNo);
        addMembershipProgressDialog.setCallbacks(this);
        if (null != addMembershipProgressDialog && !addMembershipProgressDialog.isAdded()) {
            addMembershipProgressDialog.show(fragMgr, AddRewardsMembershipProgressDialogFragment.TAG);
        }
    }

    // ----------------------------------- RawResponseCallback -------------------------------------

    @Override
    public void onResponse(int status, String headers, String response) {
        // Success path: tracks the event, shows a long toast and leaves the form through the
        // activity's back handling. getActivity() is null-checked because the response can arrive
        // after the fragment has been detached.
        ga.trackEvent("UX", "Settings Screen", "Added New Rewards Partner");
        DialogUtils.showMessage(getActivity(), "New Rewards Partner has been added.", Toast.LENGTH_LONG);
        FragmentActivity t = getActivity();
        if (null != t) {
            t.onBackPressed();
        }
    }

    @Override
    public void onError(int status, String message, String response) {
        // A 401 posts UnauthorizedEvent on the bus and shows no dialog. Other statuses parse the
        // body as an ErrorResponse, and a null result becomes an empty description. If the body is
        // not JSON, for example status 500 with an HTML page and a blank message, the catch shows
        // a dialog titled "Error" with the raw response as its text.
        if (401 == status) {
            messageBus.post(new UnauthorizedEvent());
        } else {
            try {
                final ErrorResponse err = ErrorResponse.fromJson(response);
                String errorDescription = (null == err) ? "" : err.errorDescription;

                tracker.trackError("add rewards partner", "settings", errorDescription);

                DialogUtils.showErrorDialog(getActivity(), "Error", errorDescription);

            } catch (JsonParseException t) {
                DialogUtils.showErrorDialog(getActivity(), StringUtils.isBlank(message) ? "Error" : message, response);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // moduleHost is set only when the attached activity implements ActivityHost, so it may be
        // null.
        if (moduleHost != null) {
            moduleHost.setTitle("Add a rewards partner");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onResume after a reattach never uses the previous activity.
        moduleHost = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (messageBus != null) {
            messageBus.unregister(this);
        }
    }

    /**
     * Common tracker fields are added first, then this screen's name, section, partner and
     * call-to-action values, and only then is the click sent.
     */
    public final void trackOmnitureClick() {
        tracker.addCommonFields();
        tracker.put("screen.name", "add rewards partner");
        tracker.put("page.pageid", "add rewards partner");
        tracker.put("page.pagesection", "settings");
        tracker.put("reward.partnername", "velocity");
        tracker.put("page.pagesection2", "");
        tracker.put("button.calltoaction", "submit");
        tracker.trackButtonClick();
    }

    /**
     * Modal dialog.
     */
    public static class AddRewardsMembershipProgressDialogFragment extends RoboDialogFragment
    {
        /**
         * Used both to show the dialog and to find it again with findFragmentByTag.
         */
        public static final String TAG = "ADD REWARDS MEMBERSHIP DIALOG";

        @Inject RewardsApi rewardsClient;

        public Dialog mDialog;
        public RawResponseCallback listener;
        /**
         * Set in doSubmit and never cleared in this class. Because the instance is retained, it
         * survives rotation, so a rebuilt dialog does not post a second submit.
         */
        public boolean inFlight;

        private String membershipNo;
        public static final String VELOCITY = "velocity";


        @Override
        public void onCreate(Bundle savedInstance)
        {
            super.onCreate(savedInstance);
            // Retaining the instance keeps membershipNo, inFlight and listener across
            // configuration changes.
            setRetainInstance(true);

            // Arguments are read only on first creation. After that, the retained field already
            // holds the number.
            if (savedInstance == null && getArguments() != null && getArguments().containsKey("membershipNo"))
            {
                membershipNo = getArguments().getString("membershipNo");
            }
        }

        public static AddRewardsMembershipProgressDialogFragment newInstance(String membershipNo)
        {
            AddRewardsMembershipProgressDialogFragment fragment = new AddRewardsMembershipProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("membershipNo", membershipNo);
            fragment.setArguments(args);
            return fragment;
        }

        public void setCallbacks(RawResponseCallback cb)
        {
            this.listener = cb;
        }

        @Override
        public void onDestroyView()
        {
            if (getDialog() != null && getRetainInstance())
            {
                // keeps the retained dialog from being dismissed on configuration change
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Not cancelable by back or outside touch, so the user cannot leave while the request
            // runs.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Saving...");

            mDialog = dialog;

            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            // The submit is posted to the current thread's Handler rather than run inline, so it
            // runs after onCreateDialog returns. It is skipped when a request is already in
            // flight.
            if (!inFlight) {
                new Handler().post(new ProgressDialogSubmitRunnable(this));
            }

            dialog.show();

            return mDialog;
        }


        public final void doSubmit()
        {
            // Set before the call so that a dialog recreated while the request is pending does not
            // resend it.
            inFlight = true;

            rewardsClient.addMembership(this, membershipNo, VELOCITY,
                    new MembershipProgressCallback(this));
        }
    }
}
