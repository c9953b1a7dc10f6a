/*
 * On completion, pops the activity's back stack down through the entry named "Details". Flag 1
 * (POP_BACK_STACK_INCLUSIVE) removes that entry too. Nothing happens if the fragment has no
 * activity.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class PopBackStackCallback implements CompletionListener {
    final CreditCardPaymentMethodFragment fragment;

    public PopBackStackCallback(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStackImmediate("Details", 1);
        }
    }
}
