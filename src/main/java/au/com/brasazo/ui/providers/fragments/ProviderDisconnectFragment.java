/*
 * Shows a form of disconnection questions for a provider service and sends the answers to
 * disconnect it. onCreate reads the ids from the arguments or from saved state, and onViewCreated
 * fetches the questions through BrandApi unless the adapter already holds restored ones. Those
 * questions are shown through bindDisconnectionQuestions, or the error frame through handleError.
 * On submit, mandatory answers are checked and a DisconnectProgressDialog is opened that performs
 * the disconnect request. The dialog and this fragment share one progress listener, which is
 * reattached by tag after recreation and detached when the view is destroyed. finishConnection
 * invalidates cached data and pops back to the "ProviderDetails" back-stack entry.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

import unnamed.AnalyticsTracker;
import unnamed.BrandApi;
import unnamed.BrandServiceQuestionAdapter;
import unnamed.BrandServiceQuestionComparator;
import unnamed.ButtonDialogClickListener;
import unnamed.ConfigStore;
import unnamed.DataInvalidationManager;
import unnamed.DialogUtils;
import unnamed.DisconnectBackClickListener;
import unnamed.DisconnectClickListener;
import unnamed.DisconnectProgressListener;
import unnamed.DisconnectQuestionsCallback;
import unnamed.DisconnectResponseCallback;
import unnamed.NetworkProgressListener;
import unnamed.StringUtils;
import unnamed.AnalyticsApi;
import android.support.v4.app.FragmentManager;

/**
 * As a ButtonDialogClickListener, a confirmation dialog tagged DIALOG_CONFIRM_DISCONNECT can start
 * submission through onButtonDialogClick.
 */
public class ProviderDisconnectFragment extends RoboDialogFragment implements ButtonDialogClickListener {

    public static final String TAG = "PROVIDER_DISCONNECT_FRAGMENT";
    /**
     * Compared case-insensitively against the fragment tag passed to onButtonDialogClick.
     */
    private static final String DIALOG_CONFIRM_DISCONNECT = "confirmDisconnectDialog";

    @Inject ConfigStore appConfig;
    @Inject DataInvalidationManager dataSyncManager;
    @Inject BrandApi brandClient;
    @Inject AnalyticsApi ga;
    @Inject Application appContext;
    @Inject public AnalyticsTracker omnitureTracker;

    /**
     * Created in onCreate and holds both the questions and the answers the user types into them;
     * its saved state lets a recreated fragment skip the refetch.
     */
    private BrandServiceQuestionAdapter adapter;
    @InjectView(R.id.provider_disconnect_form_submit) Button submitButton;
    @InjectView(R.id.provider_disconnect_form_back) Button cancelButton;
    @InjectView(R.id.provider_connect_intro_text_view) TextView introTextView;
    @InjectView(R.id.provider_disconnect_form_control_container) LinearListView formControlContainer;
    @InjectView(R.id.provider_connect_frame_loading) View loadingFrame;
    @InjectView(R.id.provider_connect_frame_content) View contentFrame;
    @InjectView(R.id.provider_connect_frame_error) View errorFrame;
    /**
     * Reference to the current progress dialog, either created in submitDisconnectionRequest or
     * found again by tag in onCreateView after recreation.
     */
    private DisconnectProgressDialog disconnectProgressDialog;

    private String brandId;
    private String serviceId;
    private String connectionId;
    private String providerName;
    private String serviceName;
    private boolean mIsLoading;
    /**
     * A single listener instance handed to whichever progress dialog is current, so results reach
     * this fragment rather than a stale one.
     */
    private NetworkProgressListener mConnectionProgressListener = new DisconnectProgressListener(this);

