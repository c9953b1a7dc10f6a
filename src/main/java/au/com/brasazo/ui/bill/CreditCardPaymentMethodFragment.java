/*
 * Lets the user pay a bill by credit card, either with a saved card chosen from a spinner or with
 * a new card typed into the form. newInstance packs the bill, saved instruments and card types
 * into the arguments. onCreate reads them, or the saved state, and builds the accepted-card
 * selector, the spinner adapter and a type lookup by name. onViewCreated sets up per-field
 * validators and listeners, then fills the views. onExecutePayment validates the form, builds the
 * instrument and opens a confirmation dialog that reports back through onResponse or onError. The
 * fragment receives payment-date changes from the message bus only between onResume and onPause.
 */
package au.com.brasazo.ui.bill;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.Bill.BillScheduledPayment;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.views.FieldTextView;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

import unnamed.CardPaymentCardNumberTextWatcher;
import unnamed.ExpiryMonthFocusListener;
import unnamed.ExpiryYearFocusListener;
import unnamed.CardPaymentCvvFocusListener;
import unnamed.CardPaymentPartialPaymentTextWatcher;
import unnamed.ModelHolder;
import unnamed.BooleanHolder;
import unnamed.PaymentInstrumentSelector;
import unnamed.PaymentNameMatcher;
import unnamed.ButtonDialogClickListener;
import unnamed.PaymentResponseEvent;
import unnamed.CurrencyInputFilter;
import unnamed.SurrogateAwareLengthFilter;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.CreditCardValidator;
import unnamed.CurrencyRangeValidator;
import unnamed.ValidationUtils;
import unnamed.NotEmptyValidator;
import unnamed.NotPastDayValidator;
import unnamed.ExpiryYearValidator;
import unnamed.NumericRangeValidator;
import unnamed.NumericValidator;
import unnamed.Validator;
import unnamed.CardTypeDetector;
import unnamed.DimensionUtils;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import unnamed.Subscribe2;
import unnamed.Function;
import unnamed.Unit;
import unnamed.Outcome;
import unnamed.Maybe;
import unnamed.Just;
import unnamed.NonEmpty;
import org.joda.time.DateTime;
import unnamed.Logger;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;
import unnamed.PaymentApi;
import unnamed.RequestDispatcher;
import unnamed.CreditCardDropDownAdapter;
import unnamed.PaymentLabelFormatter;
import unnamed.PartialPaymentFocusListener;
import unnamed.PartialPaymentKeyListener;
import unnamed.NicknameVisibilityListener;
import unnamed.PaymentSourceCheckedListener;
import unnamed.CardTypeSelectedListener;
import unnamed.SurchargeResetFunction;
import unnamed.SurchargeFetchFunction;
import unnamed.PopBackStackCallback;
import unnamed.ErrorTextBinder;
import unnamed.CardPaymentCvvHelpClickListener;
import unnamed.CardPaymentCardNumberFocusListener;

