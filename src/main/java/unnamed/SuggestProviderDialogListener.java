/*
 * Handles the confirm button of the suggest-provider dialog. Non-empty text is passed to
 * submitSuggestion. Empty text posts an EmptySuggestionRunnable to anchorView, so the error alert
 * is raised from that view's message queue after this callback returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import au.com.brasazo.ui.providers.ProviderListFragment;

public final class SuggestProviderDialogListener implements DialogInterface.OnClickListener {
    final ProviderListFragment fragment;
    final EditText textField;
    /**
     * anchorView is used only as the view whose queue receives the posted runnable.
     */
    final View anchorView;

    public SuggestProviderDialogListener(ProviderListFragment fragment, EditText textField, View anchorView) {
        this.fragment = fragment;
        this.textField = textField;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (StringUtils.isEmpty(this.textField.getText())) {
            this.anchorView.post(new EmptySuggestionRunnable(this));
        } else {
            this.fragment.submitSuggestion(this.textField.getText().toString());
        }
    }
}
