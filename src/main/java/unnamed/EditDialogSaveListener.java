/*
 * Save button handler for the edit dialog. It rejects a blank title with an alert. Otherwise it
 * hides the keyboard and passes the content id, comment id, title and note to the fragment's
 * update listener.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.R;
import au.com.brasazo.ui.personalstorage.fragments.EditDialogFragment;

public final class EditDialogSaveListener implements DialogInterface.OnClickListener {
    final EditDialogFragment fragment;

    public EditDialogSaveListener(EditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditDialogFragment fragment = this.fragment;
        // Because of the trim, a title of only spaces such as "   " counts as empty and stops
        // here.
        if (fragment.titleTextView.getText().toString().trim().length() == 0) {
            DialogUtils.showAlertDialog(fragment.getActivity(), "Error", fragment.appContext.getString(R.string.title_field_empty_in_rename_dialog));
            return;
        }
        String title = fragment.titleTextView.getText().toString();
        String note = fragment.notesEditText.getText().toString();
        fragment.hideKeyboard();
        // The blank check above guarantees the title is non-empty at this point, so only a null
        // listener skips the update. The untrimmed title is what gets sent.
        if ((!fragment.titleTextView.isEnabled() || title.length() > 0) && fragment.mUpdateTitleAndNoteListener != null) {
            fragment.mUpdateTitleAndNoteListener.onUpdateTitleAndNote(fragment.mMailboxContentId, fragment.mCommentId, title, note);
        }
    }
}
