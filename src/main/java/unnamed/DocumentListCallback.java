/*
 * Applies one fetched page of personal storage documents to the fragment's adapter and loading
 * state. A refresh replaces the adapter contents and puts an add-file placeholder row ahead of the
 * documents. A non-refresh call appends the page after the existing rows. On error, a refresh
 * defers to the fragment's handleError, while a paging load only clears mIsLoading and hides the
 * footer.
 */
package unnamed;

import android.os.Build;

import au.com.brasazo.models.Document;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

import java.util.List;

public final class DocumentListCallback implements ListCallback<Document> {
    final PersonalStorageFragment fragment;
    final boolean isRefresh;

    public DocumentListCallback(PersonalStorageFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onResponse(List<Document> list) {
        PersonalStorageFragment fragment = this.fragment;
        boolean isRefresh = this.isRefresh;
        fragment.ga.sendTiming("Personal Storage Screen", "Loading Data");
        fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        if (isRefresh) {
            fragment.storageViewAdapter.clear();
            fragment.setLoading(false);
        }
        fragment.mIsLoading = false;
        fragment.mIsError = false;
        fragment.footerBar.setVisibility(8);
        fragment.mPullToRefreshLayout.setRefreshComplete();
        // Change notifications are held back during the adds and sent once by notifyDataSetChanged
        // at the end.
        fragment.storageViewAdapter.setNotifyOnChange(false);
        // Placeholder entry that shows the add-file row
        if (list.size() > 0 && isRefresh) {
            Document addFileDocument = new Document();
            addFileDocument.isAddFileVisible = true;
            fragment.storageViewAdapter.addDocument(addFileDocument);
        }
        // On lower API levels the documents are added one at a time through addDocument.
        if (Build.VERSION.SDK_INT >= 11) {
            fragment.storageViewAdapter.addAll(list);
        } else {
            for (Document document : list) {
                fragment.storageViewAdapter.addDocument(document);
            }
        }
        fragment.storageViewAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(int code, String message, String response) {
        if (this.isRefresh) {
            this.fragment.handleError(code, message);
        } else {
            this.fragment.mIsLoading = false;
            this.fragment.footerBar.setVisibility(8);
        }
    }
}
