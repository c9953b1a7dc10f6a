/*
 * Reports the result of moving a letter into a folder from the document reader. On success it
 * invalidates synced data and, when the fragment is attached, stops the progress spinner, shows a
 * toast naming the folder and finishes the activity; on error it only tells an attached user.
 */
package unnamed;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.docs.DocumentReaderFragment;

public final class MoveLetterIntoFolderCallback implements SuccessCallback
{
	final DocumentReaderFragment fragment;
	final Folder folder;

	public MoveLetterIntoFolderCallback(DocumentReaderFragment readerFragment, Folder targetFolder)
	{
		this.fragment = readerFragment;
		this.folder = targetFolder;
	}
	
	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		if (fragment.getActivity() == null) {
			((DocumentReaderFragment) fragment).dataSyncManager.invalidateData();
		} else {
			fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
			// The folder name is shown unless the folder is null, its name is empty or it equals
			// "none" in any case; a folder named "None" gives "File moved into all documents.".
			DialogUtils.showToast(fragment.getActivity(), "File moved into "
					+ ((folder != null) && !folder.name.equals("") && !folder.name
							.equalsIgnoreCase("none") ? folder.name
							: "all documents") + ".",
                                                        1);
			((DocumentReaderFragment) fragment).dataSyncManager.invalidateData();
			fragment.getActivity().finish();
		}
	}
	
	@Override
	public final void onError(int responseCode, String message, String data)
	{
		// A detached fragment ignores errors, and no data is invalidated on failure.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.valueOf(false));
		DialogUtils.showDialog(fragment.getActivity(), "Error",
				"Unable to move letter into folder.\nPlease try again.");
	}
}
