/*
 * Lists the user's rewards memberships in a sectioned grid and handles adding a membership or
 * deleting one. On first show, an instruction panel can cover the grid. Continuing records the
 * dismissal in doNotShowInstruction, and in ConfigStore when the check box is ticked, and then
 * starts the first fetch. refresh requires a logged-in user and an injected client, readData skips
 * a fetch while mIsLoading is set, and RewardsPartnersResponseHandler receives the result. Tapping
 * an item opens RewardsMembershipFormFragment or a confirmation whose button shows
 * RewardsItemDeleteDialogFragment; the delete outcome returns through the NetworkProgressListener
 * methods.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.models.RewardsItemResponse;
import au.com.brasazo.ui.adapters.SectionedRewardsItemAdapter;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;
import au.com.brasazo.ui.views.SectionedGridView;

import com.google.inject.Inject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.ButtonDialogClickListener;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.NetworkProgressListener;
import unnamed.RewardsApi;
import unnamed.RewardsContinueClickListener;
import unnamed.RewardsDeleteDialogCallback;
import unnamed.RewardsItemAdapter;
import unnamed.RewardsItemClickListener;
import unnamed.RewardsPartnersResponseHandler;
import unnamed.RewardsSelectionListener;
import unnamed.TrackingSink;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.PullRefreshListener;

public class RewardsFragment extends RoboFragment implements
        NetworkProgressListener, ButtonDialogClickListener, TrackingSink, PullRefreshListener {

    public static final String TAG = "REWARDS_FRAGMENT";
    public static final String DIALOG_DELETE_REWARDS_ITEM_TAG = "DIALOG_DELETE_REWARDS_ITEM_TAG";
    private static final String SECTION_REWARDS_PARTNERS = "REWARDS PARTNERS";
    /**
     * While true, readData starts no fetch. handleError clears it, and a saved value is restored
     * in onCreate when the bundle holds "isLoading".
     */
    public boolean mIsLoading = false;

    @Inject
    AnalyticsApi ga;
    @Inject
    MessageBus messageBus;
    @Inject
    public ConfigStore config;
    @Inject
    AuthManager authManager;
    @Inject
    RewardsApi rewardsClient;
    @InjectView(R.id.setting_rewards_listview)
    public SectionedGridView settingRewardsItemListView;
    @InjectView(R.id.instuction_scrollview)
    ScrollView instructionScrollView;
    @InjectView(R.id.button_bar)
    ViewGroup buttonBar;
    @InjectView(R.id.loyalty_continue_button)
    Button loyaltyContinueButton;
    @InjectView(R.id.button_view)
    View buttonView;
    @InjectView(R.id.loading_frame)
    View loadingFrame;
    @InjectView(R.id.error_frame)
    View errorFrame;
    @InjectView(R.id.cb_donot_display)
    CheckBox doNotDisplayCheckBox;

    /**
     * Wraps rewardsItemAdapter and feeds the grid. performItemClickAction reads items from it by
     * grid position.
     */
    public SectionedRewardsItemAdapter sectionedRewardsItemAdapter;
    private RewardsItemAdapter rewardsItemAdapter;
    private RewardsItemDeleteDialogFragment deleteRewardsDialogFragment;

    // set when track() runs before the tracker is injected; onCreate then tracks the page
    private boolean trackPageLoad;

    @Inject
    Application appContext;

    @Inject
    AnalyticsTracker tracker;

    private ActivityHost moduleHost;
    private boolean isHostedInDetailsPane;

    // set to "yes" once the instruction has been dismissed
    public String doNotShowInstruction = "";

    // To create Fragment with arguments
    public static RewardsFragment newInstance() {

        // Arguments start as an empty bundle; nothing here reads them.
        RewardsFragment fragment = new RewardsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends the page load that track() deferred because the tracker had not yet been injected,
        // then clears the flag so it is sent once.
        if (trackPageLoad) {
            track(null);
            trackPageLoad = false;
        }

        // Both adapters are built in onCreate with the injected application context rather than in
        // onCreateView. The grid gets them in onViewCreated, and restoreState fills them from a
        // saved bundle only when adapter data was stored.
        rewardsItemAdapter = new RewardsItemAdapter(appContext, new ArrayList<RewardsItemResponse>(), new RewardsSelectionListener(this));
        sectionedRewardsItemAdapter = new SectionedRewardsItemAdapter(appContext, rewardsItemAdapter);

        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("REWARDS_ITEM_ADAPTER_DATA")) {
                sectionedRewardsItemAdapter.restoreState(savedInstanceState);
            }

            if (savedInstanceState.containsKey("isLoading")) {
                mIsLoading = savedInstanceState.getBoolean("isLoading");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only once the instruction has been dismissed; onViewCreated restores it only when
        // the key is present, so otherwise it keeps its empty default.
        if (!"".equals(doNotShowInstruction))
            outState.putString("doNotShowInstruction", doNotShowInstruction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home button acts as back.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void onContinue() {
        // To set instuction not show
        setDoNotShowInstruction();

        // To hide user instruction
        hideInstruction();

        // The dismissal is persisted in config only when the box is ticked. Without the tick it
        // lives only in doNotShowInstruction, which survives recreation through the bundle.
        if (doNotDisplayCheckBox.isChecked()) {
            config.putTrue("DO_NOT_SHOW_REWARDS_INSTRUCTION");
        }

        // 1st Fetch operation
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; view setup happens in onViewCreated.
        View v = inflater.inflate(R.layout.frag_rewards, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The screen is reported to analytics only on a fresh creation, not after recreation,
        // which instead restores the dismissal state.
        if (savedInstanceState == null) {
            ga.trackScreen(this);
        } else if (savedInstanceState.containsKey("doNotShowInstruction")) {
            doNotShowInstruction = savedInstanceState.getString("doNotShowInstruction");
        }

        ((ActivityHost) getActivity()).getUIController().setActive(true);

        SectionedGridView gridView = (SectionedGridView) view.findViewById(R.id.setting_rewards_listview);
        // The same adapter instance from onCreate is attached, so its items carry over when the
        // view is rebuilt.
        gridView.setAdapter(sectionedRewardsItemAdapter);

        if (view.getParent() != null) {
            isHostedInDetailsPane = ((ViewGroup) view.getParent()).getId() == R.id.details_container;
        }

        // The instruction is skipped when the config flag is stored or it was dismissed in this
        // instance, and the first fetch starts then. Otherwise the panel shows and no fetch runs
        // until onContinue.
        if (config.getBoolean("DO_NOT_SHOW_REWARDS_INSTRUCTION", false) || "yes".equals(doNotShowInstruction)) {
            // 1st fetch operation
            refresh();
            hideInstruction();
        } else {
            initialiseInstruction();
        }

        gridView.setOnItemClickListener(new RewardsItemClickListener(this));
    }

    public final void performItemClickAction(int position) {

        // The position is read from the sectioned adapter; a null item stops here.
        RewardsItemResponse rewardsItem = (RewardsItemResponse) sectionedRewardsItemAdapter.getItem(position);
        if (rewardsItem == null) {
            return;
        }

        // An item flagged isAddRewardButtonVisible acts as the add button. Any other item opens a
        // confirmation dialog with an empty args bundle, whose button click comes back to
        // onButtonDialogClick with this fragment as the listener.
        if (rewardsItem.isAddRewardButtonVisible) {
            showRewardsAddCard();
        } else {
            Bundle args = new Bundle();

            DialogUtils.showButtonDialog(getActivity().getSupportFragmentManager(),
                    DIALOG_DELETE_REWARDS_ITEM_TAG,
                    getActivity().getResources().getString(R.string.frag_rewards_delete_dialog_title),
                    getActivity().getResources().getString(R.string.frag_rewards_delete_dialog_message),
                    1048832,
                    args,
                    this
            );

        }
    }

    final private void showRewardsAddCard() {
        RewardsMembershipFormFragment addRewardsCardFragment =
                RewardsMembershipFormFragment.newInstance();

        // Replaces the content layout and adds the change to the back stack, so back returns to
        // this list.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_layout, addRewardsCardFragment, "AddRewardsMembership");
        ft.addToBackStack("AddRewardsMembership");
        ft.commit();
    }

    /**
     * Reverses initialiseInstruction. Unlike that method, it does not check the views for null, so
     * it needs the injected views.
     */
    public final void hideInstruction() {
        instructionScrollView.setVisibility(View.GONE);
        buttonBar.setVisibility(View.GONE);
        loyaltyContinueButton.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        settingRewardsItemListView.setVisibility(View.VISIBLE);
    }

    private void initialiseInstruction() {

        // to display isntruction
        if (instructionScrollView != null) {
            // Each view is checked for null before use, so showing the panel skips any view that
            // is missing.
            instructionScrollView.setVisibility(View.VISIBLE);
        }
        if (buttonBar != null)
            buttonBar.setVisibility(View.VISIBLE);
        if (loyaltyContinueButton != null) {
            loyaltyContinueButton.setVisibility(View.VISIBLE);
            loyaltyContinueButton.setOnClickListener(new RewardsContinueClickListener(this));
        }
        if (buttonView != null)
            buttonView.setVisibility(View.VISIBLE);

        // to hide content listview
        if (settingRewardsItemListView != null)
            settingRewardsItemListView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // moduleHost is kept only when the activity implements ActivityHost, and onDetach clears
        // it.
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the instruction again unless config holds the flag, clears this instance's dismissal,
     * and fetches in either case.
     */
    public void resumeState() {
        // To check, whether it required to show instruction or not (previous state)
        if (config != null && !config.getBoolean("DO_NOT_SHOW_REWARDS_INSTRUCTION", false)) {
            initialiseInstruction();
        }

        clearDoNotShowInstruction();
        refresh();
    }

    public void setDoNotShowInstruction() {
        doNotShowInstruction = "yes";
    }

    public void clearDoNotShowInstruction() {
        doNotShowInstruction = "";
    }

    private void refresh() {
        // Stops when the user is logged out or no client was injected. A null authManager does not
        // block the fetch.
        if (authManager != null && !authManager.isLoggedIn()) {
            return;
        }

        if (rewardsClient == null) {
            return;
        }

        readData();
    }

    private void readData() {

        if (mIsLoading) {
            return;
        }

        // Set before the request, so repeated refresh calls made before the result arrives are
        // ignored until the flag is cleared.
        mIsLoading = true;
        rewardsClient.fetchRewardsItems(this, new RewardsPartnersResponseHandler(this));
    }

    public final void setLoading(boolean isLoading) {
        // Toggles only the loading frame and always hides the error frame; the grid's visibility
        // is left as it is.
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
    }

    public final void handleError(int statusCode, String json) {

        // A 401 logs the user out. The json body is not used.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            authManager.logout();
        }

        setLoading(false);
        // Clearing the flag lets a later refresh, such as a pull to refresh, fetch again.
        mIsLoading = false;
        errorFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStarted(View views) {
        // Pull to refresh goes through the same login and mIsLoading checks.
        refresh();
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String dialogTag, int flag, Bundle args) {

        FragmentManager fragManager = getActivity().getSupportFragmentManager();

        // A new dialog is built on every click, with this fragment as its listener so the delete
        // result reaches the NetworkProgressListener methods. Only flag 256 shows it, under its
        // TAG; any other flag leaves it unshown.
        deleteRewardsDialogFragment = RewardsItemDeleteDialogFragment.newInstance();
        deleteRewardsDialogFragment.setListener(this);

        if (!deleteRewardsDialogFragment.isAdded()) {

            switch (flag) {
                case 256:
                    deleteRewardsDialogFragment.show(fragManager, RewardsItemDeleteDialogFragment.TAG);
                    break;
            }
        }
    }

    @Override
    public void onNetworkProgressDialogUpdateSuccess(String tag, Bundle args) {
        // After a delete succeeds, the list is fetched again and a toast confirms the change.
        refresh();
        DialogUtils.showToast(getActivity(), "You have deleted a membership.", Toast.LENGTH_LONG);
    }

    @Override
    public void onNetworkProgressDialogUpdateError(int status, String tag, String json, Bundle args) {
        // A 401 is posted on the message bus as UnauthorizedEvent. Any other status shows an error
        // dialog whose message is empty when the json does not parse into an ErrorResponse.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            messageBus.post(new UnauthorizedEvent());
        } else {
            ErrorResponse e = ErrorResponse.fromJson(json);
            String errorTitle = "Error";
            String errorMessage = "";
            if (e != null) {
                errorMessage = e.errorDescription;
            }
            DialogUtils.showErrorDialog(getActivity(), errorTitle, errorMessage);
        }
    }

    @Override
    public void track(Map attributes) {
        // attributes is ignored. With no tracker yet, only the deferred flag is set.
        if (tracker == null) {
            trackPageLoad = true;
        } else {
            // default track fields from common fields
            tracker.addCommonFields();

            // add custom track fields
            tracker.put("page.pageid", "add rewards partner");
            tracker.put("page.pagesection", "settings");
            tracker.put("page.pagesection2", "");

            tracker.trackPageLoad();
        }
    }

    /**
     * Confirms a membership delete. onSubmit calls deleteMembership, and
     * RewardsDeleteDialogCallback receives this dialog and an empty bundle.
     */
    public static class RewardsItemDeleteDialogFragment extends AbstractNetworkProgressDialogFragment {

        public static final String TAG = "Delete Rewards Dialog";
        @Inject
        RewardsApi rewardsClient;

        public static RewardsItemDeleteDialogFragment newInstance() {
            return new RewardsItemDeleteDialogFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onSubmit() {

            // inFlight is inherited from the base dialog class and is set before the request
            // starts.
            inFlight = true;
            Bundle bundle = new Bundle();

            rewardsClient.deleteMembership(
                    this,
                    new RewardsDeleteDialogCallback(this, bundle));

        }

    }
}
