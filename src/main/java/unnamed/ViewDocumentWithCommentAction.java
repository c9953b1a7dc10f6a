/*
 * Shows a document, with its text and comment, in the details container through the fragment's
 * document reader, after dropping any fragment tagged "Viewer". Nothing happens when the fragment
 * has no activity.
 */
package unnamed;

import au.com.brasazo.R;
import android.support.v4.app.Fragment;

import au.com.brasazo.models.Document;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class ViewDocumentWithCommentAction implements CompletionListener {
    final PersonalStorageFragment fragment;
    final Document document;
    final String text;
    final Document.Comment comment;

    public ViewDocumentWithCommentAction(PersonalStorageFragment fragment, Document document, String text, Document.Comment comment) {
        this.fragment = fragment;
        this.document = document;
        this.text = text;
        this.comment = comment;
    }

    @Override
    public final void onComplete() {
        PersonalStorageFragment fragment = this.fragment;
        Document document = this.document;
        String text = this.text;
        Document.Comment comment = this.comment;
        if (fragment.getActivity() != null) {
            Fragment fragmentByTag = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Viewer");
            // An existing viewer resets the fragment's config and is removed in its own committed
            // transaction before the reader is shown.
            if (fragmentByTag != null && fragmentByTag.isAdded()) {
                fragment.config.reset();
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Viewer")).commit();
            }
            fragment.showDocumentReaderFragment(document, text, comment, R.id.detailsFragmentContainer);
        }
    }
}
