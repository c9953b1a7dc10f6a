/*
 * Asks the documents fragment to read one page from the given index when the adapter wants more.
 * Indexes below one page size are ignored.
 */
package unnamed;

import au.com.brasazo.ui.mail.fragments.DocumentsFragment;

public final class DocumentsLoadMoreListener implements AdapterListener {
    final DocumentsFragment fragment;

    public DocumentsLoadMoreListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int index) {
        if (index >= fragment.pageSize) {
            fragment.readData(index, fragment.pageSize, false);
        }
    }
}
