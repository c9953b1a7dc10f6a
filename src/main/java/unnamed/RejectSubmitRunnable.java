/*
 * Runnable whose run calls doSubmit on an ingested document's reject progress dialog.
 */
package unnamed;

import au.com.brasazo.ui.docs.IngestedDocumentReaderFragment;

public final class RejectSubmitRunnable implements Runnable
{
	final IngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment dialog;

	public RejectSubmitRunnable(IngestedDocumentReaderFragment.RejectDocumentProgressDialogFragment dialogFragment)
	{
		this.dialog = dialogFragment;
	}

	@Override
	public final void run()
	{
		this.dialog.doSubmit();
	}
}
