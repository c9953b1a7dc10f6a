/*
 * Click handler on the documents screen that posts a message-bus request to make "Providers" the
 * active fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mail.fragments.DocumentsFragment;

public final class DocumentsProvidersClickListener implements View.OnClickListener {
    final DocumentsFragment fragment;

    public DocumentsProvidersClickListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Providers"));
    }
}
