/*
 * When a completion event fires, pops the bank account fragment's activity back stack down to and
 * including the entry named "Details".
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class BackStackPopListener
    implements CompletionListener
{

    public BackStackPopListener(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment)
    {
        fragment = bankaccountpaymentmethodfragment;
    }

    @Override
    public final void onComplete()
    {
        FragmentActivity fragmentactivity = fragment.getActivity();
        // getActivity() is null once the fragment is detached, and then nothing is popped.
        if (fragmentactivity != null)
            fragmentactivity.getSupportFragmentManager().popBackStackImmediate("Details", 1);
    }

    final BankAccountPaymentMethodFragment fragment;
}
