package au.com.brasazo.ui.docs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.DocumentApi;
import unnamed.RejectSubmitCallback;
import unnamed.RejectSubmitRunnable;
import unnamed.ResponseListener;

/**
 * Retained, non-cancelable progress dialog that submits one reject request and keeps it alive
 * across configuration changes.
 */
public class IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment extends RoboDialogFragment {

	/**
	 * The non-ingested progress dialog uses the same tag. Lookups by tag with a cast therefore
	 * assume only one kind is added to an activity.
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


	public static IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment newInstance(String contentId, String reasonId) {
		IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment fragment = new IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment();

		Bundle args = new Bundle();
		args.putString(IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment.KEY_CONTENT_ID, contentId);
		args.putString(IngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment.KEY_REASON_ID, reasonId);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallbacks(ResponseListener dataCallbacks) {
		this.listener = dataCallbacks;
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
		// Back and outside touches cannot close it, so it stays up until the request outcome is
		// handled.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);

		// inFlight stops a recreated dialog from sending the request a second time.
		if (!inFlight)
			new Handler().post(new RejectSubmitRunnable(this));

		pd.show();
		return mDialog;
	}

	public final void doSubmit() {
		// Set before the call so a dialog recreated while the request runs skips resubmission.
		this.inFlight = true;
		RejectSubmitCallback cb = new RejectSubmitCallback(this);
		documentClient.copyDocument(this, contentId, reasonId, cb);
	}
}
