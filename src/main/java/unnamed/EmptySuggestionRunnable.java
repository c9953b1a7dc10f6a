/*
 * Posted by SuggestProviderDialogListener when the suggestion text is empty. When run, it shows an
 * error alert whose button handler, EmptySuggestionDialogListener, reopens the suggestion dialog
 * so the user can try again.
 */
package unnamed;

final class EmptySuggestionRunnable implements Runnable {
    final SuggestProviderDialogListener parent;

    EmptySuggestionRunnable(SuggestProviderDialogListener suggestProviderDialogListener) {
        this.parent = suggestProviderDialogListener;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertWithListener(this.parent.fragment.getActivity(), "Error", "You must enter the service provider name.", new EmptySuggestionDialogListener(this));
    }
}
