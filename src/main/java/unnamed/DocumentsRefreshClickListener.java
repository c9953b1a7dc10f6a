/*
 * Click handler that makes the documents fragment reload by calling its refresh method.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mail.fragments.DocumentsFragment;

public final class DocumentsRefreshClickListener implements View.OnClickListener {
    final DocumentsFragment fragment;

    public DocumentsRefreshClickListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refresh();
    }
}
