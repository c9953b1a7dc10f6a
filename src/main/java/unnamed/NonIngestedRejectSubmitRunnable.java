/*
 * Runnable whose run calls doSubmit on a non-ingested document's reject progress dialog, so
 * whoever schedules it decides when the submission happens.
 */
package unnamed;

import au.com.brasazo.ui.docs.NonIngestedDocumentReaderFragment;

public final class NonIngestedRejectSubmitRunnable implements Runnable
{
	final NonIngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment dialog;

	public NonIngestedRejectSubmitRunnable(NonIngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment progressDialog)
	{
		this.dialog = progressDialog;
	}

	@Override
	public final void run()
	{
		this.dialog.doSubmit();
	}
}
