/*
 * Click handler for the documents dashboard. It posts a RequestChangeActiveFragmentEvent on the
 * fragment's messageBus asking for the fragment keyed "Mail-Letters".
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.documents.DocumentsDashboardFragment;

public final class DocumentsMailClickListener implements View.OnClickListener {
    final DocumentsDashboardFragment fragment;

    public DocumentsMailClickListener(DocumentsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Mail-Letters"));
    }
}