    /**
     * The argument keys written here must match those read in onCreate.
     */
    public static ProviderDisconnectFragment newInstance(String brandId, String serviceId,
                                                         String connectionId, String providerName, String serviceName) {
        ProviderDisconnectFragment fragment = new ProviderDisconnectFragment();

        Bundle args = new Bundle();
        args.putString("brandId", brandId);
        args.putString("serviceId", serviceId);
        args.putString("providerName", providerName);
        args.putString("connectionId", connectionId);
        args.putString("serviceName", serviceName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built before the saved-state branch because restoreState below fills this
        // instance.
        adapter = new BrandServiceQuestionAdapter(getActivity(), new ArrayList<BrandServiceQuestion>());
        adapter.stripeColor = getResources().getColor(R.color.db_background_25);
        setHasOptionsMenu(true);

        // On first creation the ids come from the arguments; on recreation they come from saved
        // state, where a key exists only if its value was non-empty when saved, so a missing key
        // leaves the field null.
        if(savedInstanceState == null) {
            if(getArguments() != null) {
                brandId = getArguments().getString("brandId");
                serviceId = getArguments().getString("serviceId");
                providerName = getArguments().getString("providerName");
                connectionId = getArguments().getString("connectionId");
                serviceName = getArguments().getString("serviceName");
            }
        } else {
            if(savedInstanceState.containsKey("brandId")) {
                brandId = savedInstanceState.getString("brandId");
            }
            if(savedInstanceState.containsKey("serviceId")) {
                serviceId = savedInstanceState.getString("serviceId");
            }
            if(savedInstanceState.containsKey("providerName")) {
                providerName = savedInstanceState.getString("providerName");
            }
            if(savedInstanceState.containsKey("connectionId")) {
                connectionId = savedInstanceState.getString("connectionId");
            }
            // Restored questions make adapter.getCount() non-zero, which makes onViewCreated skip
            // the network fetch.
            if(savedInstanceState.containsKey("data_brandServiceQuestionItemAdapter")) {
                adapter.restoreState(savedInstanceState);
            }
            if(savedInstanceState.containsKey("data_brandServiceQuestionItemAdapter")) {
                adapter.restoreState(savedInstanceState);
            }
            if(savedInstanceState.containsKey("serviceName")) {
                serviceName = savedInstanceState.getString("serviceName");
            }
        }

        // Runs on every onCreate, so a recreated fragment reports the page load again.
        trackDisconnectionConfirmPageLoad();

    }

    private void trackDisconnectionConfirmPageLoad() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "stop provider service");
        omnitureTracker.put("page.pagesection", "providers");
        omnitureTracker.put("provider.name", providerName);
        omnitureTracker.put("provider.service", serviceName);
        omnitureTracker.trackPageLoad();
    }

    /**
     * Sends the same page fields as the page-load event, plus screen.name and the "submit"
     * call-to-action, as a button click.
     */
    private void trackDisconnectionConfirmPress() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "stop provider service");
        omnitureTracker.put("page.pagesection", "providers");
        omnitureTracker.put("provider.name", providerName);
        omnitureTracker.put("screen.name", providerName);
        omnitureTracker.put("provider.service", serviceName);
        omnitureTracker.put("button.calltoaction", "submit");
        omnitureTracker.trackButtonClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.module_providers_details_provider_disconnect_view, null);
        // After recreation a progress dialog started earlier can still be in the fragment manager;
        // giving it the listener again routes its outcome to this new instance.
        disconnectProgressDialog = (DisconnectProgressDialog) getActivity().getSupportFragmentManager().findFragmentByTag(DisconnectProgressDialog.TAG);
        if(disconnectProgressDialog != null) {
            disconnectProgressDialog.setListener(mConnectionProgressListener);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submitButton.setOnClickListener(new DisconnectClickListener(this));
        cancelButton.setOnClickListener(new DisconnectBackClickListener(this));
        if(!StringUtils.isEmpty(providerName)) {
            // The layout's intro text is used as a format pattern and filled with serviceName;
            // otherwise a fixed message replaces it.
            introTextView.setText(String.format(introTextView.getText().toString(),serviceName));
        } else {
            introTextView.setText("You are about to redirect your mail to your digital mailbox.");
        }
        formControlContainer.setAdapter(adapter);

        // Fetch whenever no questions are held yet. When the adapter already holds restored
        // questions, only the loading state is cleared.
        if(adapter == null || adapter.getCount() == 0) {
            // The screen view is tracked only on first creation, not when a recreated fragment has
            // no restored questions and refetches.
            if(savedInstanceState == null) {
                ga.trackScreen(this);
            }
            loadDisconnectionQuestions();
        } else {
            // Restored questions are shown directly: spinner off, content frame visible, and the
            // options menu rebuilt.
            getActivity().setProgressBarIndeterminateVisibility(false);
            setLoading(false);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty values are left out, so onCreate's containsKey checks leave those fields null
        // after recreation.
        if(!StringUtils.isEmpty(brandId)) {
            outState.putString("brandId", brandId);
        }
        if(!StringUtils.isEmpty(serviceId)) {
            outState.putString("serviceId", serviceId);
        }
        if(!StringUtils.isEmpty(connectionId)) {
            outState.putString("connectionId", connectionId);
        }
        if(!StringUtils.isEmpty(providerName)) {
            outState.putString("providerName", providerName);
        }
        if(!StringUtils.isEmpty(serviceName)) {
            outState.putString("serviceName", serviceName);
        }

        if(adapter != null) {
            adapter.saveState(outState);
        }
    }

    /**
     * Every question is checked: a mandatory one with an empty answer is flagged isInError, all
     * others are unflagged. For example, with three questions where only the second is mandatory
     * and blank, only the second is flagged, a message dialog appears and nothing is sent. When
     * all pass, every question, answered or not, goes to the progress dialog.
     */
    public final void submitDisconnectionRequest() {

        trackDisconnectionConfirmPress();

        boolean isValid = true;
        ArrayList<BrandServiceQuestion> answers = new ArrayList<BrandServiceQuestion>();

        for(int i=0; i < adapter.getCount(); i++) {
            BrandServiceQuestion answer = adapter.getQuestion(i);
            if(answer.isMandatory && StringUtils.isEmpty(answer.answer)) {
                answer.isInError = true;
                isValid = false;
            } else {
                answer.isInError = false;
            }
            answers.add(answer);
        }

        if (!isValid) {
            // Redraws the rows so the new isInError flags become visible.
            adapter.notifyDataSetChanged();
            DialogUtils.showMessageDialog(this.getActivity(), "Error", "One or more required fields have not been entered.");

        } else {

            FragmentManager manager = getActivity().getSupportFragmentManager();
            // A fresh dialog is built on each valid submit with the answers in its arguments, and
            // the shared listener is attached before it is shown.
            disconnectProgressDialog = DisconnectProgressDialog.newInstance(brandId, connectionId, answers);
            disconnectProgressDialog.setListener(mConnectionProgressListener);
            disconnectProgressDialog.show(manager, DisconnectProgressDialog.TAG);
        }
    }

    /**
     * Shows the loading frame and the activity spinner, then requests the questions for this brand
     * and service; the result comes back through a DisconnectQuestionsCallback that is given this
     * fragment.
     */
    private void loadDisconnectionQuestions() {
        setLoading(true);
        getActivity().setProgressBarIndeterminateVisibility(true);
        brandClient.fetchDisconnectQuestions(this, brandId, serviceId, new DisconnectQuestionsCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle("Stop mail redirection");
    }

    /**
     * The response code, url and message are not used; setLoading(false) hides the error frame, so
     * the error frame is made visible only afterwards.
     */
    public final void handleError(int responseCode, String url, String message) {
        setLoading(false);
        getActivity().setProgressBarIndeterminateVisibility(false);
        errorFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing first means a repeated bind replaces the list instead of appending to it; the
     * questions are sorted with BrandServiceQuestionComparator before display.
     */
    public final void bindDisconnectionQuestions(ArrayList<BrandServiceQuestion> questions) {
        getActivity().setProgressBarIndeterminateVisibility(false);
        setLoading(false);
        adapter.clear();
        Collections.sort(questions, new BrandServiceQuestionComparator());
        adapter.addAll(questions);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Shows exactly one of the content and loading frames and always hides the error frame, so
     * callers that need the error frame must show it after this call.
     */
    public final void setLoading(boolean loading) {
        contentFrame.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = loading;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog may outlive this view, so it is detached from the listener here; onCreateView
        // reattaches it when a new view is created.
        if(disconnectProgressDialog != null) {
            disconnectProgressDialog.setListener(null);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void finishConnection() {
        dataSyncManager.invalidateData();
        // Pops back to the entry named "ProviderDetails"; flag 0 keeps that entry on the stack.
        getActivity().getSupportFragmentManager().popBackStack("ProviderDetails", 0);
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String fragTag, int button, Bundle args) {

        // Submission happens only for the confirmation dialog's tag together with this exact
        // button code; any other click is ignored.
        if(fragTag.equalsIgnoreCase(DIALOG_CONFIRM_DISCONNECT)
                && button == 16777216) {
            submitDisconnectionRequest();
        }
    }

    /**
     * Progress dialog that reads its request data back from its arguments and sends the disconnect
     * when the base class calls onSubmit.
     */
    public static class DisconnectProgressDialog extends AbstractNetworkProgressDialogFragment {

        @Inject BrandApi brandClient;
        public static String TAG = "DISCONNECT_SERVICE_PROGRESS_DIALOG";

        private String brandId;
        private String connectionId;
        private ArrayList<BrandServiceQuestion> questions;

        /**
         * The answers go into the arguments as a parcelable list, so they survive the dialog being
         * recreated.
         */
        public static DisconnectProgressDialog newInstance(String brandId, String connectionId,
                                                           ArrayList<BrandServiceQuestion> validationQuestions) {
            DisconnectProgressDialog dpd = new DisconnectProgressDialog();

            Bundle args = new Bundle();
            args.putString("brandId", brandId);
            args.putString("connectionId", connectionId);
            args.putParcelableArrayList("validationQuestions", validationQuestions);
            dpd.setArguments(args);
            return dpd;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Keys missing from the arguments leave the matching fields null.
            if(getArguments() != null) {

                if(getArguments().containsKey("brandId")) {
                    brandId = getArguments().getString("brandId");
                }
                if(getArguments().containsKey("connectionId")) {
                    connectionId = getArguments().getString("connectionId");
                }
                if(getArguments().containsKey("validationQuestions")) {
                    questions = getArguments().getParcelableArrayList("validationQuestions");
                }
            }
            setDefaultMessage("Submitting request");
        }

        @Override
        public void onSubmit() {
            // The base class's inFlight flag is set before the request starts.
            inFlight = true;
            brandClient.disconnectConnection(this, connectionId, questions, new DisconnectResponseCallback(this));
        }

        /**
         * No extra parameters are supplied; the result is always an empty bundle.
         */
        public Bundle getParams(){
            return new Bundle();
        }
    }
}
