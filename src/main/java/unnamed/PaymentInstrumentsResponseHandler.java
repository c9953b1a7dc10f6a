/*
 * Rebuilds the sectioned payment instrument list from a server response. onResponse clears the
 * adapter's sections, headers and backing items, then refills a credit card section. When the
 * fragment's mIsPWBAEnabled flag is set, it also refills a bank account section. Each section ends
 * with an add placeholder, after which the list is shown and loading stops. onError shows the
 * error frame and ends refresh and loading.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.ui.adapters.SectionedPaymentInstrumentsAdapter;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

import java.util.ArrayList;

public final class PaymentInstrumentsResponseHandler implements ValueCallback {
    public PaymentInstrumentsResponseHandler(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        PaymentInstruments instruments = (PaymentInstruments) response;
        ArrayList<CreditCardPaymentInstrument> creditCards = instruments.getCreditCards();
        ArrayList<BankAccountPaymentInstrument> bankAccounts = instruments.getBankAccounts();
        ((PaymentInstrumentAdapter) fragment.sectionedPaymentInstrumentsAdapter.adapter).setNotifyOnChange(false);

        SectionedPaymentInstrumentsAdapter adapter = fragment.sectionedPaymentInstrumentsAdapter;

        adapter.sections.clear();
        adapter.headers.clear();
        if (adapter.adapter instanceof ArrayAdapter) {
            ((ArrayAdapter) adapter.adapter).clear();
        }

        fragment.mPullToRefreshLayout.setRefreshComplete();

        // A blank instrument flagged isAddCreditCardItem is appended after the real cards, so the
        // section ends with an add-card row even when there are no cards.
        PaymentInstrument addCreditCardItem = new PaymentInstrument();
        addCreditCardItem.isAddCreditCardItem = true;

        fragment.sectionedPaymentInstrumentsAdapter.addItems("CREDIT CARDS", creditCards);
        fragment.sectionedPaymentInstrumentsAdapter.addItem("CREDIT CARDS", addCreditCardItem);

        if (fragment.mIsPWBAEnabled) {
            PaymentInstrument addBankAccountItem = new PaymentInstrument();
            addBankAccountItem.isAddBankAccountItem = true;

            fragment.sectionedPaymentInstrumentsAdapter.addItems("BANK ACCOUNTS", bankAccounts);
            fragment.sectionedPaymentInstrumentsAdapter.addItem("BANK ACCOUNTS", addBankAccountItem);
        }

        fragment.settingPaymentInstrumentsListView.setVisibility(View.VISIBLE);

        fragment.sectionedPaymentInstrumentsAdapter.notifyDataSetChanged();

        fragment.setLoading(false);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        // A 401 Unauthorized status also logs the user out; every other status only shows the
        // error frame and ends refresh and loading.
        if (statusCode == 401) {
            fragment.authManager.logout();
        }

        fragment.mIsLoading = false;
        fragment.errorFrame.setVisibility(View.VISIBLE);
        fragment.mPullToRefreshLayout.setRefreshComplete();
        fragment.setLoading(false);
    }

    private final PaymentInstrumentListFragment fragment;
}
