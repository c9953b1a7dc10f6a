/*
 * Progress dialog that deletes one document. newInstance stores the document id and the dialog
 * message in the arguments. onCreate copies them into fields. onSubmit calls
 * DocumentApi.deleteDocument with a DeleteDocumentRequestCallback bound to this fragment.
 * getParams reports the tag and document id.
 */
package au.com.brasazo.ui.common.dialogs;

import android.os.Bundle;

import com.google.inject.Inject;

import unnamed.DeleteDocumentRequestCallback;
import unnamed.DocumentApi;

public  class DeleteDocumentProgressDialog extends AbstractNetworkProgressDialogFragment {
	public static String TAG = "DELETE_PROGRESS_DIALOG";
	
	@Inject DocumentApi documentClient;
	private String documentId;
	
	public static DeleteDocumentProgressDialog newInstance(String documentId, String defaultMessage) {
		DeleteDocumentProgressDialog f = new DeleteDocumentProgressDialog();
		Bundle args = new Bundle();
		args.putString("documentId", documentId);
		args.putString("dialogMessage", defaultMessage);
		f.setArguments(args);
		return f;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate only queues its runnable, so documentId and the message are set before
		// that runnable runs.
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			documentId = getArguments().getString("documentId");
			// A missing dialogMessage key gives a null default message.
			setDefaultMessage(getArguments().getString("dialogMessage"));
		}
	}
		
	@Override
	public void onSubmit() {
		inFlight = true;
		DeleteDocumentRequestCallback documentFetchCallback = new DeleteDocumentRequestCallback(this);
		documentClient.deleteDocument(this, documentId, documentFetchCallback);
	}

	/**
	 * Returns a new Bundle on each call, holding TAG under the key "TAG" and the document id under
	 * "documentId".
	 */
	public Bundle getParams() {
		Bundle b = new Bundle();
		b.putString("TAG", TAG);
		b.putString("documentId", documentId);
		return b;
	}
}
