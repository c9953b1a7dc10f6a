package au.com.brasazo.ui.docs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.DocumentApi;
import unnamed.NonIngestedRejectSubmitCallback;
import unnamed.NonIngestedRejectSubmitRunnable;
import unnamed.ResponseListener;

/**
 * Retained, non-cancelable progress dialog for the non-ingested reader. It sends one request and
 * survives configuration changes.
 */
public class NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment extends RoboDialogFragment {

	/**
	 * Shares its tag with the ingested progress dialog, so only one kind should be present in an
	 * activity.
	 */
	public static final String TAG = "REJECT_DOCUMENT_PROGRESS_DIALOG";
	public static final String KEY_CONTENT_ID = "contentId";
	public static final String KEY_REASON_ID = "reasonId";

	@Inject DocumentApi documentClient;
	public ResponseListener listener;
	private String contentId;
	private String reasonId;

	public boolean inFlight;
	public Dialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true); // keep this instance across configuration changes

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
	 * documentId is stored under KEY_CONTENT_ID and read back as contentId.
	 */
	public static NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment newInstance(String documentId, String reasonId) {
		NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment fragment = new NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment();

		Bundle args = new Bundle();
		args.putString(NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment.KEY_CONTENT_ID, documentId);
		args.putString(NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment.KEY_REASON_ID, reasonId);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallbacks(ResponseListener rejectDocumentProgressListener) {
		this.listener = rejectDocumentProgressListener;
	}

	// Clear the dismiss message of a retained dialog before its view is destroyed
	@Override
	public void onDestroyView() {
		// Without this, the retained dialog would be dismissed when its view is torn down on a
		// configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("Processing...");
		mDialog = pd;
		// Back and outside touches cannot close it while the request runs.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);

		// inFlight stops a dialog recreated after rotation from sending the request again.
		if (!inFlight)
			new Handler().post(new NonIngestedRejectSubmitRunnable(this));

		pd.show();
		return mDialog;
	}

	public final void doSubmit() {
		// Set before the call so any later recreation skips resubmission.
		this.inFlight = true;
		NonIngestedRejectSubmitCallback cb = new NonIngestedRejectSubmitCallback(this);
		documentClient.copyDocument(this, contentId, reasonId, cb);
	}
}
