/*
 * Finishes an add-credit-card request for its progress dialog fragment. On success or error it
 * dismisses the fragment's dialog if showing, clears inFlight and notifies listener, but does
 * nothing once the fragment has no activity.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class AddCreditCardResponseCallback implements ValueCallback {

    public final void onResponse(Object o) {
        try {
            // Blocks the calling thread for 2000 ms before handling the response; the activity
            // check comes after the wait, so a fragment detached during the pause is skipped.
            Thread.sleep(2000L);
        } catch(InterruptedException e) {
        }

        if(fragment.getActivity() == null) {
            return;
        }

        if(fragment.mDialog != null && fragment.mDialog.isShowing()) {
            fragment.mDialog.dismiss();
        }
        fragment.inFlight = false;
        if(fragment.listener != null) {
            fragment.listener.onResponse("OK");
        }
    }

    public final void onError(int responseCode, String errorTag, String errorBody) {
        if(fragment.getActivity() == null) {
            return;
        } else {
            if(fragment.mDialog != null && fragment.mDialog.isShowing()) {
                fragment.mDialog.dismiss();
            }

            fragment.inFlight = false;
            // An empty tag or body from the request is replaced with fixed defaults, so the
            // listener receives a title and message even when the request supplies none.
            if(StringUtils.isEmpty(errorTag)) {
                errorTag = "Error";
            }

            if(StringUtils.isEmpty(errorBody)) {
                errorBody = "Unable to save payment method.";
            }

            if(fragment.listener != null) {
                fragment.listener.onError(responseCode, errorTag, errorBody);
            }

        }
    }

    public AddCreditCardResponseCallback(AddCreditCardFragment.AddCreditCardProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment.AddCreditCardProgressDialogFragment fragment;
}
