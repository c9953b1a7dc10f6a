/*
 * Shows a document in the reader for documents whose isIngested answer is false, where the reject
 * entry is always hidden and bills also lose their pay entry. Server responses are handled as spam
 * reports: success shows a toast, invalidates data through DataInvalidationManager and closes the
 * activity, while failure shows an error dialog. A nested retained progress dialog fragment
 * submits the request through DocumentApi and is found again by the shared tag
 * REJECT_DOCUMENT_PROGRESS_DIALOG, so each new host view re-attaches as its listener.
 */
package au.com.brasazo.ui.docs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.app.ProgressDialog;
import android.os.Handler;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;
import unnamed.DataInvalidationManager;
import unnamed.DialogUtils;
import unnamed.ResponseListener;
import unnamed.SpinnerDialogListener;
import unnamed.DocumentApi;
import unnamed.NonIngestedRejectSubmitCallback;
import unnamed.NonIngestedRejectSubmitRunnable;

public class NonIngestedDocumentReaderFragment extends DocumentReaderFragment implements SpinnerDialogListener, ResponseListener {


    @Inject DataInvalidationManager dataSyncManager;

    /**
     * Uses the same argument keys as the ingested reader, with contentHref stored under
     * contentUrl.
     */
    public static NonIngestedDocumentReaderFragment newInstance(String contentId, String contentHref, Parcelable contentObject, String windowTitle, boolean isFromPersonalStorage) {
        NonIngestedDocumentReaderFragment fragment = new NonIngestedDocumentReaderFragment();
        Bundle args = new Bundle();
        args.putString("windowTitle", windowTitle);
        args.putString("contentId", contentId);
        args.putString("contentUrl", contentHref);
        args.putParcelable("contentObject", contentObject);
        args.putBoolean("isFromPersonalStorage", isFromPersonalStorage);
        fragment.setArguments(args);
        return fragment;
    }


    private RejectDocumentProgressDialogFragment rejectDocumentProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu run for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public boolean isIngested() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);

        // A dialog that survived a configuration change is found by its tag and given this new
        // host instance as its listener.
        rejectDocumentProgressDialog = (RejectDocumentProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(RejectDocumentProgressDialogFragment.TAG);
        if (rejectDocumentProgressDialog!=null)
            rejectDocumentProgressDialog.setCallbacks(this);
        return theView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The reject entry is hidden for every content type, and the pay entry only when the
        // content is a Bill; the null checks skip items the menu does not have.
        MenuItem reject = menu.findItem(R.id.menu_reject);
        if (reject!=null)
            reject.setVisible(false);

        if (contentObject instanceof Bill) {
            MenuItem pay = menu.findItem(R.id.menu_pay_bpay);
            if (pay!=null)
                pay.setVisible(false);
        }
    }

    @Override
    public void onSpinnerDialogClick(Dialog dialog, String tag, String selectedOption, int actionButton) {

    }



    @Override
    public void onResponse(int status, String message, String data) {
        // The toast uses the application context, so it can still appear after finish closes the
        // activity; data is invalidated before the activity finishes.
        DialogUtils.showToast(getActivity().getApplicationContext(), "Document has been reported as spam.", Toast.LENGTH_LONG);
        dataSyncManager.invalidateData();

        getActivity().finish();
    }

    @Override
    public void onError(int status, String message, String data) {
        new StringBuilder("Error rejecting document, statusCode: ").append(status).append(", message: ").append(message)
                .append(", data: ").append(data);
        // Shows a fixed message; status, server message and data are not shown to the user.
        DialogUtils.showErrorDialog(getActivity(), "Error", "Could not report document as spam, please try again later.");
    }

    /**
     * The same retained progress dialog as in the ingested reader, except that it submits through
     * NonIngestedRejectSubmitRunnable and NonIngestedRejectSubmitCallback.
     */
    public static class RejectDocumentProgressDialogFragment extends RoboDialogFragment {

        public static final String TAG = "REJECT_DOCUMENT_PROGRESS_DIALOG";
        public static final String KEY_CONTENT_ID = "contentId";
        public static final String KEY_REASON_ID = "reasonId";

        @Inject DocumentApi documentClient;
        public ResponseListener listener;
        private String contentId;
        private String reasonId;

        /**
         * Set in doSubmit and checked in onCreateDialog, so a retained instance rebuilt after
         * rotation does not send the request twice.
         */
        public boolean inFlight;
        public Dialog mDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true); // keep this instance across configuration changes

            // Arguments are copied into fields only on first creation; a key missing from the
            // bundle leaves its field null.
            if (savedInstanceState == null) {
                if (getArguments() != null && getArguments().containsKey(KEY_CONTENT_ID)) {
                    contentId = getArguments().getString(KEY_CONTENT_ID);
                }

                if (getArguments() != null && getArguments().containsKey(KEY_REASON_ID)) {
                    reasonId = getArguments().getString(KEY_REASON_ID);
                }
            }
        }


        /**
         * The documentId parameter is stored under KEY_CONTENT_ID, which onCreate reads back into
         * contentId.
         */
        public static RejectDocumentProgressDialogFragment newInstance(String documentId, String reasonId) {
            RejectDocumentProgressDialogFragment fragment = new RejectDocumentProgressDialogFragment();

            Bundle args = new Bundle();
            args.putString(RejectDocumentProgressDialogFragment.KEY_CONTENT_ID, documentId);
            args.putString(RejectDocumentProgressDialogFragment.KEY_REASON_ID, reasonId);
            fragment.setArguments(args);
            return fragment;
        }

        public void setCallbacks(ResponseListener rejectDocumentProgressListener) {
            this.listener = rejectDocumentProgressListener;
        }

        // Clear the dismiss message of a retained dialog before its view is destroyed
        @Override
        public void onDestroyView() {
            // Stops the dialog dismissal in super.onDestroyView from marking the fragment as
            // dismissed during a configuration change.
            if (getDialog() != null && getRetainInstance())
                getDialog().setDismissMessage(null);
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setMessage("Processing...");
            mDialog = pd;
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            // Posting defers the request until the dialog has been built; it is skipped if a
            // request has already started.
            if (!inFlight)
                new Handler().post(new NonIngestedRejectSubmitRunnable(this));

            pd.show();
            return mDialog;
        }

        /**
         * Sets inFlight before the call, so any later dialog recreation skips submission.
         */
        public final void doSubmit() {
            this.inFlight = true;
            NonIngestedRejectSubmitCallback cb = new NonIngestedRejectSubmitCallback(this);
            documentClient.rejectDocument(this, contentId, reasonId, cb);
        }
    }
}
