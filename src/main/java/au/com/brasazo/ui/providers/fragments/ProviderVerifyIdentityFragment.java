/*
 * Collects a user's answers to a provider's identity questions and submits them as a connection
 * request. onCreate fills ids, names and restored questions from arguments or saved state.
 * onViewCreated wires the buttons, then either fetches the brand service or shows the restored
 * questions. bindVerificationQuestions and handleError are the public entry points for the fetch
 * outcome. Submitting validates every answer, and if all pass, shows a ConnectionProgressDialog
 * that sends the request. That dialog is found again by tag after recreation, so it is re-linked
 * to this fragment's listener in onCreateView and unlinked in onDestroyView. A Help action opens
 * ProviderTooltipFragment once a tooltip URL is known.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

import unnamed.NetworkProgressListener;
import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.VerifyIdentityContinueClickListener;
import unnamed.VerifyIdentityBackClickListener;
import unnamed.VerifyIdentityTermsClickListener;
import unnamed.VerifyIdentityLinkCallback;
import unnamed.VerifyIdentityDialogListener;
import unnamed.BrandServiceCallback;
import unnamed.TooltipMenuItemClickListener;
import unnamed.ValidatorHolder;
import unnamed.BrandServiceQuestionComparator;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.AnalyticsTracker;
import unnamed.BrandApi;
import unnamed.ConfigStore;
import unnamed.BrandServiceQuestionAdapter;
import unnamed.ConnectionProgressCallback;
import unnamed.NicknameProgressCallback;

public class ProviderVerifyIdentityFragment extends RoboDialogFragment
{
    public static final String TAG = "PROVIDER_VERIFY_FRAGMENT";
    private static final String NICKNAME_DIALOG_TAG = "dialog_nickname";

    @Inject Application appContext;
    @Inject ConfigStore appConfig;
    @Inject DataInvalidationManager dataSyncManager;
    @Inject public BrandApi brandClient;
    @Inject public AnalyticsTracker tracker;

    public String brandId;
    public String brandProductId;
    public String connectionId;
    public String providerName;
    public String tooltipUrl;
    public BrandService mBrandService;

    /**
     * Supplies the required-answer and member-number validators used in
     * submitServiceConnectionRequest.
     */
    private ValidatorHolder questionValidator = new ValidatorHolder();
    private BrandServiceQuestionAdapter adapter;
    private ActivityHost moduleHost;
    private ConnectionProgressDialog makeConnectionProgressDialog;
    private UpdateNicknameProgressDialog updateNicknameProgressDialog;
    private boolean uiBound;
    /**
     * Mirrors the last value passed to setLoading.
     */
    private boolean mIsLoading;
    private String shortName;
    private boolean isHostedInDetailsPane;

    @InjectView(R.id.submitButton) Button submitButton;
    @InjectView(R.id.cancelButton) Button cancelButton;
    @InjectView(R.id.loadingFrame) View loadingFrame;
    @InjectView(R.id.contentFrame) View contentFrame;
    @InjectView(R.id.errorFrame) View errorFrame;
    @InjectView(R.id.tvTextView) View tvTextView;
    @InjectView(R.id.formControlContainer) LinearListView formControlContainer;

    /**
     * Built once per instance and handed to the progress dialog both when it is created on submit
     * and when it is found again in onCreateView.
     */
    private NetworkProgressListener mConnectionProgressListener = new VerifyIdentityDialogListener(this);
    
    /**
     * Only the two ids are placed in the arguments; providerName and shortName, which onCreate
     * also reads from them, stay null for fragments made here.
     */
    public static ProviderVerifyIdentityFragment newInstance(String brandId,String brandProductId)
    {
        ProviderVerifyIdentityFragment frg = new ProviderVerifyIdentityFragment();

        Bundle args = new Bundle();
        args.putString("brandId",brandId);
        args.putString("brandProductId",brandProductId);
        frg.setArguments(args);

        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The adapter starts empty and is built before the restore branch, so restoreState has
        // something to fill.
        adapter = new BrandServiceQuestionAdapter(getActivity(),new ArrayList<BrandServiceQuestion>());
        adapter.stripeColor = getResources().getColor(R.color.app_transparent_darkest);

        // First creation reads the arguments; recreation reads each value from saved state only if
        // its key was written, which onSaveInstanceState does only for non-empty values.
        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                brandId = getArguments().getString("brandId");
                brandProductId = getArguments().getString("brandProductId");
                providerName = getArguments().getString("providerName");
                shortName = getArguments().getString("shortName");
            }
        }
        else
        {
            if (savedInstanceState.containsKey("brandId")) brandId = savedInstanceState.getString("brandId");
            if (savedInstanceState.containsKey("brandProductId")) brandProductId = savedInstanceState.getString("brandProductId");
            if (savedInstanceState.containsKey("connectionId")) connectionId = savedInstanceState.getString("connectionId");
            // The restored service supplies termsRequired for submit and the product name for
            // tracking.
            if (savedInstanceState.containsKey("service")) mBrandService = savedInstanceState.getParcelable("service");
            if (savedInstanceState.containsKey("data_brandServiceQuestionItemAdapter")) adapter.restoreState(savedInstanceState);
            if (savedInstanceState.containsKey("providerTooltipUrl")) tooltipUrl = savedInstanceState.getString("providerTooltipUrl");
            if (savedInstanceState.containsKey("data_brandServiceQuestionItemAdapter")) adapter.restoreState(savedInstanceState);
            if (savedInstanceState.containsKey("providerName")) providerName = savedInstanceState.getString("providerName");
            if (savedInstanceState.containsKey("shortName")) shortName = savedInstanceState.getString("shortName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_provider_verification, null);
        // After recreation an earlier progress dialog may still be showing; finding it by tag and
        // giving it this instance's listener keeps its outcome routed to the current fragment.
        makeConnectionProgressDialog = (ConnectionProgressDialog)getActivity().getSupportFragmentManager().findFragmentByTag(ConnectionProgressDialog.TAG);
        if (makeConnectionProgressDialog != null) makeConnectionProgressDialog.setListener(mConnectionProgressListener);
        return view;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);

        if (view.getParent() != null)
        {
            // Same detail-pane test as in the tooltip fragment; a parentless view leaves the flag
            // false.
            isHostedInDetailsPane = ((ViewGroup)view.getParent()).getId() == R.id.detail_container;
        }

        // Each listener is built with this fragment, so button clicks lead back into its public
        // methods.
        submitButton.setOnClickListener(new VerifyIdentityContinueClickListener(this));
        cancelButton.setOnClickListener(new VerifyIdentityBackClickListener(this));
        tvTextView.setOnClickListener(new VerifyIdentityTermsClickListener(this));
        formControlContainer.setAdapter(adapter);

        // Fetches whenever there are no questions. Otherwise the restored questions are
        // shown without a network call.
        if (adapter == null || adapter.getCount() == 0)
        {
            // loadData shows the loading frame and requests the questions; an adapter filled by
            // restoreState skips this request.
            loadData();
        }
        else
        {
            // Restored questions are shown at once, and invalidating the menu lets the Help item
            // appear if a tooltip URL was restored.
            setLoading(false);
            uiBound = true;

            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof ActivityHost)
        {
            // The host need not implement ActivityHost; otherwise moduleHost stays null.
            moduleHost = (ActivityHost)activity;
        }
    }

    @Override
    public void onDetach()
    {
        // Cleared so the fragment does not keep the activity after detach.
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final ActionBar ab = getActivity().getActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Up is enabled on phones and on tablets outside the detail pane; the cast requires a
        // MainActivity host.
        if (appConfig.isPhone() || !isHostedInDetailsPane)
        {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity)getActivity()).getUIController().setActive(false);
        }

        getActivity().getActionBar().setTitle("Verify your identity");
    }

    public final void openTCLink()
    {
        // Requests the terms URL for the current brand and product; the callback receives this
        // fragment.
        brandClient.fetchTermsUrl(this,brandId,brandProductId,new VerifyIdentityLinkCallback(this));
    }

    /**
     * Checks every question instead of stopping at the first failure, so all errors are marked
     * together. For example, with three questions where only the second is mandatory and blank,
     * the second is flagged "Required field", canSubmit becomes false, and the alert is shown
     * without any request being sent.
     */
    public final void submitServiceConnectionRequest()
    {
        ArrayList<BrandServiceQuestion> questions = new ArrayList<BrandServiceQuestion>();
        boolean canSubmit = true;

        for (int i=0; i<adapter.getCount(); i++)
        {
            BrandServiceQuestion q = adapter.getQuestion(i);
            String answer = q.answer;

            // Mandatory answers must be present; member numbers must also be well formed
            boolean answerIsValid;
            // The mandatory check runs first, so a blank mandatory member number reports "Required
            // field"; a filled or optional member number is then format-checked. Any question
            // reaching the type test needs a non-null data type and type name.
            if (q.isMandatory && !questionValidator.requiredValidator.isValid(answer))
            {
                q.isInError = true;
                q.validationErrorMessage = "Required field";
                answerIsValid = false;
            }
            else if (q.answerDataType.systemDataTypeName.equals("Velocity Member Number") && !questionValidator.memberNumberValidator.isValid(answer))
            {
                q.isInError = true;
                q.validationErrorMessage = "Invalid member number";
                answerIsValid = false;
            }
            else
            {
                // Clearing the flag lets a corrected answer drop its error mark on the next
                // submit.
                q.isInError = false;
                answerIsValid = true;
            }

            if (!answerIsValid) canSubmit = false;

            questions.add(q);
        }

        // Redraws the list so the new error flags and messages become visible.
        adapter.notifyDataSetChanged();

        if (!canSubmit)
        {
            DialogUtils.showAlert(getActivity(),getString(R.string.sso_title_fix_errors),getString(R.string.sso_message_fix_errors));
        }
        else
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Reads termsRequired from mBrandService, which must be set before submit is reached.
            // The list holds all questions with their answers.
            makeConnectionProgressDialog = ConnectionProgressDialog.newInstance(brandId,brandProductId,mBrandService.termsRequired,questions);
            makeConnectionProgressDialog.setListener(mConnectionProgressListener);
            // Shown under TAG so onCreateView can find it after recreation.
            makeConnectionProgressDialog.show(fm,ConnectionProgressDialog.TAG);
        }
    }

    private void loadData()
    {
        // The loading frame is shown before the request starts, hiding the content until a result
        // arrives.
        setLoading(true);
        brandClient.fetchBrandService(this,brandId,brandProductId,new BrandServiceCallback(this));
    }

    public final void handleError(int expectedCode, String expectedMessage, String data)
    {
        // The parameters are not used. setLoading hides the error frame, so it has to run before
        // the frame is made visible.
        setLoading(false);
        errorFrame.setVisibility(View.VISIBLE);
    }

    public final void bindVerificationQuestions(String tooltipUrl, ArrayList<BrandServiceQuestion> questions)
    {
        setLoading(false);

        // Storing the URL before invalidating the menu lets onCreateOptionsMenu add the Help item.
        this.tooltipUrl = tooltipUrl;
        // Clearing first makes a repeated bind replace the list rather than append to it;
        // questions are sorted by the comparator before display.
        adapter.clear();
        Collections.sort(questions,new BrandServiceQuestionComparator());
        adapter.addAll(questions);

        uiBound = true;
        getActivity().invalidateOptionsMenu();
    }

    private void setLoading(boolean isLoading)
    {
        // Content and loading frames are always opposite, and every call hides the error frame.
        contentFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = isLoading;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unlinks the dialog from this view's listener; onCreateView links it again if the dialog
        // is still present.
        if (makeConnectionProgressDialog != null) makeConnectionProgressDialog.setListener(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);
        // The Help item exists only when a tooltip URL is known, so it appears after a bind or
        // restore invalidates the menu.
        if (!StringUtils.isEmpty(tooltipUrl))
        {
            // The two flags are combined bitwise, asking for the item to stay in the bar and to
            // show its text when there is room.
            menu.add("Help").setIcon(R.drawable.information_icon).setOnMenuItemClickListener(new TooltipMenuItemClickListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    public final void showTooltipFragment(String tooltipUrl)
    {
        // The tooltip is added rather than replacing this fragment, and the back-stack entry lets
        // back or Up remove it and reveal this screen again.
        ProviderTooltipFragment frg = ProviderTooltipFragment.newInstance(tooltipUrl);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(2131623976, frg, "ProviderTooltip");
        ft.addToBackStack("ProviderTooltip");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the adapter's question state under the key onCreate checks before calling
        // restoreState.
        adapter.saveState(outState);

        // Values are written only when non-empty or non-null, matching the containsKey checks in
        // onCreate.
        if (!StringUtils.isEmpty(brandId)) outState.putString("brandId",brandId);
        if (!StringUtils.isEmpty(brandProductId)) outState.putString("brandProductId",brandProductId);
        if (!StringUtils.isEmpty(connectionId)) outState.putString("connectionId",connectionId);
        if (mBrandService != null) outState.putParcelable("service", mBrandService);
        if (!StringUtils.isEmpty(tooltipUrl)) outState.putString("providerTooltipUrl", tooltipUrl);
        if (adapter != null) adapter.saveState(outState);
        if (!StringUtils.isEmpty(providerName)) outState.putString("providerName",providerName);
        if (!StringUtils.isEmpty(shortName)) outState.putString("shortName",shortName);
    }

    /**
     * Sends page-load tracking fields; mBrandService must be set because its product name is read.
     */
    public final void trackOmniturePageLoad()
    {
        tracker.addCommonFields();
        tracker.put("page.pageid","verify identity");
        tracker.put("page.pagesection","providers");
        tracker.put("page.pagesection2","redirect mail");
        tracker.put("provider.name",providerName);
        tracker.put("provider.service",mBrandService.brandProductName);
        tracker.trackPageLoad();
    }

    /**
     * Same fields as the page load, plus the screen name and the submit call to action, sent as a
     * button click.
     */
    public final void trackOmnitureClick()
    {
        tracker.addCommonFields();
        tracker.put("screen.name","verify identity");
        tracker.put("page.pageid","verify identity");
        tracker.put("page.pagesection","providers");
        tracker.put("page.pagesection2","redirect mail");
        tracker.put("provider.name",providerName);
        tracker.put("provider.service",mBrandService.brandProductName);
        tracker.put("button.calltoaction","submit");
        tracker.trackButtonClick();
    }

    /**
     * Progress dialog that sends the connection request. Its ids, terms flag and question list
     * travel in the arguments, so they are present when the base class calls onSubmit.
     */
    public static class ConnectionProgressDialog extends AbstractNetworkProgressDialogFragment
    {
        public static String TAG = "CONNECT_SERVICE_PROGRESS_DIALOG";

        private String brandId;
        private String brandProductId;
        private boolean hasTermsAndConditions;
        private ArrayList<BrandServiceQuestion> questions;

        @Inject BrandApi brandClient;

        public static ConnectionProgressDialog newInstance(String brandId, String brandProductId, boolean hasTermsAndConditions, ArrayList<BrandServiceQuestion> questions)
        {
            ConnectionProgressDialog dlg = new ConnectionProgressDialog();
            Bundle args = new Bundle();
            args.putString("brandId", brandId);
            args.putString("brandProductId",brandProductId);
            args.putBoolean("hasTermsAndConditions",hasTermsAndConditions);
            args.putParcelableArrayList("validationQuestions", questions);
            dlg.setArguments(args);
            return dlg;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // First creation reads the arguments; recreation reads saved state, where
            // onSaveInstanceState writes all four values without conditions.
            if (savedInstanceState == null)
            {
                if (getArguments() != null)
                {
                    brandId = getArguments().getString("brandId");
                    brandProductId = getArguments().getString("brandProductId");
                    hasTermsAndConditions = getArguments().getBoolean("hasTermsAndConditions");
                    questions = getArguments().getParcelableArrayList("validationQuestions");
                }
            }
            else
            {
                if (savedInstanceState.containsKey("brandId")) brandId = savedInstanceState.getString("brandId");
                if (savedInstanceState.containsKey("brandProductId")) brandProductId = savedInstanceState.getString("brandProductId");
                if (savedInstanceState.containsKey("hasTermsAndConditions")) hasTermsAndConditions = savedInstanceState.getBoolean("hasTermsAndConditions");
                if (savedInstanceState.containsKey("validationQuestions")) questions = getArguments().getParcelableArrayList("validationQuestions");
            }

            // The message is set on every creation, including recreation.
            setDefaultMessage("Submitting request");
        }

        @Override
        public void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            outState.putString("brandId", brandId);
            outState.putString("brandProductId", brandProductId);
            outState.putBoolean("hasTermsAndConditions", hasTermsAndConditions);
            outState.putParcelableArrayList("validationQuestions", questions);
        }

        @Override
        public void onSubmit()
        {
            // Sets the base class's in-flight flag before the request starts; the callback is
            // given this dialog.
            inFlight = true;
            brandClient.connectBrandService(this, brandId, brandProductId, questions, "", hasTermsAndConditions, false, new ConnectionProgressCallback(this));
        }

        /**
         * Each call returns a new, empty Bundle.
         */
        public Bundle getParams()
        {
            return new Bundle();
        }
    }

    /**
     * Progress dialog that renames a connection, using the connection id and nickname from its
     * arguments.
     */
    public static class UpdateNicknameProgressDialog extends AbstractNetworkProgressDialogFragment
    {
        public static String TAG = "UPDATE_NICKNAME_PROGRESS_DIALOG";

        private String connectionId;
        private String nickName;

        @Inject BrandApi brandClient;

        public static UpdateNicknameProgressDialog newInstance(String connectionId, String nickname)
        {
            UpdateNicknameProgressDialog dlg = new UpdateNicknameProgressDialog();
            Bundle args = new Bundle();
            args.putString("connectionId",connectionId);
            args.putString("nickName",nickname);
            dlg.setArguments(args);
            return dlg;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Reads the arguments on every creation, since fragment arguments are kept across
            // recreation; each value is set only if its key is present.
            if (getArguments() != null)
            {
                if (getArguments().containsKey("connectionId")) connectionId = getArguments().getString("connectionId");
                if (getArguments().containsKey("nickName")) nickName = getArguments().getString("nickName");
            }

            // The message is set on every creation, including recreation.
            setDefaultMessage("Please wait");
        }

        @Override
        public void onSubmit()
        {
            // Sets the in-flight flag before the rename request; the callback receives this
            // dialog.
            inFlight = true;
            brandClient.renameConnection(this,connectionId,nickName,new NicknameProgressCallback(this));
        }

        public Bundle getParams()
        {
            // Each call returns a new, empty Bundle.
            return new Bundle();
        }
    }
}
