/*
 * Receives the reasons for rejecting a document, appends their texts to the caller's list, maps
 * each text to its id on the fragment, then shows the reject dialog with the list. A null list or
 * an error shows an error dialog built from a string resource.
 */
package unnamed;

import au.com.brasazo.models.RejectReason;
import au.com.brasazo.ui.docs.IngestedDocumentReaderFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RejectReasonsCallback implements ListCallback<RejectReason>
{
	final IngestedDocumentReaderFragment fragment;
	final List reasons;

	public RejectReasonsCallback(IngestedDocumentReaderFragment readerFragment, List reasonTexts)
	{
		this.fragment = readerFragment;
		this.reasons = reasonTexts;
	}

	@Override
	public final void onResponse(List<RejectReason> rejectReasons)
	{
		if (rejectReasons == null)
		{
			DialogUtils.showErrorDialog(this.fragment.getActivity(), "Error", this.fragment.getActivity().getResources()
					.getString(2131296571));
			return;
		}
		// The map is replaced on each response, but the passed list is appended to, so reusing one
		// list keeps earlier texts.
		fragment.reasonToID = new HashMap<>();
		Iterator reasonIterator = rejectReasons.iterator();
		for (;;)
		{
			if (!reasonIterator.hasNext())
			{
				this.fragment.showRejectDialog(this.reasons);
				return;
			}
			RejectReason rejectReason = (RejectReason) reasonIterator.next();
			this.reasons.add(rejectReason.text);
			// Duplicate texts keep the id of the last reason with that text, while the list keeps
			// every copy.
			this.fragment.reasonToID.put(rejectReason.text, rejectReason.reasonId);
		}
	}

	@Override
	public final void onError(int responseCode, String message, String data)
	{
		DialogUtils.showErrorDialog(this.fragment.getActivity(), "Error", this.fragment.getActivity().getResources()
				.getString(2131296571));
	}
}
