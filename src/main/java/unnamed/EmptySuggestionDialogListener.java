/*
 * Button handler for the "must enter the service provider name" alert. Whichever button is
 * pressed, it reopens the suggest-provider dialog through showSuggestItemDialog, reaching the
 * fragment via EmptySuggestionRunnable and SuggestProviderDialogListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class EmptySuggestionDialogListener implements ButtonDialogClickListener {
    final EmptySuggestionRunnable parent;

    EmptySuggestionDialogListener(EmptySuggestionRunnable emptySuggestionRunnable) {
        this.parent = emptySuggestionRunnable;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String positive, int index, Bundle params) {
        this.parent.parent.fragment.showSuggestItemDialog();
    }
}
