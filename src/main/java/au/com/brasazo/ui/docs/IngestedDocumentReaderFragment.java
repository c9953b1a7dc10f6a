/*
 * Shows a document in the reader with a reject flow, for documents whose isIngested answer is
 * true. A reject tap fetches reasons through DocumentApi, and showRejectDialog lists them in a
 * spinner dialog. A confirmed choice starts a retained progress dialog fragment that submits the
 * rejection through DocumentApi, with this fragment registered on it as the ResponseListener. The
 * host finds that dialog by the tag REJECT_DOCUMENT_PROGRESS_DIALOG, re-attaches itself as its
 * listener in onCreateView and detaches in onDestroyView, so the dialog always points at the live
 * host view or at nothing.
 */
package au.com.brasazo.ui.docs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.app.ProgressDialog;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.fragment.RoboDialogFragment;
import unnamed.AnalyticsTracker;
import unnamed.DataInvalidationManager;
import unnamed.DialogUtils;
import unnamed.DocumentApi;
import android.support.v4.app.FragmentManager;
import unnamed.MessageBus;
import unnamed.PostContentIdRunnable;
import unnamed.RejectReasonsCallback;
import unnamed.ResponseListener;
import unnamed.SpinnerDialogListener;
import unnamed.RejectSubmitCallback;
import unnamed.RejectSubmitRunnable;

public class IngestedDocumentReaderFragment extends DocumentReaderFragment implements SpinnerDialogListener, ResponseListener {

    /**
     * Stores each value in the arguments bundle so it survives fragment recreation; note that
     * contentHref goes under the key contentUrl.
     */
    public static IngestedDocumentReaderFragment newInstance(String contentId, String contentHref, Parcelable contentObject, String windowTitle, boolean isFromPersonalStorage) {
        IngestedDocumentReaderFragment fragment = new IngestedDocumentReaderFragment();
        Bundle args = new Bundle();
        args.putString("windowTitle", windowTitle);
        args.putString("contentId", contentId);
        args.putString("contentUrl", contentHref);
        args.putParcelable("contentObject", contentObject);
        args.putBoolean("isFromPersonalStorage", isFromPersonalStorage);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject public MessageBus messageBus;
    @Inject DataInvalidationManager dataSyncManager;
    @Inject AnalyticsTracker omnitureTracker;
    @Inject DocumentApi documentClient;

    /**
     * Maps each reason text shown in the reject dialog to its numeric ID; onSpinnerDialogClick
     * looks up the picked text here, so keys must match the displayed strings exactly.
     */
    public Map<String, Integer> reasonToID;

    /**
     * The progress dialog of a running rejection, or null; refreshed from the fragment manager in
     * onCreateView so a dialog retained across recreation is picked up again.
     */
    private RejectDocumentProgressDialogFragment rejectDocumentProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public boolean isIngested() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);

