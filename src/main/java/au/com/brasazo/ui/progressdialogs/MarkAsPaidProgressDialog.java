/*
 * Progress dialog that marks one document as paid. newInstance stores the document id in the
 * arguments, and onCreate reads it back and sets the default message. onSubmit sets inFlight and
 * asks DocumentApi to set the status to "Paid", passing a MarkAsPaidProgressListener that wraps
 * this dialog.
 */
package au.com.brasazo.ui.progressdialogs;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import unnamed.DocumentApi;
import unnamed.MarkAsPaidProgressListener;

public class MarkAsPaidProgressDialog extends AbstractNetworkProgressDialogFragment {
    public static String TAG = "MARK_AS_PAID_PROGRESS_DIALOG";
    private String documentId;

    @Inject
    DocumentApi documentClient;

    public static MarkAsPaidProgressDialog newInstance(String documentId) {
        MarkAsPaidProgressDialog dialog = new MarkAsPaidProgressDialog();
        Bundle args = new Bundle();
        args.putString("documentId", documentId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments documentId stays null, and the default message is not set.
        if (getArguments() != null) {
            documentId = getArguments().getString("documentId");
            setDefaultMessage("saving...");
        }
    }

    @Override
    public void onSubmit() {
        inFlight = true;
        MarkAsPaidProgressListener listener = new MarkAsPaidProgressListener(this);
        documentClient.setPaymentStatus(this, documentId, "Paid", listener);
    }

    /**
     * Returns the dialog's tag and document id in a new Bundle.
     */
    public Bundle getParams() {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", TAG);
        bundle.putString("documentId", documentId);
        return bundle;
    }
}
