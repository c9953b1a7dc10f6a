/*
 * Passes the result of submitting a rejection of a non-ingested document to the reject progress
 * dialog's listener, after closing the dialog and clearing its in-flight flag.
 */
package unnamed;

import au.com.brasazo.ui.docs.NonIngestedDocumentReaderFragment;

public final class NonIngestedRejectSubmitCallback implements SuccessCallback
{
	final NonIngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment dialog;

	public NonIngestedRejectSubmitCallback(NonIngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment dialogFragment)
	{
		this.dialog = dialogFragment;
	}

	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		this.dialog.mDialog.dismiss();
		this.dialog.inFlight = false;
		// The listener is called without a null check, so the dialog must have one set before
		// submitting.
		this.dialog.listener.onResponse(responseCode, message, data);
	}

	@Override
	public final void onError(int responseCode, String message, String data)
	{
		this.dialog.mDialog.dismiss();
		this.dialog.inFlight = false;
		this.dialog.listener.onError(responseCode, message, data);
	}
}
