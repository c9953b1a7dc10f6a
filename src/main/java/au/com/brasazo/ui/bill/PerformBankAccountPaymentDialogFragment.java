/*
 * Runs one bank-account bill payment behind a progress dialog the user cannot cancel. newInstance
 * packs the bill, instrument, date, cent amounts and flags into the arguments, and onCreate
 * unpacks them into fields on a retained instance. onCreateDialog posts a
 * BankAccountPaymentRunnable unless inFlight is already set;
 * doSavePaymentInstrumentAndSubmitPayment and doSubmitPayment set inFlight. While resumed, the
 * fragment is registered on the message bus. onSubmitPaymentResponse passes each response, with
 * the stored correlation id, to either along with a response handler and an error handler.
 */
package au.com.brasazo.ui.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.models.PaymentResponseOrError;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.BankAccountPaymentErrorHandler;
import unnamed.BankAccountPaymentResponseHandler;
import unnamed.BankAccountPaymentRunnable;
import unnamed.BankAccountSaveCallback;
import unnamed.BankAccountScheduledPaymentCallback;
import unnamed.BundleValues;
import org.joda.time.DateTime;
import unnamed.MessageBus;
import unnamed.PaymentApi;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;

public class PerformBankAccountPaymentDialogFragment extends RoboDialogFragment implements
        DialogInterface.OnKeyListener {

    public static final String TAG = "BANKACCOUNT_PERFORM_PAYMENT_DIALOG";

    private static final String PAYMENT_CORRELATION_ID = "paymentCorrelationId";

    public Dialog mDialog;

    @Inject MessageBus messageBus;

    @Inject PaymentApi paymentClient;

    @Inject AnalyticsApi ga;

    public BankAccountPaymentInstrument mPaymentInstrument;

    public Bill mBillItem;

    /**
     * Amounts are whole cents and are passed unchanged to payBillWithOptions.
     */
    private int mPaymentAmountInCents;
    private int mSurchargeAmountInCents;
    private boolean mIsPartialPayment;

    private DateTime mPaymentDate;

    public boolean mShouldSaveCard;
    /**
     * Set by the do* methods and kept across recreation by setRetainInstance; onCreateDialog
     * checks it before posting the runnable.
     */
    public boolean inFlight;

    /**
     * doSubmitPayment replaces this with a fresh CorrelationId on each non-scheduled submission,
     * and onSubmitPaymentResponse hands it to either.
     */
    private CorrelationId paymentResponseCorrelationId;

    /**
     * The instrument must be a BankAccountPaymentInstrument, since onCreate casts it. The DateTime
     * is stored through DateUtils.toParcelable and read back with DateUtils.fromParcelable in
     * onCreate.
     */
    public static PerformBankAccountPaymentDialogFragment newInstance(//
            Bill billItem, //
            PaymentInstrument paymentInstrument, //
            DateTime paymentDate, //
            int paymentAmountInCents, //
            int surchargeAmountInCents, //
            boolean isPartialPayment, //
            boolean isSaveRequired) {

        PerformBankAccountPaymentDialogFragment f = new PerformBankAccountPaymentDialogFragment();

        Bundle args = new Bundle();
        {
            args.putParcelable("paymentInstrument", paymentInstrument);
            args.putParcelable("billItem", billItem);
            args.putInt("paymentAmount", paymentAmountInCents);
            args.putInt("surchargeAmount", surchargeAmountInCents);
            args.putParcelable("paymentDate", DateUtils.toParcelable(paymentDate));
            args.putBoolean("isSaveRequired", isSaveRequired);
            args.putBoolean("isPartialPayment", isPartialPayment);
        }

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps inFlight and the correlation id in memory across
        // configuration changes, so a recreated dialog does not post the payment work again.
        setRetainInstance(true);

        BundleValues values = new BundleValues(savedInstanceState, getArguments());
        {
            mShouldSaveCard = values.getBoolean("isSaveRequired");
            mIsPartialPayment = values.getBoolean("isPartialPayment");

            mBillItem = (Bill) values.getParcelable("billItem");
            mPaymentAmountInCents = values.getInt("paymentAmount");
            mSurchargeAmountInCents = values.getInt("surchargeAmount");
            mPaymentInstrument = (BankAccountPaymentInstrument) values.getParcelable("paymentInstrument");

            mPaymentDate = DateUtils.fromParcelable(values.getParcelable("paymentDate"));

            paymentResponseCorrelationId = (CorrelationId) values.getParcelable(PAYMENT_CORRELATION_ID);
        }
    }


    public ValueCallback<PaymentResponse> mListener;

    public void setListener(ValueCallback<PaymentResponse> listener) {
        mListener = listener;
    }

    // Keeps a retained dialog from being dismissed along with the view
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog d = new ProgressDialog(getActivity());
        d.setMessage("Submitting Payment");

        mDialog = d;

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(this);

        if (!inFlight) {
            // Posting defers the payment work to a later pass of the current thread's looper,
            // after this method has returned the dialog.
            new Handler().post(new BankAccountPaymentRunnable(this));
        }

        d.show();

        return mDialog;
    }

    /**
     * Save the payment instrument, then submit the payment
     */
    public final void doSavePaymentInstrumentAndSubmitPayment() {
        inFlight = true;
        new StringBuilder().append("Saving ").append(mPaymentInstrument).toString();

        // The save result goes to BankAccountSaveCallback, which receives this fragment.
        paymentClient.saveBankAccount(this, mPaymentInstrument, new BankAccountSaveCallback(this));
    }

    /**
     * For a scheduled bill, the first scheduled payment is cancelled and the instrument is carried
     * in the callback; any other bill is paid at once through payBillWithOptions. A scheduled bill
     * must have at least one entry in scheduledPayments, since index 0 is read.
     */
    public final void doSubmitPayment(BankAccountPaymentInstrument paymentInstrument) {
        inFlight = true;

        if (mBillItem.isScheduled()) {

            ga.startTiming("Payment Screen", "Updating Scheduled Payment");

            String paymentScheduleId = mBillItem.scheduledPayments.get(0).paymentScheduleId;

            paymentClient.cancelScheduledPayment(this, paymentScheduleId,
                    new BankAccountScheduledPaymentCallback(this, paymentInstrument));

        } else {
            paymentResponseCorrelationId = new CorrelationId();

            paymentClient.payBillWithOptions(this, mBillItem.contentId,mPaymentDate, mPaymentAmountInCents, mSurchargeAmountInCents,
                    mIsPartialPayment, paymentInstrument, mBillItem.getSelectedPaymentOption(),
                    mBillItem.jobTypeId, paymentResponseCorrelationId);
        }
    }

    @Subscribe2
    public void onSubmitPaymentResponse(PaymentResponseOrError paymentResponseOrError) {
        paymentResponseOrError.either(paymentResponseCorrelationId, new BankAccountPaymentResponseHandler(this),
                new BankAccountPaymentErrorHandler(this));
    }

    /**
     * Mask the account number, showing only its last four digits
     */
    public String getPaymentInstrumentDescription(PaymentInstrument paymentInstrument) {
        // An account number that is absent, empty or shorter than 8 characters gives nominated
        // account, as does an instrument that is null or not a bank account. Example: 12345678
        // gives XXXX5678.
        String cardNumber = null;

        if (paymentInstrument != null && paymentInstrument instanceof BankAccountPaymentInstrument) {
            cardNumber = ((BankAccountPaymentInstrument) paymentInstrument).accountNumber;
        }

        if (cardNumber == null || StringUtils.isEmpty(cardNumber) || cardNumber.length() < 8)
            return "nominated account";

        final String suffix = cardNumber.substring(cardNumber.length() - 4);

        return "XXXX" + suffix;
    }

    /**
     * Suppress BACK button
     */

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Returns true for every BACK event, down and up, so the dialog never sees it; other keys
        // return false and are handled as usual.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


    /**
     * messageBus subscription
     */
    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, so bus events reach onSubmitPaymentResponse only between
        // onResume and onPause.
        if (messageBus != null) {
            messageBus.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (messageBus != null) {
            messageBus.unregister(this);
        }
    }
}
