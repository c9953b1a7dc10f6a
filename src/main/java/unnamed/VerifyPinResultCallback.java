/*
 * Handles the outcome of PIN verification. A result calls doRemovePin or doChangePin depending on
 * the fragment's mode, compared case-insensitively, and does nothing for any other mode. onDone
 * treats the attempt as failed: it dismisses the dialog and shows either the attempts-exceeded
 * error, after refreshing the session, or the incorrect-PIN error whose button reopens
 * verification.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

final class VerifyPinResultCallback implements CompletionCallback {
    final VerifyPinListener parent;

    VerifyPinResultCallback(VerifyPinListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onResult(Object result) {
        if (this.parent.fragment.mode.equalsIgnoreCase("remove")) {
            this.parent.fragment.doRemovePin();
            return;
        }
        if (this.parent.fragment.mode.equalsIgnoreCase("change"))
            this.parent.fragment.doChangePin();
    }

    @Override
    public final void onDone() {
        // The manager is read from the activity before the dialog is dismissed; both error dialogs
        // and the retry fragment rely on it.
        FragmentManager fragmentManager = this.parent.fragment.getActivity().getSupportFragmentManager();
        this.parent.fragment.getDialog().dismiss();
        // After three failed attempts the stored PIN is discarded
        if (this.parent.fragment.currentInvalidCount >= 3) {
            // With currentInvalidCount at 2, the incorrect-PIN dialog is shown instead, and its
            // button raises the count to 3; at 3 or more, this branch replaces the retry.
            try {
                this.parent.fragment.authManager.refreshSession();
            } catch (IOException iOException) {
                iOException.printStackTrace();
            } catch (GeneralSecurityException generalSecurityException) {
                generalSecurityException.printStackTrace();
            }

            DialogUtils.showDialogFragment(fragmentManager, "APDM_DIALOG", "Error", "You have exceeded the maximum number of PIN login attempts. For your security a new PIN must be created. You can access your digital mailbox by entering your email and password.", 16777216, new PinAttemptsExceededDialogListener(this));
            return;
        }
        // Below three failures, the retry path is taken, and the manager is passed along so the
        // replacement verify fragment can be shown after this one is gone.
        DialogUtils.showDialogFragment(fragmentManager, "APDM_DIALOG", "Error", "The entered PIN is incorrect.", 16777216, new PinIncorrectDialogListener(this, fragmentManager));
    }
}
