/*
 * Response handler that discards both outcomes: onSuccess and onError have empty bodies, so the
 * status, message and body are dropped and no state changes.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class NoOpResponseHandler implements SuccessCallback {
    final MFAEnterSecurityCodeFragment fragment;

    public NoOpResponseHandler(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
    }

}