        // After a configuration change this host is a new instance while the retained dialog
        // survives, so the dialog is found by its tag and pointed at this fragment as its
        // listener.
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
        // Calls cancel on the inherited content view, then unhooks the retained dialog so it no
        // longer refers to this fragment while no view exists.
        if (documentContentView!=null)
            documentContentView.cancel();
        if (rejectDocumentProgressDialog!=null)
            rejectDocumentProgressDialog.setCallbacks(null);
    }


    /**
     * Hides or shows a menu item by ID, and does nothing if the inflated menu lacks that item.
     */
    private void setMenuItemVisibility(Menu menu, int resourceId, boolean visible) {
        MenuItem item = menu.findItem(resourceId);
        if (item!=null) {
            item.setVisible(visible);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // Only bills change the menu, and spam reporting is always hidden for them. Superseded
        // wins over scheduled: a superseded bill hides pay, reject and cancel, and a scheduled one
        // shows only cancel. Otherwise pay and cancel are hidden, and reject keeps its inflated
        // state only when paymentStatus equals exactly Unpaid; for example, Paid hides it.
        if (contentObject instanceof Bill) {
            Bill bill = (Bill) contentObject;
            setMenuItemVisibility(menu, R.id.menu_report_as_spam, false);
            if (bill.isSuperseded) {
                setMenuItemVisibility(menu, R.id.menu_pay_bpay, false);
                setMenuItemVisibility(menu, R.id.menu_reject, false);
                setMenuItemVisibility(menu, R.id.menu_pay_cancel, false);
            }
            else if (bill.isScheduled()) {
                setMenuItemVisibility(menu, R.id.menu_pay_bpay, false);
                setMenuItemVisibility(menu, R.id.menu_reject, false);
                setMenuItemVisibility(menu, R.id.menu_pay_cancel, true);
            }
            else {
                if (!bill.paymentStatus.equals("Unpaid"))
                    setMenuItemVisibility(menu, R.id.menu_reject, false);
                setMenuItemVisibility(menu, R.id.menu_pay_bpay, false);
                setMenuItemVisibility(menu, R.id.menu_pay_cancel, false);
            }
        }
    }

    @Override
    protected void onRejectMenuTap() {
        trackMenuTap("Reject Bill");
        showRejectMenu();
    }


    /**
     * Starts the reasons fetch and returns at once; the empty list and this fragment go to
     * RejectReasonsCallback, and no dialog is shown here.
     */
    private void showRejectMenu() {
        final List<String> reasons = new ArrayList<>();
        documentClient.fetchRejectReasons(this, new RejectReasonsCallback(this, reasons));
    }

    /**
     * Does nothing once the fragment has no activity. A non-empty list is copied into an array for
     * a spinner dialog tagged REJECT_DIALOG, with this fragment as its click listener; an empty
     * list shows the no-reasons error instead.
     */
    public final void showRejectDialog(List<String> reasons) {
        final FragmentActivity context = getActivity();
        if (context!=null)
            if (reasons.size()>0) {
                String[] reasonArray = new String[reasons.size()];
                reasonArray = reasons.toArray(reasonArray);
                DialogUtils.showSpinnerDialog(context.getSupportFragmentManager(),
                        "REJECT_DIALOG",
                        "Reject?",
                        "If you reject this item it will be deleted and a report sent to mailbox administrators.\n\n"
                                + "Why are you rejecting this item?",
                        reasonArray, this);
            } else {
                DialogUtils.showErrorDialog(context, "Error", getActivity().getResources().getString(R.string.error_no_reject_reasons));
            }
    }

    @Override
    public void onSpinnerDialogClick(Dialog dialog, String tag, String selectedOption, int actionButton) {
        // Acts only on the REJECT_DIALOG tag and on the one button value compared below; other
        // tags, other buttons and a text missing from reasonToID do nothing. On a match, the
        // integer ID becomes a string (for example, 3 becomes "3") and goes with contentId into a
        // new progress dialog, which is shown only if it is not already added.
        if ("REJECT_DIALOG".equals(tag)) {
            if (actionButton == 16777216) {
                if (reasonToID.containsKey(selectedOption)) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    rejectDocumentProgressDialog = RejectDocumentProgressDialogFragment.newInstance(contentId, reasonToID.get(selectedOption).toString());
                    rejectDocumentProgressDialog.setCallbacks(this);

                    if (rejectDocumentProgressDialog != null && !rejectDocumentProgressDialog.isAdded()) {
                        rejectDocumentProgressDialog.show(fragmentManager, RejectDocumentProgressDialogFragment.TAG);
                    }
                }
            }
        }
    }


    @Override
    public void onResponse(int status, String message, String data) {
        // Posts PostContentIdRunnable to run one second later on this thread's looper. Then it
        // notifies the inherited rejection listener if one is set and finishes the activity at
        // once, without waiting for the posted runnable.
        new Handler().postDelayed(new PostContentIdRunnable(this), 1000);

        // Successful rejection, now dismiss the document
        if (rejectionListenerCallBack != null)
            rejectionListenerCallBack.onReject();

        getActivity().finish(); // should close the document
    }

    @Override
    public void onError(int status, String message, String data) {
        new StringBuilder("Error rejecting document, statusCode: ").append(status).append(", message: ").append(message)
                .append(", data: ").append(data);
        // Shows only the generic operation-failed text; status, message and data are not shown to
        // the user.
        DialogUtils.showErrorDialog(getActivity(), "Error", getActivity().getResources().getString(R.string.error_operation_failed));
    }

    /**
     * Shows a Processing spinner that cannot be cancelled while a rejection request runs; it is
     * retained across configuration changes so the request state outlives the host fragment.
     */
    public static class RejectDocumentProgressDialogFragment extends RoboDialogFragment {

        public static final String TAG = "REJECT_DOCUMENT_PROGRESS_DIALOG";
        public static final String KEY_CONTENT_ID = "contentId";
        public static final String KEY_REASON_ID = "reasonId";

        @Inject DocumentApi documentClient;
        /**
         * Set and cleared by the host fragment through setCallbacks, so it can be null while no
         * host view exists.
         */
        public ResponseListener listener;
        private String contentId;
        private String reasonId;

        /**
         * Set by doSubmit before the request is made; because the instance is retained, a dialog
         * rebuilt after rotation sees true and does not submit again.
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


        public static RejectDocumentProgressDialogFragment newInstance(String contentId, String reasonId) {
            RejectDocumentProgressDialogFragment fragment = new RejectDocumentProgressDialogFragment();

            Bundle args = new Bundle();
            args.putString(RejectDocumentProgressDialogFragment.KEY_CONTENT_ID, contentId);
            args.putString(RejectDocumentProgressDialogFragment.KEY_REASON_ID, reasonId);
            fragment.setArguments(args);
            return fragment;
        }

        public void setCallbacks(ResponseListener dataCallbacks) {
            this.listener = dataCallbacks;
        }

        // Clear the dismiss message of a retained dialog before its view is destroyed
        @Override
        public void onDestroyView() {
            // Without this, the dialog dismissal in super.onDestroyView would deliver the dismiss
            // message, and the fragment would treat itself as dismissed and be removed
            // mid-request.
            if (getDialog() != null && getRetainInstance())
                getDialog().setDismissMessage(null);
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // A new ProgressDialog is built on every recreation; back presses and outside taps
            // cannot close it.
            ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setMessage("Processing...");
            mDialog = pd;
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            // Submission is deferred by posting RejectSubmitRunnable to a handler and is skipped
            // once a request is in flight, so a rotation rebuilds only the spinner.
            if (!inFlight)
                new Handler().post(new RejectSubmitRunnable(this));

            pd.show();
            return mDialog;
        }

        /**
         * Marks the request as in flight before rejectDocument is called with this fragment, the
         * IDs from the arguments and a RejectSubmitCallback bound to this fragment.
         */
        public final void doSubmit() {
            this.inFlight = true;
            RejectSubmitCallback cb = new RejectSubmitCallback(this);
            documentClient.rejectDocument(this, contentId, reasonId, cb);
        }
    }
}