public class CreditCardPaymentMethodFragment extends PaymentMethodFragment implements
		ButtonDialogClickListener, ValueCallback<PaymentResponse> {

	/**
	 * Tag of the failure dialog; onButtonDialogClick compares against it to decide whether to
	 * retry the payment, dismiss, or navigate away.
	 */
	private static final String DIALOG_PAYMENT_FAILURE = "paymentFailureDialog";

	/**
	 * The confirmation dialog, or null. onResponse and onError reset it to null so the next
	 * submission builds a fresh one. onCreateView finds it again by tag after recreation so its
	 * listener points at this instance.
	 */
	private PerformCreditCardPaymentDialogFragment mPerformPaymentDialog;

	@Inject
	MessageBus messageBus;

	@Inject
	AnalyticsTracker omnitureTracker;

	@Inject
	public AnalyticsApi ga;

	@Inject
	public PaymentApi paymentClient;

	@Inject
	public Application appContext;

	@InjectView(R.id.partial_payment_edit_text)
	public EditText partialPaymentEditText;

	@InjectView(R.id.card_number_edit_text)
	public EditText cardNumberEditText;

	@InjectView(R.id.card_nickname_edit_text)
	public EditText cardNicknameEditText;

	@InjectView(R.id.expiry_month_edit_text)
	public EditText expMonthEditText;

	@InjectView(R.id.expiry_year_edit_text)
	public EditText yearEditText;

	@InjectView(R.id.cvv_edit_text)
	public EditText cvvEditText;

	@InjectView(R.id.new_card_frame)
	public ViewGroup newCardFrame;

	@InjectView(R.id.help_button)
	ImageButton helpImageButton;

	@InjectView(R.id.select_new_or_saved_card_radiogroup)
	RadioGroup selectSavedOrNewCardRadioGroup;

	@InjectView(R.id.new_card_radiobutton)
	RadioButton newCardRadioButton;

	@InjectView(R.id.save_card_checkbox)
	CheckBox saveCardCheckBox;

	@InjectView(R.id.saved_card_radiobutton)
	RadioButton savedCardRadioButton;

	@InjectView(R.id.saved_card_spinner)
	Spinner savedCardSpinner;

	@InjectView(R.id.totalPayableText)
	FieldTextView totalPaymentTextView;

	@InjectView(R.id.surchargeText)
	FieldTextView surchargeTextView;

	@InjectView(R.id.minAmount)
	TextView minAmountDueText;

	@InjectView(R.id.saved_card_frame)
	public ViewGroup savedCardFrame;

	@Inject
	RequestDispatcher httpStack;

	private CreditCardDropDownAdapter savedCardItemAdapter;
	/**
	 * Bill being paid. bindResponse, updateScheduledInfo and onPaymentDateChanged dereference it
	 * without a check, so the arguments or the saved state must supply it.
	 */
	private Bill mBillItem;
	/**
	 * Null until setPaymentDate or a date-change event sets it; passed to the bill's lowest-amount
	 * calculations and to the confirmation dialog.
	 */
	private DateTime mPaymentDate;
	/**
	 * Entered amount in cents, re-read from the amount field each time the surcharge display is
	 * refreshed and again on submission.
	 */
	private int mPaymentAmount;
	/**
	 * Surcharge in cents; updateAmountViews shows it and adds it to the total, and
	 * onExecutePayment hands it to the confirmation dialog.
	 */
	public int mSurchargeAmount;
	private PaymentInstrument mSelectedPaymentInstrument;
	/**
	 * Set true once revalidateFields has checked a non-empty card number; only a true value is
	 * written to the saved state.
	 */
	public boolean mHasBeenRevalidated;
	/**
	 * While true, setAmountPayable leaves the amount field untouched; kept across recreation.
	 */
	public boolean userHasModifiedPaymentAmount;

	private PaymentInstruments mPaymentInstruments;
	/**
	 * Maps each type name to its type, built at the end of onCreate; if two types share a name,
	 * the later one wins. cardType uses it to turn a saved or detected card's type name into a
	 * type.
	 */
	private Map<String, PaymentInstrumentType> paymentInstrumentTypesByName;
	private ArrayList<PaymentInstrumentType> allPaymentInstrumentTypes;
	private AcceptedPaymentInstrumentTypes acceptedPaymentInstrumentTypes;
	/**
	 * Built from all types plus the accepted subset; it answers isAccepted for icon greying, the
	 * card-number validator, checkPaymentEnabled and submission.
	 */
	private PaymentInstrumentSelector acceptedCards;
	/**
	 * Validators keyed by view id, filled in onViewCreated; an id with no entry validates to an
	 * empty error list.
	 */
	private Map<Integer, List<Validator>> textFieldValidators;

	private CardTypeDetector cardUtils;

	public static final String SAVE_CARD_CHECKED = "saveCardChecked";

	public static final String SAVE_CARD_ENABLED = "saveCardEnabled";

	public static final String TAG = "creditCardPaymentMethodFragment";

	/**
	 * Becomes true only after the spinner has received the saved cards, so checkPaymentEnabled
	 * reads a spinner item only when one can exist.
	 */
	private boolean isCreditCardDataBinded = false;

	/**
	 * Stays false until onViewCreated has finished binding. This makes
	 * updateSurchargeAndTotalPaymentDisplay a no-op for calls made while the fields are being
	 * filled during setup.
	 */
	private boolean checkSurharge = false;

	/**
	 * The bundle keys written here must match those read in onCreate; onSaveInstanceState reuses
	 * the same keys for recreation.
	 */
	public static CreditCardPaymentMethodFragment newInstance(Bill billItem,
			PaymentInstruments paymentInstruments,
			ArrayList<PaymentInstrumentType> paymentInstrumentTypeList,
			AcceptedPaymentInstrumentTypes acceptedPaymentInstrumentTypeList) {
		CreditCardPaymentMethodFragment fragment = new CreditCardPaymentMethodFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("billItem", billItem);
		bundle.putParcelable("paymentInstruments",
				paymentInstruments);
		bundle.putParcelableArrayList("paymentInstrumentTypeList",
				paymentInstrumentTypeList);
		bundle.putParcelable(
				"acceptedPaymentInstrumentTypeList",
				acceptedPaymentInstrumentTypeList);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * On first creation every value comes from the arguments. On recreation each key is read only
	 * if present, so values onSaveInstanceState skipped, such as a zero amount, keep their
	 * defaults. Both branches dereference acceptedPaymentInstrumentTypes, so the accepted list
	 * must be supplied. The adapter's restoreState runs only on recreation.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both branches replace this list. In the restore branch, a missing key leaves this empty
		// list, so the name map below is simply empty.
		allPaymentInstrumentTypes = new ArrayList<PaymentInstrumentType>();
		cardUtils = new CardTypeDetector();

		this.setHasOptionsMenu(true);
		if (savedInstanceState == null) {
			mBillItem = argument("billItem");
			mPaymentInstruments = argument("paymentInstruments");
			allPaymentInstrumentTypes = argumentList("paymentInstrumentTypeList");
			acceptedPaymentInstrumentTypes = argument("acceptedPaymentInstrumentTypeList");

			// The adapter starts with an empty list; bindPaymentInstruments fills it once the
			// views exist.
			acceptedCards = new PaymentInstrumentSelector(
					allPaymentInstrumentTypes,
					acceptedPaymentInstrumentTypes.paymentInstrumentTypes);
			savedCardItemAdapter = new CreditCardDropDownAdapter(appContext,
					new ArrayList<CreditCardPaymentInstrument>(),
					acceptedCards);
		} else {
			if (savedInstanceState.containsKey("billItem")) {
				mBillItem = savedInstanceState.getParcelable("billItem");
			}

			if (savedInstanceState.containsKey("paymentDate")) {
				mPaymentDate = (DateTime) savedInstanceState
						.getSerializable("paymentDate");
			}

			if (savedInstanceState.containsKey("paymentAmount")) {
				mPaymentAmount = savedInstanceState.getInt("paymentAmount");
			}

			if (savedInstanceState.containsKey("surchargeAmount")) {
				mSurchargeAmount = savedInstanceState.getInt("surchargeAmount");
			}

			if (savedInstanceState.containsKey("paymentInstrument")) {
				mSelectedPaymentInstrument = savedInstanceState.getParcelable("paymentInstrument");
			}

			if (savedInstanceState.containsKey("validated")) {
				mHasBeenRevalidated = savedInstanceState.getBoolean("validated");
			}

			if (savedInstanceState.containsKey("paymentInstruments")) {
				mPaymentInstruments = (PaymentInstruments) savedInstanceState
						.getParcelable("paymentInstruments");
			}

			if (savedInstanceState
					.containsKey("paymentInstrumentTypeList")) {
				allPaymentInstrumentTypes = savedInstanceState
						.getParcelableArrayList("paymentInstrumentTypeList");

			}

			if (savedInstanceState
					.containsKey("acceptedPaymentInstrumentTypeList")) {
				acceptedPaymentInstrumentTypes = savedInstanceState
						.getParcelable("acceptedPaymentInstrumentTypeList");

			}
			if (savedInstanceState.containsKey("userHasModifiedPaymentAmount")) {
				userHasModifiedPaymentAmount = savedInstanceState.getBoolean("userHasModifiedPaymentAmount");
			}

			acceptedCards = new PaymentInstrumentSelector(
					allPaymentInstrumentTypes,
					acceptedPaymentInstrumentTypes.paymentInstrumentTypes);
			savedCardItemAdapter = new CreditCardDropDownAdapter(appContext,
					new ArrayList<CreditCardPaymentInstrument>(),
					acceptedCards);
			savedCardItemAdapter.restoreState(savedInstanceState);
		}

		// Rebuilt on every creation rather than saved, because it derives entirely from
		// allPaymentInstrumentTypes.
		paymentInstrumentTypesByName = new HashMap<String, PaymentInstrumentType>();
		for (PaymentInstrumentType p : allPaymentInstrumentTypes) {
			paymentInstrumentTypesByName.put(p.name, p);
		}
	}

	/**
	 * Returns null when the fragment has no arguments bundle, so callers must expect null as well
	 * as a missing key.
	 */
	private <T extends Parcelable> ArrayList<T> argumentList(String p) {
		return (getArguments() == null) ? null : getArguments()
				.<T> getParcelableArrayList(p);
	}

	/**
	 * The cast is unchecked, so asking for the wrong type fails only where the result is first
	 * used as that type.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Parcelable> T argument(String p) {
		return (getArguments() == null) ? null : (T) getArguments()
				.getParcelable(p);
	}

	/**
	 * After recreation, existing dialogs still hold listeners from the old instance. This
	 * reattaches the alert dialog by its tag and the confirmation dialog by its tag before any of
	 * them can call back.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.credit_card_payment_method_fragment, null);

		FragmentManager fm = getActivity().getSupportFragmentManager();

		AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);

		mPerformPaymentDialog = (PerformCreditCardPaymentDialogFragment) fm
				.findFragmentByTag("CREDITCARD_PERFORM_PAYMENT_DIALOG");

		if (mPerformPaymentDialog != null) {
			mPerformPaymentDialog.setListener(this);
		}

		// When the selector has no selectable types, the error text comes from the primary code,
		// falling back to the summary run through the label formatter. If both are absent,
		// ifPresent binds nothing.
		if (!(acceptedCards.selectableTypes instanceof NonEmpty)) {
			acceptedPaymentInstrumentTypes.primaryCode.or(
					acceptedCards.summary.map(new PaymentLabelFormatter(this))).ifPresent(
					new ErrorTextBinder(this, view));
		}

		return view;
	}

	/**
	 * The order matters. Validators exist before the listeners that use them.
	 * bindPaymentInstruments fills the adapter before bindResponse restores a spinner selection or
	 * updateScheduledInfo searches the adapter. The radio-group listener is attached last, so the
	 * programmatic checks made during binding do not trigger it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		textFieldValidators = new HashMap<Integer, List<Validator>>();
		// Card number must pass the card check, be non-empty, and be of an accepted type; the last
		// validator carries the invalid-card-type message.
		textFieldValidators.put(cardNumberEditText.getId(), Arrays.asList(
				(Validator) new CreditCardValidator(),
				new NotEmptyValidator(),
				new PaymentNameMatcher(acceptedCards, getResources()
						.getString(
								R.string.invalid_cardtype_selected))));

		// Month must be a number from 1 to 12 and, combined with the year field it is given, must
		// not lie in the past.
		textFieldValidators.put(expMonthEditText.getId(), Arrays.asList(
				(Validator) new NotEmptyValidator(), new NumericValidator(),
				new NumericRangeValidator(1, 12), new NotPastDayValidator(
						yearEditText)));

		// Year is entered as two digits, so the range is 0 to 99 before the expiry-year check.
		textFieldValidators.put(yearEditText.getId(), Arrays.asList(
				(Validator) new NotEmptyValidator(), new NumericValidator(),
				new NumericRangeValidator(0, 99), new ExpiryYearValidator()));

		textFieldValidators.put(cvvEditText.getId(),
				Arrays.asList((Validator) new NotEmptyValidator()));

		// The amount must be non-empty and within the configured maximum; the "$ " and "$"
		// prefixes are passed so a formatted value can still be checked.
		textFieldValidators.put(partialPaymentEditText.getId(), Arrays.asList(
				(Validator) new NotEmptyValidator(), new CurrencyRangeValidator(
						appContext.getResources().getInteger(
								R.integer.max_bill_payment_amount), new String[] { "$ ", "$" })));

		helpImageButton.setOnClickListener(new CardPaymentCvvHelpClickListener(this));

		cardNumberEditText.setOnFocusChangeListener(new CardPaymentCardNumberFocusListener(this));

		cardNumberEditText.addTextChangedListener(new CardPaymentCardNumberTextWatcher(this));

		expMonthEditText.setOnFocusChangeListener(new ExpiryMonthFocusListener(this));

		yearEditText.setOnFocusChangeListener(new ExpiryYearFocusListener(this));

		cvvEditText.setOnFocusChangeListener(new CardPaymentCvvFocusListener(this));

		partialPaymentEditText.addTextChangedListener(new CardPaymentPartialPaymentTextWatcher(this));
		partialPaymentEditText.setOnFocusChangeListener(new PartialPaymentFocusListener(this));

		partialPaymentEditText.setOnKeyListener(new PartialPaymentKeyListener(this));

		saveCardCheckBox.setOnCheckedChangeListener(new NicknameVisibilityListener(this));

		bindPaymentInstruments();

		bindResponse(savedInstanceState);

		selectSavedOrNewCardRadioGroup.setOnCheckedChangeListener(new PaymentSourceCheckedListener(this));

		// Multi-option bills lock the amount field so the user cannot type their own amount.
		if (mBillItem != null && mBillItem.isMultiOptionBill()) {
			disablePaymentEditText();
		}

		// Tracked only on first creation, so a rotation is not counted as a second screen view.
		if (savedInstanceState == null) {
			ga.trackScreen(this);
		}

		// Enabled only now, so surcharge lookups start after every field holds its initial value.
		checkSurharge = true;

	}

	/**
	 * Posts true and then, for a saved card whose type is not accepted, false; subscribers end on
	 * the last value. For example, a saved Amex when only Visa is accepted gives true then false,
	 * which disables payment.
	 */
	@Override
	public void checkPaymentEnabled() {
		messageBus.post(new BooleanHolder(true));
		if (savedCardFrame.getVisibility() == View.VISIBLE && isCreditCardDataBinded) {
			CreditCardPaymentInstrument cardPaymentInstrument = (CreditCardPaymentInstrument) savedCardSpinner
					.getSelectedItem();
			if (!acceptedCards
					.isAccepted(cardPaymentInstrument.paymentInstrumentTypeName)) {
				messageBus.post(new BooleanHolder(false));
			}
		}

	}

	private void bindPaymentInstruments() {
		// Based on the input payment instruments, I can decide whether only
		// exiting credit cards is going to be allowed or not.
		if (mPaymentInstruments != null
				&& mPaymentInstruments.getCreditCards().size() > 0) {
			savedCardRadioButton.setChecked(true);
			newCardFrame.setVisibility(View.GONE);

			savedCardItemAdapter.clear();
			savedCardItemAdapter.addAll(mPaymentInstruments.getCreditCards());
			savedCardSpinner.setAdapter(savedCardItemAdapter);
			savedCardSpinner.setOnItemSelectedListener(new CardTypeSelectedListener(this));

			// Only the first default card is selected; with no default card the spinner keeps its
			// initial position.
			for (int i = 0; i < mPaymentInstruments.getCreditCards().size(); i++) {
				if (mPaymentInstruments.getCreditCards().get(i).defaultInstrument) {
					// If this is true, make the spinner select this item
					savedCardSpinner.setSelection(i);
					break;
				}
			}

			isCreditCardDataBinded = true;
		} else {
			savedCardRadioButton.setEnabled(false);
			newCardRadioButton.setChecked(true);
			newCardFrame.setVisibility(View.VISIBLE);
		}
	}

	private void bindResponse(Bundle savedInstanceState) {
		// The full payable amount in cents becomes a two-decimal string, e.g. 12345 cents gives
		// "123.45"; Locale.US keeps the decimal point regardless of device locale.
		String total = String.format(Locale.US, "%.2f",
				(float) mBillItem.getAmountPayableInCents() / 100);
		try {
			// The minimum-due label appears only for a parsable positive amount on a single-option
			// bill; an unparsable value is logged and the label stays hidden.
			if (!StringUtils.isEmpty(mBillItem.getMinimumAmountDue())
					&& Float.parseFloat(mBillItem.getMinimumAmountDue()) > 0
					&& !mBillItem.isMultiOptionBill()) {
				String label = "Minimum amount due: "
						+ DimensionUtils.formatAmount(mBillItem
								.getMinimumAmountDue());
				minAmountDueText.setText(label);
				minAmountDueText.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException cc) {
			cc.printStackTrace();
		}
		totalPaymentTextView
				.setText(DimensionUtils.formatAmount(total));

		partialPaymentEditText.setFilters(new InputFilter[] {
				new CurrencyInputFilter(),
				new SurrogateAwareLengthFilter() });

		// On first creation the amount defaults to the lowest payable for the current payment
		// date, which may still be null. updateScheduledInfo may then replace it with a scheduled
		// amount and card.
		if (savedInstanceState == null) {
			saveCardCheckBox.setChecked(false);
			partialPaymentEditText.setText(mBillItem
					.getLowestAmountPayableWithoutNegetiveValues(mPaymentDate));
			updateScheduledInfo();
		} else {
			// Each restored field falls back to empty text when its key is missing, and the
			// spinner falls back to index 0.
			cardNumberEditText
					.setText(savedInstanceState.containsKey("cardNumberEditText") ? savedInstanceState
							.getString("cardNumberEditText") : "");
			partialPaymentEditText
					.setText(savedInstanceState
							.containsKey("partialPaymentEditText") ? savedInstanceState
							.getString("partialPaymentEditText") : "");
			expMonthEditText
					.setText(savedInstanceState
							.containsKey("expMonthEditText") ? savedInstanceState
							.getString("expMonthEditText") : "");
			yearEditText
					.setText(savedInstanceState.containsKey("yearEditText") ? savedInstanceState
							.getString("yearEditText") : "");
			cvvEditText
					.setText(savedInstanceState.containsKey("cvvEditText") ? savedInstanceState
							.getString("cvvEditText") : "");
			cardNicknameEditText
					.setText(savedInstanceState
							.containsKey("cardNicknameEditText") ? savedInstanceState
							.getString("cardNicknameEditText") : "");
			saveCardCheckBox
					.setChecked(savedInstanceState.getBoolean(SAVE_CARD_CHECKED));
			saveCardCheckBox.setEnabled(savedInstanceState
					.getBoolean(SAVE_CARD_ENABLED));
			savedCardSpinner
					.setSelection(savedInstanceState
							.containsKey("selectedCardIndex") ? savedInstanceState
							.getInt("selectedCardIndex") : 0);
			// Runs after the texts are restored so the error badges and card icon reappear for
			// whatever the user had typed.
			revalidateFields();
		}
	}

	/**
	 * The detected type picks a coloured or greyed icon, greyed when not accepted. Any name
	 * outside the four listed leaves the icon at 0, which is passed on with the show flag.
	 */
	public final void showCardTypeIcon(boolean show) {
		String name = CardTypeDetector.detectCardType(cardNumberEditText
				.getText().toString());
		boolean accepted = acceptedCards.isAccepted(name);
		int showIcon = 0;

		switch (name) {
		case "Visa":
			showIcon = accepted ? R.drawable.form_visa
					: R.drawable.form_visa_greyed_out;
			break;
		case "MasterCard":
			showIcon = accepted ? R.drawable.form_mc
					: R.drawable.form_mc_greyed_out;
			break;
		case "Diners":
			showIcon = accepted ? R.drawable.form_diners
					: R.drawable.form_diners_greyed_out;
			break;
		case "Amex":
			showIcon = accepted ? R.drawable.form_amex
					: R.drawable.form_amex_greyed_out;
			break;
		}

		DialogUtils.setFieldIcon(cardNumberEditText, showIcon, show);
	}

	/**
	 * Looks up the validators by view id. A field with none registered, such as the nickname,
	 * returns an empty list and its icon is not touched.
	 */
	public final List<String> validateField(EditText editText) {
		List<Validator> list = textFieldValidators.get(editText.getId());
		return (list == null) ? Collections.<String> emptyList()
				: validateField(editText, list.toArray(new Validator[list
						.size()]));
	}

	/**
	 * With no errors the field icon is cleared. Otherwise the field is tagged "in_error" and given
	 * the warning badge. The errors are returned so callers can build a message.
	 */
	private List<String> validateField(EditText editText, Validator[] list) {
		new ValidationUtils();
		List<String> inputValidationErrorList = ValidationUtils
				.validate(editText, list, true);
		if (inputValidationErrorList.size() == 0) {
			DialogUtils.setFieldIcon(editText, 0, false);
		} else {
			editText.setTag("in_error");
			DialogUtils.setFieldIcon(editText, R.drawable.warning_badge, true);
		}
		return inputValidationErrorList;
	}

	/**
	 * Only the first scheduled payment is used, and only when it has both a date and an instrument
	 * id. The amount is then filled from its cents even if no saved card matches, e.g. 2550
	 * becomes formatDollars(25.5).
	 */
	private void updateScheduledInfo() {
		if (mBillItem.isScheduled()) {
			BillScheduledPayment scheduledPayment = mBillItem.scheduledPayments
					.get(0);
			String scheduledDate = scheduledPayment.scheduledDate;
			String instrumentId = scheduledPayment.paymentInstrumentId;
			int paymentAmount = scheduledPayment.amount;
			if (!StringUtils.isEmpty(scheduledDate)
					&& !StringUtils.isEmpty(instrumentId)) {
				for (CreditCardPaymentInstrument instrument : mPaymentInstruments
						.getCreditCards()) {
					if (instrument.paymentInstrumentId.equals(instrumentId)) {
						setActiveCreditCardInstrument(instrument);
						break;
					}
				}
				partialPaymentEditText
						.setText(DimensionUtils
								.formatDollars(paymentAmount / 100f));
			}

		}
	}

	/**
	 * Searches the adapter by instrument id rather than by object identity, because the scheduled
	 * card comes from the instrument list, not the adapter. No match leaves the spinner selection
	 * unchanged and is only logged.
	 */
	private void setActiveCreditCardInstrument(
			CreditCardPaymentInstrument paymentInstrument) {

		boolean cardFound = false;
		for (int i = 0; i < savedCardItemAdapter.getCount(); i++) {
			final CreditCardPaymentInstrument instrument = savedCardItemAdapter
					.getInstrument(i);
			if (paymentInstrument.paymentInstrumentId
					.equals(instrument.paymentInstrumentId)) {
				savedCardSpinner.setSelection(i);
				Logger.debug("Selected credit card '%s' in spinner",
						instrument.maskedCCNumber);
				cardFound = true;
				break;
			}
		}
		if (!cardFound) {
			Logger.debug("Credit card '%s' not found in spinner. No selection made.",
					paymentInstrument.maskedCCNumber);
		}
	}

	/**
	 * The card number is rechecked without the accepted-type validator, and the type icon is
	 * updated only when that check passes. The other fields go through their mapped validators.
	 * Empty fields are skipped so restored blanks get no badges.
	 */
	private void revalidateFields() {
		if (cardNumberEditText.getText() != null && !StringUtils.isEmpty(cardNumberEditText.getText().toString())) {
			mHasBeenRevalidated = true;

			List<String> inputValidationErrorList = validateField(
					cardNumberEditText, new Validator[] {
							new CreditCardValidator(), new NotEmptyValidator() });

			if (inputValidationErrorList == null
					|| inputValidationErrorList.size() == 0) {
				showCardTypeIcon(false);
			}
		}

		if (expMonthEditText.getText() != null && !StringUtils.isEmpty(expMonthEditText.getText().toString())) {
			validateField(expMonthEditText);
		}

		if (yearEditText.getText() != null && !StringUtils.isEmpty(yearEditText.getText().toString())) {
			validateField(yearEditText);
		}

		if (cvvEditText.getText() != null && !StringUtils.isEmpty(cvvEditText.getText().toString())) {
			validateField(cvvEditText);
		}
	}

	/**
	 * With the saved-card option chosen, the type comes from the spinner item's type name.
	 * Otherwise it is detected from the typed number. An "Invalid" detection, an unknown name, an
	 * empty number or no spinner item all give absent.
	 */
	public final Maybe<PaymentInstrumentType> cardType() {
		Maybe<PaymentInstrumentType> m = Maybe.absent();
		if (savedCardRadioButton.isChecked()) {
			CreditCardPaymentInstrument item = (CreditCardPaymentInstrument) savedCardSpinner
					.getSelectedItem();
			if (item != null) {
				m = Maybe.fromNullable(paymentInstrumentTypesByName
						.get(item.paymentInstrumentTypeName));
			}
		} else if (cardNumberEditText.getText().length() > 0) {
			String typeName = CardTypeDetector.detectCardType(cardNumberEditText.getText().toString());
			m = "Invalid".equals(typeName) ? Maybe.<PaymentInstrumentType> absent() : Maybe
					.fromNullable(paymentInstrumentTypesByName
							.get(typeName));
		}
		return m;
	}

	/**
	 * Does nothing until onViewCreated has finished. Otherwise it re-reads the amount, then runs
	 * resetSurcharge when the type is absent or the fetch function for this bill and amount when
	 * it is present.
	 */
	public final void updateSurchargeAndTotalPaymentDisplay(
			final Maybe<PaymentInstrumentType> pInstrumentType) {

		if (checkSurharge) {
			mPaymentAmount = getEnteredPaymentAmountInCents();

			Unit unit = Unit.instance();
			Outcome r = (pInstrumentType instanceof Just) ? Outcome.success(pInstrumentType.get())
					: Outcome.error(unit);

			r.handle(resetSurcharge, updateSurcharge(mBillItem, mPaymentAmount));

			// The title view belongs to the activity layout and may not exist. When present it is
			// black for no type or an enabled type, and grey for a type the enabled filter
			// rejects.
			TextView totalText = (TextView) getActivity().findViewById(R.id.textTitlePayAmount);

			if (totalText != null) {
				totalText.setTextColor(getActivity().getResources().getColor(

				pInstrumentType
						.map(acceptedCards.enabledFilter)
						.or(Boolean.TRUE) ? R.color.text_black
						: R.color.text_grey));
			}
		}
	}

	/**
	 * One reset function serves every call, while updateSurcharge builds a new fetch function each
	 * time so it captures the current bill and amount.
	 */
	private Function<Unit, Unit> resetSurcharge = new SurchargeResetFunction(this);

	private Function<PaymentInstrumentType, Unit> updateSurcharge(
			Bill billItem, int amount) {
		return new SurchargeFetchFunction(this, billItem, amount);
	}

	/**
	 * Float division keeps the cents, e.g. 1999 gives 19.99 rather than 19.
	 */
	private float toDollars(int cents) {
		return (float) cents / 100;
	}

	/**
	 * Surcharge and total are shown together or hidden together, depending only on the surcharge.
	 * For example, 5000 payment plus 75 surcharge shows 0.75 and 50.75, while a zero surcharge
	 * hides both.
	 */
	public final void updateAmountViews() {
		surchargeTextView.setText(DimensionUtils.formatDollars(toDollars(mSurchargeAmount)));
		totalPaymentTextView.setText(DimensionUtils
				.formatDollars(toDollars(mPaymentAmount + mSurchargeAmount)));
		final int visibility = (mSurchargeAmount > 0) ? View.VISIBLE
				: View.GONE;
		surchargeTextView.setVisibility(visibility);
		totalPaymentTextView.setVisibility(visibility);
	}

	/**
	 * Dollar signs, commas and spaces are stripped before parsing, and the result is rounded
	 * rather than truncated, e.g. "$1,234.56" gives 123456 and "0.29" gives 29 despite float
	 * error. Empty or unparsable text gives 0.
	 */
	private int getEnteredPaymentAmountInCents() {
		try {
			return (partialPaymentEditText == null || StringUtils
					.isEmpty(partialPaymentEditText.getText())) ? 0
					: Math.round(Float.parseFloat(StringUtils.removeChars(partialPaymentEditText
							.getText().toString(), new char[] { '$', ',', ' ' })) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * When the data carries the error code that onError copied from the response body, the failure
	 * dialog's button 1048576 navigates away and button 1 only dismisses. For any other failure,
	 * button 1 retries through onExecutePayment. data must not be null.
	 */
	@Override
	public void onButtonDialogClick(Dialog dialog, String tag, int button,
			Bundle data) {
		if (data.get("errorCode") != null
				&& data.get("errorCode").equals("EC_PR_0063")) {
			if (tag.equals(DIALOG_PAYMENT_FAILURE)) {
				if (button == 1048576) {
					returnToMailView();
				}
			}

			if (tag.equals(DIALOG_PAYMENT_FAILURE)
					&& button == 1) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		} else if (tag.equals(DIALOG_PAYMENT_FAILURE)
				&& button == 1) {
			onExecutePayment();
		}

	}

	/**
	 * The hosting activity must implement ActivityHost, otherwise the cast throws.
	 */
	private void returnToMailView() {
		((ActivityHost) getActivity()).getUIController().navigate(2,
				true, new PopBackStackCallback(this));
	}

	/**
	 * Asks the dispatcher to cancel this fragment's requests so their callbacks do not reach views
	 * that are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (httpStack != null) {
			httpStack.cancelAll(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * A new card is checked field by field and a saved card only for acceptance. The amount is
	 * always checked with its own messages. Errors are collected as " - message" lines. The
	 * instrument is built even when invalid and stored, but an invalid form only shows the error
	 * dialog.
	 */
	@Override
	public void onExecutePayment() {
		DialogUtils.hideKeyboard(appContext, getView());

		boolean valid = true;
		String errorMessage = "";

		if (!savedCardRadioButton.isChecked()) {

			for (EditText editText : new EditText[] { cardNumberEditText,
					expMonthEditText, yearEditText, cvvEditText }) {
				List<String> inputValidationErrorList = validateField(editText);

				if (inputValidationErrorList != null
						&& inputValidationErrorList.size() > 0) {
					StringBuilder errors = new StringBuilder();
					for (String error : inputValidationErrorList) {
						errors.append(" - ").append(error).append("\n");
					}
					errorMessage += errors.toString();
					valid = false;
				}
			}

		} else {
			CreditCardPaymentInstrument cardPaymentInstrument = (CreditCardPaymentInstrument) savedCardSpinner
					.getSelectedItem();
			// This assignment replaces the still-empty message, so the amount errors appended
			// below follow it.
			if (!acceptedCards.isAccepted(cardPaymentInstrument.paymentInstrumentTypeName)) {

				errorMessage = " - " + getResources().getString(
						R.string.invalid_cardtype_selected);
				valid = false;
			}
		}

		NotEmptyValidator notEmptyValidator = new NotEmptyValidator();
		notEmptyValidator.text = "Amount to pay cannot be zero";
		// The range message uses the configured maximum, e.g. a resource value of 5000 would read
		// "between $0.01 and $5000.00".
		CurrencyRangeValidator currencyRangeValidator = new CurrencyRangeValidator(
				appContext.getResources().getInteger(R.integer.max_bill_payment_amount), new String[] { "$ ", "$" });
		currencyRangeValidator.text = String.format(
				"Amount to pay should be between $0.01 and $%d.00",
				appContext.getResources().getInteger(R.integer.max_bill_payment_amount));

		List<String> inputValidationErrorList = validateField(
				partialPaymentEditText,
				new Validator[] { notEmptyValidator, currencyRangeValidator });

		if (inputValidationErrorList != null
				&& inputValidationErrorList.size() > 0) {
			for (String error : inputValidationErrorList) {
				errorMessage += " - " + error + "\n";
			}
			valid = false;
		}

		CreditCardPaymentInstrument instrument;
		if (savedCardRadioButton.isChecked()) {
			instrument = (CreditCardPaymentInstrument) savedCardSpinner.getSelectedItem();
		} else {
			instrument = new CreditCardPaymentInstrument();
			instrument.cardNumber = cardNumberEditText.getText().toString();
			instrument.cvv = cvvEditText.getText().toString();
			instrument.expiryMonth = expMonthEditText.getText().toString();
			instrument.expiryYear = yearEditText.getText().toString();

			// save a nickname
			instrument.nickName = cardNicknameEditText.getText().toString();

			instrument.paymentInstrumentTypeName = CardTypeDetector.detectCardType(instrument.cardNumber);

			// A new card becomes the default only when the user has no saved instruments.
			instrument.defaultInstrument = mPaymentInstruments == null || mPaymentInstruments.isEmpty();
		}

		mSelectedPaymentInstrument = instrument;

		mPaymentAmount = getEnteredPaymentAmountInCents();

		// For example, 2000 cents entered against a lowest payable of 2500 sets the flag for the
		// confirmation dialog.
		final boolean isBelowLowestAmountPayable = mPaymentAmount < mBillItem
				.getLowestAmountPayableInCents(mPaymentDate);

		if (!valid) {
			DialogUtils
					.showErrorDialog(getActivity(),
							"Error", errorMessage, null);

		} else {
			FragmentManager fm = getActivity().getSupportFragmentManager();

			// A dialog is built only when none is attached. If one is already showing, a repeated
			// tap neither replaces nor shows it again.
			if (mPerformPaymentDialog == null
					|| !mPerformPaymentDialog.isAdded()) {

				boolean saveCheck = false;
				// The save-card choice counts only for a new card; a saved card is always sent as
				// not to be saved.
				if (newCardRadioButton.isChecked()) {
					saveCheck = saveCardCheckBox.isChecked();

				}
				mPerformPaymentDialog = PerformCreditCardPaymentDialogFragment
						.newInstance(mBillItem, mSelectedPaymentInstrument,
								mPaymentDate, mPaymentAmount,
								mSurchargeAmount,
								isBelowLowestAmountPayable,
								saveCheck);
				mPerformPaymentDialog.setListener(this);
			}

			if (mPerformPaymentDialog != null
					&& !mPerformPaymentDialog.isAdded()) {
				mPerformPaymentDialog.show(fm,
						"CREDITCARD_PERFORM_PAYMENT_DIALOG");
			}
		}
	}

	@Override
	public void setPaymentDate(DateTime calendarDate) {
		this.mPaymentDate = calendarDate;
	}

	@Override
	public void onResponse(PaymentResponse paymentResponse) {
		// Cleared so the next payment creates a new dialog; the result itself goes to bus
		// subscribers.
		mPerformPaymentDialog = null;
		PaymentResponseEvent event = new PaymentResponseEvent(
				paymentResponse);
		messageBus.post(event);
	}

	/**
	 * Ignored once detached. A 401 status posts an unauthorized event instead of a dialog. For any
	 * other status, a body containing "errorDescription" that parses to an object supplies the
	 * message, and its errorCode goes into the dialog arguments. A parse failure keeps the raw
	 * body as the message.
	 */
	@Override
	public void onError(int statusCode, String errorCode, String errorMessage) {
		if (getActivity() != null) {
			omnitureTracker.trackError("Bill Payment",
					"Pay with credit card", "Payment failed : " + errorCode);
			ga.trackEvent("UX",
					"Bill Payment Screen", "Payment Failure");

			mPerformPaymentDialog = null;

			if (statusCode == 401) {
				messageBus.post(new UnauthorizedEvent());
			} else {
				Bundle args = new Bundle();
				String message = errorMessage;

				if (!StringUtils.isEmpty(errorMessage)
						&& errorMessage.contains("errorDescription")) {
					try {
						new JsonParser();
						JsonElement jsonElement = JsonParser
								.parseString(errorMessage);

						if (jsonElement != null
								&& jsonElement instanceof JsonObject
								&& jsonElement.getAsJsonObject().has(
										"errorDescription")) {
							message = jsonElement.getAsJsonObject()
									.get("errorDescription").getAsString();

							if (jsonElement.getAsJsonObject().get("errorCode") != null) {
								args.putString("errorCode", jsonElement
										.getAsJsonObject().get("errorCode").getAsString());
							}
						}
					} catch (JsonParseException jpe) {

					}
				}

				// The errorCode parameter is applied after the body was parsed, so these fixed
				// texts override any extracted description. For rules failures the extracted
				// message is tracked before it may be mapped.
				if (!StringUtils.isEmpty(errorCode)) {
					if (errorCode.equalsIgnoreCase("EC_PC_0002")) {
						message = "Card nickname already exists.";
					} else if (errorCode
							.equalsIgnoreCase("PAYMENT_RULES_FAILED")) {
						omnitureTracker.trackError("Bill Payment",
								"Pay with credit card", message);
						if ("payment.rules.payExactAmount".equals(message)) {
							message = "Please pay exact amount.";
						}
					}
				}

				// The fixed sentence always leads; the detail follows after a blank line only when
				// one is known.
				StringBuilder messageBuilder = new StringBuilder(
						"Unfortunately your payment could not be processed.");

				if (!StringUtils.isEmpty(message)) {
					messageBuilder.append("\r\n\r\n").append(message);
				}

				DialogUtils.showDialog(
						getActivity().getSupportFragmentManager(),
						DIALOG_PAYMENT_FAILURE, "Payment unsuccessful",
						messageBuilder.toString(),
						16777216, args, this);
			}
		}
	}

	/**
	 * Called only while registered with the bus. A payment date other than today forces the
	 * save-card box checked and locks it. The amount field is reset even if the user edited it:
	 * the after-due-date amount past the due date, otherwise the full payable amount.
	 */
	@Subscribe2
	public void onPaymentDateChanged(ModelHolder ce) {

		mPaymentDate = ce.model;

		if (DateUtils.isToday(ce.model)) {
			saveCardCheckBox.setEnabled(true);
		} else {
			saveCardCheckBox.setChecked(true);
			saveCardCheckBox.setEnabled(false);
		}

		String payableAmount = ce.model.isAfter(mBillItem
				.getDueDate()) ? mBillItem.getAmountPayable(true) : String
				.format(Locale.US, "%.2f", (float) mBillItem.getAmountPayableInCents() / 100);
		partialPaymentEditText.setText(payableAmount);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (messageBus != null) {
			// Paired with the unregister in onPause, so no events reach a fragment that is not in
			// the foreground.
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

	/**
	 * A zero amount, zero surcharge and false revalidation flag are not written, matching
	 * onCreate's containsKey checks, which then keep their defaults. The adapter's current
	 * instruments are written as an array under their own key.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		if (mBillItem != null) {
			bundle.putParcelable("billItem", mBillItem);
		}

		if (mPaymentDate != null) {
			bundle.putSerializable("paymentDate", mPaymentDate);
		}

		if (mPaymentAmount > 0) {
			bundle.putInt("paymentAmount", mPaymentAmount);
		}

		if (mSurchargeAmount > 0) {
			bundle.putInt("surchargeAmount", mSurchargeAmount);
		}

		if (mSelectedPaymentInstrument != null) {
			bundle.putParcelable("paymentInstrument",
					mSelectedPaymentInstrument);
		}

		if (mHasBeenRevalidated) {
			bundle.putBoolean("validated", mHasBeenRevalidated);
		}

		if (mPaymentInstruments != null) {
			bundle.putParcelable("paymentInstruments",
					mPaymentInstruments);
		}

		if (allPaymentInstrumentTypes != null) {
			bundle.putParcelableArrayList("paymentInstrumentTypeList",
					allPaymentInstrumentTypes);
		}

		if (acceptedPaymentInstrumentTypes != null) {
			bundle.putParcelable("acceptedPaymentInstrumentTypeList",
					acceptedPaymentInstrumentTypes);
		}

		if (saveCardCheckBox != null) {
			bundle.putBoolean(SAVE_CARD_ENABLED, saveCardCheckBox.isEnabled());
			bundle.putBoolean(SAVE_CARD_CHECKED, saveCardCheckBox.isChecked());
		}

		bundle.putBoolean("userHasModifiedPaymentAmount", userHasModifiedPaymentAmount);

		if (savedCardItemAdapter != null) {
			CreditCardDropDownAdapter adapter = savedCardItemAdapter;
			if (bundle != null) {
				bundle.putParcelableArray("data_creditCardDropDownAdapter",
						adapter.instruments.toArray(new CreditCardPaymentInstrument[adapter.instruments.size()]));
			}
		}
	}

	/**
	 * Leaves the amount alone once the user has changed it, and before the view exists.
	 */
	@Override
	public void setAmountPayable(String amount) {
		if (partialPaymentEditText != null && !userHasModifiedPaymentAmount) {
			partialPaymentEditText.setText(amount);
		}
	}

	/**
	 * Safe to call before the view exists, since it checks the field first; onViewCreated calls it
	 * for multi-option bills.
	 */
	@Override
	public void disablePaymentEditText() {
		if (partialPaymentEditText != null) {
			partialPaymentEditText.setEnabled(false);
		}
	}

	/**
	 * Unlike setAmountPayable, this overwrites the amount even after the user has edited it.
	 */
	@Override
	public void setPaymentEditText(String editedText) {
		if (partialPaymentEditText != null) {
			partialPaymentEditText.setText(editedText);
		}
	}

}
