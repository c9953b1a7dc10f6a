/*
 * Runs one credit-card bill payment behind a progress dialog the user cannot cancel. newInstance
 * packs the bill, instrument, date, cent amounts and flags into the arguments. onCreate unpacks
 * them on a retained instance, together with any correlation id saved by onSaveInstanceState.
 * onCreateDialog posts a CreditCardPaymentRunnable unless the save or submit methods have already
 * set inFlight. While resumed, the fragment listens on the message bus and passes each payment
 * response, with the current correlation id, to either along with a response handler and an error
 * handler.
 */
package au.com.brasazo.ui.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.models.PaymentResponseOrError;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.CreditCardPaymentErrorHandler;
import unnamed.CreditCardPaymentResponseHandler;
import unnamed.CreditCardPaymentRunnable;
import unnamed.CreditCardSaveCallback;
import unnamed.CreditCardScheduledPaymentCallback;
import unnamed.BundleValues;
import org.joda.time.DateTime;
import unnamed.MessageBus;
import unnamed.NoOpCompletion;
import unnamed.PaymentApi;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;

public class PerformCreditCardPaymentDialogFragment extends RoboDialogFragment implements
		DialogInterface.OnKeyListener {

	public static final String TAG = "CREDITCARD_PERFORM_PAYMENT_DIALOG";

	private static final String PAYMENT_CORRELATION_ID = "paymentCorrelationId";

	public Dialog mDialog;

	@Inject MessageBus messageBus;

	@Inject PaymentApi paymentClient;

	@Inject AnalyticsApi ga;

	public Bill mBillItem;

	private int mPaymentAmountInCents, mSurchargeAmountInCents;
	private boolean mIsPartialPayment;

	private DateTime mPaymentDate;

	public boolean mShouldSaveCard;

	/**
	 * Held as the general type; doSavePaymentInstrumentAndSubmitPayment requires it to be a
	 * CreditCardPaymentInstrument and casts it.
	 */
	public PaymentInstrument mPaymentInstrument;

	public boolean inFlight;

	private CorrelationId paymentResponseCorrelationId;

	public static PerformCreditCardPaymentDialogFragment newInstance(//
			Bill billItem, PaymentInstrument paymentInstrument, //
			DateTime paymentDate, int paymentAmountInCents, //
			int surchargeAmountInCents, boolean isPartialPayment, boolean isSaveRequired) {

		PerformCreditCardPaymentDialogFragment f = new PerformCreditCardPaymentDialogFragment();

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

		setRetainInstance(true);

		BundleValues values = new BundleValues(savedInstanceState, getArguments());
		{
			mShouldSaveCard = values.getBoolean("isSaveRequired");
			mIsPartialPayment = values.getBoolean("isPartialPayment");

			mBillItem = (Bill) values.getParcelable("billItem");
			mPaymentAmountInCents = values.getInt("paymentAmount");
			mSurchargeAmountInCents = values.getInt("surchargeAmount");
			mPaymentInstrument = (PaymentInstrument) values.getParcelable("paymentInstrument");

			mPaymentDate = DateUtils.fromParcelable(values.getParcelable("paymentDate"));
			// Read with getSerializable to match the putSerializable in onSaveInstanceState. It
			// stays null until a non-scheduled submission has created one.
			paymentResponseCorrelationId = (CorrelationId) values.getSerializable(PAYMENT_CORRELATION_ID);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only written once doSubmitPayment has taken the non-scheduled path and created an id.
		if (paymentResponseCorrelationId != null) {
			outState.putSerializable(PAYMENT_CORRELATION_ID, paymentResponseCorrelationId);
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
			// Posting defers the payment work to the current thread's looper, after the dialog has
			// been built and shown; inFlight keeps a recreated dialog from posting it twice.
			new Handler().post(new CreditCardPaymentRunnable(this));
		}

		d.show();

		return mDialog;
	}

	/**
	 * Save the payment card
	 */
	public final void doSavePaymentInstrumentAndSubmitPayment() {
		inFlight = true;
		// The save result goes to CreditCardSaveCallback, which receives this fragment.
		paymentClient.saveCreditCard(this, (CreditCardPaymentInstrument) mPaymentInstrument,
				new CreditCardSaveCallback(this));
	}

	/**
	 * Marks the held instrument as the default by its paymentInstrumentId; this method returns at
	 * once and does not inspect the outcome.
	 */
	public final void doMakeDefault() {
		paymentClient.setDefaultPaymentInstrument(this, mPaymentInstrument.paymentInstrumentId,
				new NoOpCompletion());
	}

	/**
	 * Uses the held instrument rather than a parameter. For a scheduled bill, the first scheduled
	 * payment is cancelled, so scheduledPayments must not be empty. Any other bill gets a new
	 * correlation id and is paid through payBillForAccount.
	 */
	public final void doSubmitPayment() {
		inFlight = true;
		if (mBillItem.isScheduled()) {

			ga.startTiming("Payment Screen", "Updating Scheduled Payment");

			String paymentScheduleId = mBillItem.scheduledPayments.get(0).paymentScheduleId;

			paymentClient.cancelScheduledPayment(this, paymentScheduleId, new CreditCardScheduledPaymentCallback(this));
		} else {
			// Each branch starts its own analytics timing under the Payment Screen category.
			ga.startTiming("Payment Screen", "Submitting Payment");

			paymentResponseCorrelationId = new CorrelationId();

			// The account number comes from the bill's AccountNumber content value; amounts are
			// whole cents.
			paymentClient.payBillForAccount(this, mBillItem.contentId, //
					mBillItem.getContentValue("AccountNumber"), //
					mPaymentDate, mPaymentAmountInCents, mSurchargeAmountInCents,
					mIsPartialPayment, mPaymentInstrument, //
					mBillItem.getSelectedPaymentOption(), mBillItem.jobTypeId, paymentResponseCorrelationId);
		}

	}

	@Subscribe2
	public void onSubmitPaymentResponse(PaymentResponseOrError paymentResponseOrError) {
		paymentResponseOrError.either(paymentResponseCorrelationId, new CreditCardPaymentResponseHandler(this),
				new CreditCardPaymentErrorHandler(this));
	}

	/**
	 * Suppress BACK button
	 * 
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface,
	 *      int, android.view.KeyEvent)
	 */

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Returns true for every BACK event, down and up, so BACK never closes the dialog; all
		// other keys return false.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}


	/**
	 * Receive message from MessageBus:
	 */
	@Override
	public void onResume() {
		super.onResume();

		// onSubmitPaymentResponse is subscribed only between onResume and onPause.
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
