/*
 * Collects a bill payment's amount and a bank account, which is either a saved account picked from
 * a spinner or a new one typed into a form, then validates them and starts one of two payment
 * paths. The expanded section decides the path: a direct bank-account payment through a
 * confirmation dialog, or a POLi internet-banking payment in a web fragment. State comes from the
 * fragment arguments or the saved bundle in onCreate, and the view callbacks then bind widgets,
 * validators and listeners. Amounts are held in cents. Results return through the ValueCallback
 * methods and through @Subscribe handlers that are registered only between onResume and onPause.
 * The fragment posts BooleanHolder events so other screens can enable or disable paying.
 */
package au.com.brasazo.ui.bill;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.DDRSAResult;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.models.PoliRequest;
import au.com.brasazo.models.PoliResponse;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.ExpandableView;
import au.com.brasazo.ui.views.FieldTextView;
import au.com.brasazo.ui.views.eula.EULAView;
import au.com.brasazo.ui.web.HTMLViewFragment;
import au.com.brasazo.ui.web.WebFragment;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ModelHolder;
import unnamed.BooleanHolder;
import unnamed.ButtonDialogClickListener;
import unnamed.DataInvalidationManager;
import unnamed.PaymentResponseEvent;
import unnamed.CurrencyInputFilter;
import unnamed.SurrogateAwareLengthFilter;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.AccountNumberValidator;
import unnamed.SixDigitValidator;
import unnamed.CurrencyRangeValidator;
import unnamed.ValidationUtils;
import unnamed.NotEmptyValidator;
import unnamed.ValidationException;
import unnamed.Validator;
import unnamed.OnStateChangedListener;
import unnamed.EulaException;
import unnamed.PaymentFailedEvent;
import unnamed.PaymentWebViewClient;
import unnamed.ProgressDialogFactory;
import unnamed.DimensionUtils;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import unnamed.Subscribe;
import org.joda.time.DateTime;
import unnamed.Logger;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;
import unnamed.PaymentApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;
import unnamed.BankAccountAdapter;
import unnamed.SurchargeResponseListener;
import unnamed.PaymentAccountSelectedListener;
import unnamed.BackStackPopListener;
import unnamed.PoliPaymentResponseListener;
import unnamed.EulaTextWatcher;
import unnamed.PartialPaymentTextWatcher;

/**
 * Captures the user's bank account (or POLi) input for payments and reviews the transaction
 * prior to payment
 */
public class BankAccountPaymentMethodFragment extends PaymentMethodFragment 
										   implements ButtonDialogClickListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, RadioGroup.OnCheckedChangeListener, OnStateChangedListener,
										   			  ValueCallback<PaymentResponse> 
{
    public static final String TAG = "bankAccountPaymentMethodFragment";

	/**
	 * Fragment tags for the two POLi information dialogs, so each can be found again in
	 * fragmentManager.
	 */
	public static final String POLI_BANKS_DIALOG = "poliBanksDialog";
	public static final String POLI_ABOUT_DIALOG = "poliAboutDialog";

	/**
	 * Injected collaborators. The lifecycle methods null-check messageBus and httpStack before
	 * using them; the other fields are used without checks.
	 */
	@Inject			ConfigStore        appConfig;
	@Inject			Application      appContext;
	@Inject			AuthManager     authManager;
	@Inject			MessageBus       messageBus;
	/**
	 * This injected manager is used for the POLi dialogs and the POLi web fragment. Other
	 * transactions go through the activity's support fragment manager.
	 */
	@Inject			FragmentManager  fragmentManager;
	@Inject			DataInvalidationManager  dataSyncManager;	
	@Inject         PaymentApi paymentClient;
	@Inject         RequestDispatcher        httpStack;
	@Inject         AnalyticsApi		analytics;
	@Inject		    public AnalyticsTracker omnitureTracker;  
	
	/**
	 * The bill being paid. bindResponse and updateScheduledInfo dereference it without a check, so
	 * the arguments or the saved state must supply it.
	 */
	private Bill                            mBillItem;
	/**
	 * Set by validateAndDefaultFields, either to the spinner's account or to an instrument built
	 * from the form. It is handed to the confirmation dialog.
	 */
	private PaymentInstrument               mSelectedPaymentInstrument;
	
	/**
	 * Replaced by onPaymentDateChanged and setPaymentDate. It decides whether POLi is offered
	 * (today only) and the lowest amount payable.
	 */
	private DateTime						mPaymentDate;

	/**
	 * Amount to pay in cents, where 0 means empty or unparsable text. It is saved only when above
	 * zero, so a restore leaves it at 0 otherwise.
	 */
	private int                             mPaymentAmount;
	/**
	 * Surcharge in cents. It is public so code outside the class can set it. updateAmountViews
	 * shows the surcharge and total rows only when it is above zero.
	 */
	public  int                             mSurchargeAmount;
	public  EULAView                        eula;
	
	public  EditText                        partialPaymentEditText;
	
	/**
	 * Shown while the direct debit document loads in onEulaClick, and dismissed in
	 * answer(DDRSAResult).
	 */
	private ProgressDialog                  loadDDRSADialog;
	private FieldTextView                   surchargeTextView;
	private FieldTextView                   totalPaymentTextView;
	/**
	 * Confirmation dialog for a bank-account payment. It is re-found by tag after recreation and
	 * cleared in onResponse and onError, so the next attempt builds a fresh one.
	 */
	private PerformBankAccountPaymentDialogFragment mPerformPaymentDialog;
	
	/**
	 * Created in onCreate before the saved state is read, because initialiseSavedInstanceState
	 * refills it.
	 */
	private BankAccountAdapter              mSavedCardItemAdapter;
	private PaymentInstruments              mPaymentInstruments;
	
	private EditText                        firstNameText;
	private EditText                        lastNameText;
	private EditText                        bsbEditText;
	private EditText                        accountNumberText;
	private EditText                        accountNameText;
	private EditText                        accountNicknameEditText;
	private TextView                        minAmountDueText;

	/**
	 * Maps each input widget to the validators validateField runs on it. The keys are the widget
	 * instances, so createEditTextValidations must run after each new view is inflated.
	 */
	private final Map<EditText, Validator[]> validations = new HashMap<EditText, Validator[]>();
	
	private ViewGroup                       newAccountFrame;
	private ViewGroup                       savedAccountFrame;
	private Spinner                         savedAccountSpinner;

	private RadioGroup                      selectSavedOrNewAccountRadioGroup;
	private RadioButton                     savedAccountRadioButton;
	private RadioButton                     newAccountRadioButton;
	
	private ExpandableView                  bankExpandable;
	private boolean                         mHasBeenRevalidated;
	
	private HashSet<EditText>               fieldsMarkedAsInvalid = new HashSet<EditText>();
	/**
	 * Set once the amount field gains focus. It stops setAmountPayable from overwriting what the
	 * user typed, and it survives recreation.
	 */
	private boolean                         userHasModifiedPaymentAmount;
	/**
	 * Set when the direct debit document fragment replaces this screen.
	 */
	boolean fragmentReplaced;
	
	private TextView accountNameInvalidTxt;

	private ExpandableView                  poliExpandable;
	private ImageView                       poliInfoImage;
	private TextView                        poliInternetBankingText;
	/**
	 * POLi is offered only when both flags are true and, in onPaymentDateChanged, the payment date
	 * is today.
	 */
	boolean poliEnabled;
	boolean poliAccepted;

	private View poliUiSection;

    private PaymentInstrumentType			paymentInstrumentType;

	/**
	 * Packs the inputs into arguments under the same keys initialiseArguments reads. The date is
	 * stored as a Serializable, not a Parcelable.
	 */
	public static BankAccountPaymentMethodFragment newInstance(Bill billItem, PaymentInstruments paymentInstruments, PaymentInstrumentType type, DateTime paymentDate, boolean poliAccepted, boolean poliEnabled)
	{
		BankAccountPaymentMethodFragment paymentFragment = new BankAccountPaymentMethodFragment();

		Bundle arguments = new Bundle();
		arguments.putParcelable("billItem", billItem);
		arguments.putParcelable("paymentInstruments", paymentInstruments);
		arguments.putParcelable("paymentInstrumentType", type);
		arguments.putBoolean("poliEnabled", poliEnabled);
		arguments.putBoolean("poliAccepted", poliAccepted);
		arguments.putSerializable("paymentDate", paymentDate);
		
		paymentFragment.setArguments(arguments);

		return paymentFragment;
	}

	/**
	 * The adapter is created before the branch so a restore can fill it. Arguments are read only
	 * on first creation; after recreation the saved bundle is the only source.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		mSavedCardItemAdapter = new BankAccountAdapter(appContext, new ArrayList<BankAccountPaymentInstrument>());
		
		if (savedInstanceState == null)
		{
			initialiseArguments();
		}
		else
		{
			initialiseSavedInstanceState(savedInstanceState);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_bank_account_payment_screen, null);
		initialiseUI(view);

		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		//Rebind dialogs
		AlertDialogFragment.rebind(supportFragmentManager, "APDM_DIALOG", this);

		// After recreation a confirmation dialog can still be attached under its tag. Resetting
		// its listener makes its callbacks reach this instance.
		mPerformPaymentDialog = (PerformBankAccountPaymentDialogFragment) supportFragmentManager.findFragmentByTag("BANKACCOUNT_PERFORM_PAYMENT_DIALOG");
		
		if (mPerformPaymentDialog != null) {
			mPerformPaymentDialog.setListener(this);
		}
		// Uses only the two flags here. onViewCreated later calls onPaymentDateChanged, which also
		// requires the date to be today.
		boolean active = poliEnabled && poliAccepted;
		showOrHidePoliSection(active);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		// The validators are keyed on the EditTexts, so this must follow initialiseUI. It must
		// also precede initialiseListeners, because a focus loss calls validateField.
		createEditTextValidations();
		
		// Set first and last name
		firstNameText.setText(authManager.getUserProfile().firstName);
		lastNameText.setText(authManager.getUserProfile().lastName);		
	
		// The names are filled in before the text watchers are attached, so prefilling does not
		// fire EulaTextWatcher.
		initialiseListeners();
		// Must run before bindResponse: updateScheduledInfo selects a scheduled account inside the
		// adapter that this call fills.
		bindPaymentInstruments();			
		bindResponse(savedInstanceState);
		
		// Tracks the screen only on first creation, not on rotation.
		if (savedInstanceState == null)
		{
			analytics.trackScreen(this);
		}
		
		// A multi-option bill fixes the amount, so editing is switched off.
		if (mBillItem != null && mBillItem.isMultiOptionBill())
		{
			disablePaymentEditText();
		}
		
		// Runs the date handler with the current date, so POLi visibility reflects whether the
		// payment is for today.
		onPaymentDateChanged(new ModelHolder(mPaymentDate));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

		// The begin-payment dialog opened from the bill summary is closed once this screen's
		// activity exists.
		BillSummaryFragment.BeginPaymentDialog dialog = (BillSummaryFragment.BeginPaymentDialog) getActivity().getSupportFragmentManager().findFragmentByTag("BEGIN_PAYMENT_DIALOG");		
		if (dialog != null)
	    	dialog.dismiss();
	}

	@Override
	public void onResume() 
	{
		super.onResume();

		// Registers the @Subscribe handlers only while resumed. onPause unregisters them, so bus
		// events are not delivered to a paused screen.
		if (messageBus != null) 
		{
			messageBus.register(this);
		}

		// The host must be a MainActivity, or this cast throws.
		MainActivity activity = (MainActivity) getActivity();
		activity.getUIController().setActive(false);
	}

	@Override
	public void onPause() 
	{
		super.onPause();

		if (messageBus != null) 
		{
			messageBus.unregister(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The amounts and the revalidation flag are written only when set. The adapter's accounts
		// are stored as an array so the spinner list can be rebuilt without another fetch. The
		// POLi flags are always written.
		super.onSaveInstanceState(outState);
		
		if (mBillItem != null)
		{
			outState.putParcelable("billItem", mBillItem);
		}
		
		if (mPaymentDate != null) 
		{
			outState.putSerializable("paymentDate", mPaymentDate);
		}
		
		if (mPaymentAmount > 0)
		{
			outState.putInt("paymentAmount", mPaymentAmount);
		}
		
		if (mSurchargeAmount > 0)
		{
			outState.putInt("surchargeAmount", mSurchargeAmount);
		}

		if (mSelectedPaymentInstrument != null)
		{
			outState.putParcelable("paymentInstrument", mSelectedPaymentInstrument);
		}		

		if (mHasBeenRevalidated)
		{
			outState.putBoolean("validated", mHasBeenRevalidated);
		}	
		
		if (mPaymentInstruments != null)
		{
			outState.putParcelable("paymentInstruments", mPaymentInstruments);
		}
		
		if (paymentInstrumentType != null)
		{
			outState.putParcelable("paymentInstrumentType", paymentInstrumentType);
		}

		if (mSavedCardItemAdapter != null)
		{
			Bundle bundle = outState;
			BankAccountAdapter adapter = mSavedCardItemAdapter;
			
			if (bundle != null)
			{
				BankAccountPaymentInstrument[] data = adapter.instruments.toArray(new BankAccountPaymentInstrument[adapter.instruments.size()]);
				bundle.putParcelableArray("data_bankAccountDropDownAdapter", data);
			}
		}
		
		outState.putBoolean("userHasModifiedPaymentAmount", userHasModifiedPaymentAmount);
		outState.putSerializable("fieldsMarkedAsInvalid", fieldsMarkedAsInvalid);

		outState.putBoolean("poliEnabled", poliEnabled);
		outState.putBoolean("poliAccepted", poliAccepted);
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();

		if (httpStack != null) {
			// Cancels requests queued under this fragment, so late responses cannot reach views
			// that were just destroyed.
			httpStack.cancelAll(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home (up) button behaves like back; every other item goes to the superclass.
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home: {
			getActivity().onBackPressed();
			break;
		}
		default: {
			result = super.onOptionsItemSelected(item);
			break;
		}
		}

		return result;
	}

	/*
	 * Help Methods
	 */

	private void initialiseArguments()
	{
		// Each key is checked first, so a missing argument leaves its field null. The POLi flags
		// default to false.
		Bundle arguments = getArguments();
		
		if (arguments != null)
		{
			if (arguments.containsKey("billItem"))
			{
				mBillItem = arguments.getParcelable("billItem");
			}	

			if (arguments.containsKey("paymentInstruments"))
			{
				mPaymentInstruments = arguments.getParcelable("paymentInstruments");
			}

			if (arguments.containsKey("paymentInstrumentType"))
			{
				paymentInstrumentType = arguments.getParcelable("paymentInstrumentType");
			}

			if (arguments.containsKey("paymentDate"))
			{
				mPaymentDate = (DateTime) arguments.getSerializable("paymentDate");
			}
			
			poliEnabled = arguments.getBoolean("poliEnabled", false);
			poliAccepted = arguments.getBoolean("poliAccepted", false);
		}
	}
	
	/**
	 * Mirrors onSaveInstanceState. Missing keys keep their field defaults, for example 0 cents or
	 * false.
	 */
	private void initialiseSavedInstanceState(Bundle savedInstanceState)
	{
		
		if (savedInstanceState.containsKey("billItem"))
		{
			mBillItem = savedInstanceState.getParcelable("billItem");
		}		

		if (savedInstanceState.containsKey("paymentDate"))
		{
			mPaymentDate = (DateTime) savedInstanceState.getSerializable("paymentDate");
		}	
		
		if (savedInstanceState.containsKey("paymentAmount"))
		{
			mPaymentAmount = savedInstanceState.getInt("paymentAmount");
		}		

		if (savedInstanceState.containsKey("surchargeAmount"))
		{
			mSurchargeAmount = savedInstanceState.getInt("surchargeAmount");
		}
		
		if (savedInstanceState.containsKey("paymentInstrument"))
		{
			mSelectedPaymentInstrument = savedInstanceState.getParcelable("paymentInstrument");
		}		

		if (savedInstanceState.containsKey("validated"))
		{
			mHasBeenRevalidated = savedInstanceState.getBoolean("validated");
		}
		
		if (savedInstanceState.containsKey("paymentInstruments"))
		{
			mPaymentInstruments = savedInstanceState.getParcelable("paymentInstruments");
		}
		
		if (savedInstanceState.containsKey("fieldsMarkedAsInvalid"))
		{
			fieldsMarkedAsInvalid = (HashSet<EditText>) savedInstanceState.getSerializable("fieldsMarkedAsInvalid");
		}
		
		
		if (savedInstanceState.containsKey("paymentInstrumentType"))
		{
			paymentInstrumentType = savedInstanceState.getParcelable("paymentInstrumentType");
		}
		
		if (savedInstanceState.containsKey("userHasModifiedPaymentAmount"))
		{
			userHasModifiedPaymentAmount = savedInstanceState.getBoolean("userHasModifiedPaymentAmount");
		}

		if (mSavedCardItemAdapter != null)
		{
			Bundle bundle = savedInstanceState;
			BankAccountAdapter adapter = mSavedCardItemAdapter; 
			
			if (bundle != null && bundle.containsKey("data_bankAccountDropDownAdapter"))
			{
				Parcelable[] savedData = bundle.getParcelableArray("data_bankAccountDropDownAdapter");
				
				// Change notifications are paused while the accounts are added one by one, then
				// sent once at the end.
				adapter.setNotifyOnChange(false);
				
				for (Parcelable data : savedData)
				{
					adapter.addInstrument((BankAccountPaymentInstrument) data);
				}
				
				adapter.notifyDataSetChanged();
			}
		}		
		
		// These are always present, because onSaveInstanceState writes them unconditionally.
		poliEnabled = savedInstanceState.getBoolean("poliEnabled", false);
		poliAccepted = savedInstanceState.getBoolean("poliAccepted", false);
	}

	private void initialiseUI(View view)
	{
		// Represents the editText box which holds the amount the user wants to pay
		partialPaymentEditText  = (EditText) view.findViewById(R.id.amountToPayEditText);
		// Represents surcharge amount field box
		surchargeTextView       = (FieldTextView) view.findViewById(R.id.surchargeAmountTxt);
		// Represents full payment amount field box
		totalPaymentTextView    = (FieldTextView) view.findViewById(R.id.totalPaymentAmountTxt);
		
		minAmountDueText        = (TextView) view.findViewById(R.id.minAmountDueTxt);
		//  Saved Account Input Fields 
		selectSavedOrNewAccountRadioGroup  = (RadioGroup) view.findViewById(R.id.radioGroup);
		savedAccountRadioButton            = (RadioButton) view.findViewById(R.id.savedAccountRadioBtn);
		newAccountRadioButton              = (RadioButton) view.findViewById(R.id.newAccountRadioBtn);
		savedAccountFrame                  = (ViewGroup) view.findViewById(R.id.savedAccountLayout);
		savedAccountSpinner                = (Spinner) view.findViewById(R.id.bankAccountSpinner);
		accountNameInvalidTxt              = (TextView) view.findViewById(R.id.bankAccountErrorTextView);

	    //  New Account Input Fields 
		newAccountFrame         = (ViewGroup) view.findViewById(R.id.eulaComponentView);
		firstNameText           = (EditText)view.findViewById(R.id.firstNameEditText);
		lastNameText            = (EditText)view.findViewById(R.id.lastNameEditText);
		bsbEditText             = (EditText)view.findViewById(R.id.bsbEditText);
		accountNumberText       = (EditText)view.findViewById(R.id.accountNumberEditText);
		accountNameText         = (EditText)view.findViewById(R.id.accountNameEditText);
		accountNicknameEditText = (EditText)view.findViewById(R.id.accountNicknameEditText);
		eula                    = (EULAView) view.findViewById(R.id.bankAccountEulaView);
		bankExpandable          = (ExpandableView) view.findViewById(R.id.bankExpandableView);
		
		poliExpandable          = (ExpandableView) view.findViewById(R.id.poliExpandableView);
		poliUiSection     = view.findViewById(R.id.poliUified);
				
		poliInfoImage           = (ImageView)view.findViewById(R.id.imgInfo);
		poliInternetBankingText = (TextView)view.findViewById(R.id.txtPoliInternetBanking);
		
		// Needs poliUiSection and bankExpandable, so it must follow the lookups above.
		showOrHidePoliSection(poliEnabled && poliAccepted);
		
	}

	/**
	 * When POLi is hidden, the bank section is forced open so a payment section is always
	 * available.
	 */
	private void showOrHidePoliSection(boolean show)
	{
		if(show)
		{
			poliUiSection.setVisibility(View.VISIBLE);
		}
		else
		{
			poliUiSection.setVisibility(View.GONE);
			if( ! bankExpandable.expanded)
			{
				bankExpandable.setExpanded(true, true);
			}
		}
	}

	
	
	/**
	 * One EulaTextWatcher is shared by five fields. The nickname field has neither a watcher nor a
	 * focus listener, so it is never validated on blur.
	 */
	private void initialiseListeners()
	{
		EulaTextWatcher eulaTextWatcher = new EulaTextWatcher(this);
				
		// Bank Account Fields
		firstNameText.addTextChangedListener(eulaTextWatcher);
		lastNameText.addTextChangedListener(eulaTextWatcher);
		bsbEditText.addTextChangedListener(eulaTextWatcher);
		accountNameText.addTextChangedListener(eulaTextWatcher);
		accountNumberText.addTextChangedListener(eulaTextWatcher);

		firstNameText.setOnFocusChangeListener(this);
		lastNameText.setOnFocusChangeListener(this);
		bsbEditText.setOnFocusChangeListener(this);
		accountNumberText.setOnFocusChangeListener(this);
		accountNameText.setOnFocusChangeListener(this);

		// Payment amount
		partialPaymentEditText.addTextChangedListener(new PartialPaymentTextWatcher(this));
		// Focus changes on the amount field go to onPartialPaymentEditTextFocusChange instead of
		// the generic blur validation.
		partialPaymentEditText.setOnFocusChangeListener(this);
		partialPaymentEditText.setOnKeyListener(this);

		selectSavedOrNewAccountRadioGroup.setOnCheckedChangeListener(this);

		eula.setOnTextClickListener(this);

		poliInfoImage.setOnClickListener(this);
		poliInternetBankingText.setOnClickListener(this);

		// Expandable listener on expand and collapse
		bankExpandable.setOnStateChangeListener(this);
		poliExpandable.setOnStateChangeListener(this);
	}

	/**
	 * Only EditTexts register this listener, so the cast holds. Gaining focus clears every
	 * compound drawable, which removes the error icon; losing focus revalidates the field.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v.getId() == partialPaymentEditText.getId())
		{
			onPartialPaymentEditTextFocusChange(v, hasFocus);
		}
		else
		{
			EditText inputEditText = (EditText) v;
			if (hasFocus)
			{
				inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			else
			{
				validateField(inputEditText);
			}
		}
	}

	/**
	 * Registered only on the amount field. Releasing Enter hides the keyboard and clears focus,
	 * which fires the blur path that formats, validates and re-fetches the surcharge. Returning
	 * false for other keys leaves them to normal handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean actionHandled = false;

		if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER))
		{
			DialogUtils.hideKeyboard(appContext, getView());
			
			partialPaymentEditText.clearFocus();
			actionHandled = true;
		}
		
		return actionHandled;
	}

    /**
     * A saved account posts an enable state based on its name check. The new-account form always
     * posts true, because its fields are validated only when paying. The two frames swap
     * visibility.
     */
    @Override
	public void onCheckedChanged(RadioGroup group, int viewId)
	{
		boolean savedAccountSelected = viewId == savedAccountRadioButton.getId();

		// If a saved account has been selected perform
		// a revalidation of the selected bank account's name
		if (savedAccountSelected)
		{
			validateAccountSelection ();
		}
		else
		{
			messageBus.post(new BooleanHolder(true));
		}

		savedAccountFrame.setVisibility(savedAccountSelected ? View.VISIBLE : View.GONE);
		newAccountFrame.setVisibility(savedAccountSelected ? View.GONE : View.VISIBLE);
	}

	/**
	 * Strips a leading "$" and every comma, so "$1,234.50" becomes "1234.50". On blur the text
	 * parses to 123450 cents and is rewritten as "1234.50" so the validators see a plain number;
	 * it is then shown through formatAmount and the surcharge is re-fetched. Empty or unparsable
	 * text counts as 0 cents, is left unchanged and fails validation. On focus the raw number is
	 * shown for editing and the error icon is cleared.
	 */
	private void onPartialPaymentEditTextFocusChange(View v, boolean hasFocus)
	{
		String partialPaymentString;
		
		if (partialPaymentEditText.getText().toString().indexOf("$") == 0)
		{
			partialPaymentString = partialPaymentEditText.getText().toString().substring(1);
		}
		else
		{
			partialPaymentString = partialPaymentEditText.getText().toString();
		}
		partialPaymentString = 	partialPaymentString.replaceAll(",", "");		
		if (!hasFocus)
		{

			int partialPaymentCentsInEditTextbox;
			try
			{
				// Multiplying by 100 and rounding turns "12.3" into 1230 cents. The rounding
				// removes the float error left by the multiplication.
				partialPaymentCentsInEditTextbox = Math.round( Float.parseFloat(partialPaymentString) * 100);
			}
			catch (NumberFormatException e)
			{
				partialPaymentCentsInEditTextbox = 0;
				e.printStackTrace();
			}

			if (partialPaymentCentsInEditTextbox > 0) 
			{
				partialPaymentEditText.setText(String.format(Locale.US, "%.2f", (partialPaymentCentsInEditTextbox / 100f)));
			}
			validateField(partialPaymentEditText);
			
			if(partialPaymentCentsInEditTextbox > 0)
			{
				// Formats the stripped original string, not the two-decimal text validated above.
				partialPaymentEditText.setText(DimensionUtils.formatAmount(partialPaymentString));
			}
			updateSurchargeAndTotalPaymentDisplay();
		}
		else
		{
			userHasModifiedPaymentAmount = true;
			partialPaymentEditText.setText(partialPaymentString);
			partialPaymentEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * The keyboard is hidden first. Clicking the EULA text starts the direct debit document load;
	 * the two POLi views open HTML dialogs.
	 */
	@Override
	public void onClick(View view)
	{
		DialogUtils.hideKeyboard(appContext, view);

		int viewId = view.getId();
		
		if (viewId == eula.textView.getId())
		{
			onEulaClick();
		}
		else if(viewId == poliInfoImage.getId())
		{
			poliInfoClick();
		}
		else if(viewId == poliInternetBankingText.getId())
		{
			poliInternetBankingClick();
		}
	}
	
	/**
	 * Expanding one section collapses the other, so at most one payment path is open. Collapsing
	 * only rechecks. Either way checkPaymentEnabled re-posts whether paying is allowed.
	 */
	@Override
	public void onStateChanged(View v, boolean expand)
	{
		if(expand)
		{
			int viewId = v.getId();
			
			if(viewId == bankExpandable.getId())
			{
				poliExpandable.setExpanded(false, true);
			}
			
			if(viewId == poliExpandable.getId())
			{
				bankExpandable.setExpanded(false, true);
			}
		}
		checkPaymentEnabled();
	}

	/**
	 * Validation throws before the progress dialog appears, so an invalid form only shows the
	 * error. The check's result arrives later on the bus as a DDRSAResult, handled in answer.
	 */
	private void onEulaClick()
	{
		try
		{
			validateAndDefaultFields();

			loadDDRSADialog = ProgressDialogFactory.createProgressDialog(getActivity());
			loadDDRSADialog.show();
			
			BankAccountPaymentInstrument inputBankAccount = extractBankAccountFromFormValues();
			paymentClient.validateBankAccount(inputBankAccount);
		}
		catch (ValidationException e)
		{
			DialogUtils.showErrorDialog(getActivity(), "Error", e.getMessage());
		}
	}
	
	private void poliInfoClick()
	{
		DialogUtils.showHtmlDialog(fragmentManager, POLI_ABOUT_DIALOG, 
				R.layout.dialog_poli_about, false, 
				appContext.getString(R.string.paymentWebViewPoliPaymentHTML),
				16777216, null);
	}

	private void poliInternetBankingClick()
	{
		DialogUtils.showHtmlDialog(fragmentManager, POLI_BANKS_DIALOG, 
				2130903140, false,
				appContext.getString(R.string.paymentWebViewPoliBanks),
				16777216, null);
	}
	
	/**
	 * Paying is allowed when a section is open and the saved-account name check passes. With both
	 * sections collapsed this posts false.
	 */
	@Override
	public void checkPaymentEnabled()
	{
		 boolean enabled = (bankExpandable.expanded || poliExpandable.expanded);
		 enabled = enabled && isValidAcccountName();
		 messageBus.post(new BooleanHolder(enabled));
	}

    /**
     * The progress dialog is dismissed first. On success the HTML document replaces the screen in
     * the overlay container if it is visible, otherwise in the main holder. It is added to the
     * back stack so back returns here. On failure the status code and message are shown.
     */
    @Subscribe
	public void answer(DDRSAResult result)
	{
        Logger.debug("%s responding to %s", BankAccountPaymentMethodFragment.class.getName(),  result);
          
        if (loadDDRSADialog != null)
        {
              loadDDRSADialog.dismiss();
        }
        
        if (result.error == null)
        {
            fragmentReplaced = true;
            
           
            HTMLViewFragment fragment = HTMLViewFragment.newInstance(getResources().getString(R.string.paymentViewActivityDdrsaOverlayTitle), result.content);

            int containerId = R.id.overlayFragment;
            if(getActivity().findViewById(R.id.overlayFragment).getVisibility() != View.VISIBLE)
            {
                containerId = R.id.mainFragmentHolder;
            }    
            
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment, "DDRSA");
            transaction.addToBackStack("DDRSA");
            transaction.commit();
        }
        else
        {
              String title = "Error " + result.error.statusCode;
              String msg = String.format("An error occurred while downloading one or more documents:\r\n\r\n%s", result.error.statusMessage);
              
              DialogUtils.showErrorDialog(getActivity(), title, msg);
        }
	}

	/**
	 * The constructor takes the values in this order: account number, BSB, nickname, account name,
	 * first name, last name.
	 */
	private BankAccountPaymentInstrument extractBankAccountFromFormValues()
	{
		BankAccountPaymentInstrument paymentInstrument = new BankAccountPaymentInstrument(accountNumberText.getText().toString(),
				 bsbEditText.getText().toString(), accountNicknameEditText.getText().toString(), accountNameText.getText().toString(),  
				 firstNameText.getText().toString(), lastNameText.getText().toString());

		return paymentInstrument;
	}

	/**
	 * Recomputes the cents from the field, then requests the surcharge for that amount and
	 * instrument type. The response is handled by SurchargeResponseListener, not here.
	 */
	public final void updateSurchargeAndTotalPaymentDisplay()
	{
		mPaymentAmount = getEnteredPaymentAmountInCents();
		 
		paymentClient.fetchSurcharge(this, mBillItem, paymentInstrumentType, mPaymentAmount, new SurchargeResponseListener(this));
		
	}
	
	/**
	 * With a payment of 5000 cents and a surcharge of 40, the rows read $0.40 and $50.40. With no
	 * surcharge, both the surcharge row and the total row are hidden.
	 */
	public final void updateAmountViews()
	{
		boolean showSurchargeTotal = mSurchargeAmount > 0;
		int visibility = showSurchargeTotal ? View.VISIBLE : View.GONE;

		surchargeTextView.setText(DimensionUtils.formatDollars(toDollars(mSurchargeAmount)));
		totalPaymentTextView.setText(DimensionUtils.formatDollars(toDollars(mPaymentAmount + mSurchargeAmount)));
		surchargeTextView.setVisibility(visibility);
		totalPaymentTextView.setVisibility(visibility);		
	}

	private float toDollars(int cents)
	{
		return cents / 100f;
	}	

	/**
	 * The account number must be non-empty and pass the account format check. The amount must be
	 * non-empty and within the configured maximum. The amount messages are replaced by index: 0 is
	 * the not-empty check, 1 the range check. A maximum of 10000 gives "between $0.01 and
	 * $10000.00".
	 */
	private void createEditTextValidations()
	{
		validations.put(firstNameText, new Validator[] { new NotEmptyValidator(true) });
		validations.put(lastNameText, new Validator[] { new NotEmptyValidator(true) });
		validations.put(bsbEditText, new Validator[] { new SixDigitValidator() });
		validations.put(accountNumberText, new Validator[] { new NotEmptyValidator(true), new AccountNumberValidator() });
		validations.put(accountNameText, new Validator[] { new NotEmptyValidator(true) });		
		
		validations.put(partialPaymentEditText,
				new Validator[] 
						{ 
				 		    new NotEmptyValidator(true),
				 		    new CurrencyRangeValidator(appContext.getResources().getInteger(R.integer.bill_payment_maximum),  new String[]{"$ ", "$"})
		});
		
	
	 validations.get(partialPaymentEditText)[0].setText("Amount to pay cannot be zero");
	 validations.get(partialPaymentEditText)[1].setText(String.format("Amount to pay should be between $0.01 and $%d.00", appContext.getResources().getInteger(R.integer.bill_payment_maximum)));
	}

	private void updateUiWithPaymentOptionSelection()
	{
		String paymentOptionDisplayAmount = mBillItem.getApplicablePaymentOption().getFormatedAmountStringWithCurrencySymbol();
		partialPaymentEditText.setText(paymentOptionDisplayAmount);
	}

	/**
	 * With saved accounts, checking the saved radio fires onCheckedChanged, because listeners are
	 * attached earlier. The adapter is then replaced with the current list and the surcharge is
	 * fetched. Without saved accounts the saved option is disabled and the new-account form is
	 * selected.
	 */
	private void bindPaymentInstruments()
	{
		boolean hasSavedBankAccounts = mPaymentInstruments != null && mPaymentInstruments.getBankAccounts().size() > 0;

		if (hasSavedBankAccounts)
		{
			bankExpandable.setTitle(getString(R.string.paymentViewActivityUseNewBankAccountLabel));
			
			savedAccountRadioButton.setChecked(true);

			mSavedCardItemAdapter.clear();
			mSavedCardItemAdapter.addAll(mPaymentInstruments.getBankAccounts());

			savedAccountSpinner.setAdapter(mSavedCardItemAdapter);
			
			savedAccountSpinner.setOnItemSelectedListener(new PaymentAccountSelectedListener(this));

			// The first account marked default is selected. If none is marked, the spinner keeps
			// its initial position.
			for (int i = 0; i < mPaymentInstruments.getBankAccounts().size(); i++)
			{
				if (mPaymentInstruments.getBankAccounts().get(i).defaultInstrument)
				{
					savedAccountSpinner.setSelection(i);
					break;
				}
			}

			updateSurchargeAndTotalPaymentDisplay();
		}
		else
		{
			bankExpandable.setTitle(getString(R.string.paymentViewActivityUseSavedCardTitle));
			
			savedAccountRadioButton.setEnabled(false);
			newAccountRadioButton.setChecked(true);
		}
	}
	
	
	
	/**
	 * isValidAcccountName returns false only when a selected item exists, so paymentInstrument is
	 * non-null in the error branch. Each branch posts the matching enable state.
	 */
	public final void validateAccountSelection ()
		    {
		    	if (!isValidAcccountName())
		    	{
		        	BankAccountPaymentInstrument paymentInstrument =  (BankAccountPaymentInstrument) savedAccountSpinner.getSelectedItem();
		    		String errMsg = String.format(getResources().getString(R.string.paymentViewActivityInvalidBankAccountName), paymentInstrument.accountName);            	
					accountNameInvalidTxt.setText(errMsg);
					accountNameInvalidTxt.setVisibility(View.VISIBLE);
					messageBus.post(new BooleanHolder(false));
		    	}
		    	else
		    	{
		    		accountNameInvalidTxt.setVisibility(View.GONE);
		    		messageBus.post(new BooleanHolder(true));
		    	}
		    }
	
	/**
	 * Fails only when the saved option is checked and the selected account's name is null or
	 * contains "&". For example, "Smith & Co" fails. New-account mode always passes.
	 */
	boolean isValidAcccountName ()
	{
		boolean isValidName = true;
		if (savedAccountRadioButton.isChecked())
		{
			BankAccountPaymentInstrument paymentInstrument =  (BankAccountPaymentInstrument) savedAccountSpinner.getSelectedItem();
			if (paymentInstrument != null) 
			{   
				 if (paymentInstrument.accountName == null || paymentInstrument.accountName.contains("&"))
				 {
					 isValidName = false;
				 }
			}
		}
		
		return isValidName;
	}	

	/**
	 * A cents value of 12345 becomes "123.45". The minimum-due line appears only when that value
	 * parses above zero and the bill is not multi-option; an unparsable value leaves the line
	 * hidden.
	 */
	private void bindResponse(Bundle savedInstanceState)
	{
		String amountPayable = String.format(Locale.US, "%.2f", mBillItem.getAmountPayableInCents() / 100f);
		
		try {
			if (!StringUtils.isEmpty(mBillItem.getMinimumAmountDue()) && 
				Float.parseFloat(mBillItem.getMinimumAmountDue()) > 0.0f &&
				!mBillItem.isMultiOptionBill()) {
				String minAmount = "Minimum amount due: " + DimensionUtils.formatAmount(mBillItem.getMinimumAmountDue());
				minAmountDueText.setText(minAmount);
				minAmountDueText.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException nfe) {
			// An unparsable minimum amount is ignored and the text stays hidden
		} 
		
		totalPaymentTextView.setText(DimensionUtils.formatAmount(amountPayable));
		// setFilters replaces any filters the layout set on this field.
		partialPaymentEditText.setFilters(new InputFilter[] { new CurrencyInputFilter(), new SurrogateAwareLengthFilter() });

		// Prefilling happens only on first creation, so a restored amount is not overwritten. A
		// scheduled payment's amount then replaces the lowest payable amount.
		if (savedInstanceState == null)
		{
			String lowestAmountPayable = mBillItem.getLowestAmountPayableWithoutNegetiveValues(mPaymentDate);
			partialPaymentEditText.setText(lowestAmountPayable);
			updateScheduledInfo();
		}
	}

	
	/**
	 * An empty error list clears the icon. Otherwise the field is tagged "in_error" and shows the
	 * error icon. The list is returned so callers can build dialog messages.
	 */
	public final List<String> validateField(EditText editText)
	{
		List<String> errors = new ValidationUtils().validate(editText, validations.get(editText), true);

		if (errors.size() == 0)
		{
			DialogUtils.setFieldErrorIcon(editText, 0, false);
		}
		else
		{
			editText.setTag("in_error");

			int icon = R.drawable.btn_error;
			
			DialogUtils.setFieldErrorIcon(editText, icon, true);
		}

		return errors;
	}	

	/**
	 * Applies only to a scheduled bill whose first scheduled payment has both a date and an
	 * instrument id. It selects the matching saved account and writes that payment's amount (in
	 * cents) as dollars, for example 2500 as 25.00.
	 */
	private void updateScheduledInfo()
	{
		boolean isScheduledAccount = mBillItem.isScheduled();
	    	String date = null;
	    	String paymentInstrumentId = null;
	    	int amount = 0;
	    BankAccountPaymentInstrument selectedInstrument = null;
	    
	    if(isScheduledAccount)
	    {
	    	Bill.BillScheduledPayment scheduledPayment = mBillItem.scheduledPayments.get(0);
	    	date = scheduledPayment.scheduledDate;
	    	paymentInstrumentId = scheduledPayment.paymentInstrumentId;
	    	amount = scheduledPayment.amount;
	    }
		
		if(isScheduledAccount && !StringUtils.isEmpty(date) && !StringUtils.isEmpty(paymentInstrumentId))  
		{
			for (BankAccountPaymentInstrument bankAccount : mPaymentInstruments.getBankAccounts()) 
			{
				if (bankAccount.paymentInstrumentId.equals(paymentInstrumentId))
				{
					selectedInstrument = bankAccount;
					break;
				}
			}
			
			if (selectedInstrument != null)
			{
				setActiveBankAccountInstrument(selectedInstrument);
			}		
		
			
			partialPaymentEditText.setText(DimensionUtils.formatDollars(amount/100f));
		}
	}
	
	/**
	 * Linear search of the adapter by instrument id. If nothing matches, the miss is logged and
	 * the selection is left unchanged.
	 */
	private void setActiveBankAccountInstrument(BankAccountPaymentInstrument paymentInstrument)
	{
		for (int i = 0; i < mSavedCardItemAdapter.getCount(); i++)
		{		
			BankAccountPaymentInstrument bankAccount = mSavedCardItemAdapter.getInstrument(i);
			
			if (paymentInstrument.paymentInstrumentId.equals(bankAccount.paymentInstrumentId))
			{
				savedAccountSpinner.setSelection(i);
				Logger.debug("Selected bank account '%s' in spinner", bankAccount.accountNumber);
				return;				
			}
		}
		
		Logger.debug("Bank account '%s' not found in spinner. No selection made.", paymentInstrument.accountNumber);
	}

	/**
	 * Removes "$", "," and spaces before parsing, so "$1,234.56" gives 123456. Empty or unparsable
	 * text gives 0.
	 */
	private int getEnteredPaymentAmountInCents()
	{
		int partialPaymentCents = 0;
		if (partialPaymentEditText != null && !StringUtils.isEmpty(partialPaymentEditText.getText()))
		{
			 try
			 {
				 partialPaymentCents =  Math.round( Float.parseFloat(StringUtils.removeChars( partialPaymentEditText.getText().toString(), new char[] { '$', ',', ' ' }))*100);
			 }
			 catch (NumberFormatException e)
			 {
				 partialPaymentCents = 0;
			 }
		}
		
		return partialPaymentCents;
	}

	/**
	 * errorCode is put in the bundle by onError when the failure body carries one. With that code,
	 * the dialog's buttons either leave the screen through returnToMailView or dismiss the dialog.
	 * Without it, button 1 retries through onExecutePayment.
	 */
	@Override
	public void onButtonDialogClick(Dialog dialog, String tag, int which, Bundle bundleData)
	{
		if (bundleData.get("errorCode") != null && bundleData.get("errorCode").equals("EC_PR_0063"))
		{
			if (tag.equals("paymentFailureDialog") && which == 1048576)
			{
				returnToMailView();
			}
			if (tag.equals("paymentFailureDialog") && which == 1 && dialog != null)
			{
				dialog.dismiss();
			}
		}
		else
		{
			if (tag.equals("paymentFailureDialog") && which == 1)
			{
				onExecutePayment();
			}
		}
	}

	private void returnToMailView()
	{
		// The host activity must implement ActivityHost, or this cast throws.
		ActivityHost activity = (ActivityHost) getActivity();
		activity.getUIController().navigate(2, true, new BackStackPopListener(this));
	}

	/**
	 * With a saved account, only the amount is validated. With a new account, BSB, account name
	 * and account number are also validated, but the first and last names are not. Each error
	 * becomes a " - " bullet line. The nickname default, the selected instrument and the amount
	 * are set before the exception is thrown, so these fields reflect the form even on failure.
	 */
	void validateAndDefaultFields() throws ValidationException
	{
		boolean isInputValid = true;
		String loadErrorMsg = "";
		EditText[] validationFields;
		if (savedAccountRadioButton.isChecked())
		{
			validationFields = new EditText[] {};
		}
		else
		{
			validationFields = new EditText[] { bsbEditText, accountNameText, accountNumberText };
		}

		for (EditText editText : validationFields)
		{
			List<String> errorMessages = validateField(editText);

			if (errorMessages != null && errorMessages.size() > 0)
			{
				StringBuilder bulletMessageBuilder = new StringBuilder();
				for (String errorMessage : errorMessages)
				{
					if (bulletMessageBuilder.length() > 0)
					{
						bulletMessageBuilder.append("\n");
					}

					bulletMessageBuilder.append(" - " + errorMessage);
				}

				loadErrorMsg += bulletMessageBuilder.toString() + "\n";
				isInputValid = false;
			}
		}

		List<String> ppValidations = 	validateField(partialPaymentEditText);
		
		if(ppValidations != null && ppValidations.size()>0)
		{
				for (String errorMessage : ppValidations)
				{
					loadErrorMsg += " - " + errorMessage +"\n";
				}
				isInputValid = false;			
		}
		
		// A new account with an account number of three or more characters and no nickname gets
		// "Bank Account " plus the abbreviated number. A shorter or empty number falls to "New
		// Bank Account".
		if (newAccountRadioButton.isChecked() && !StringUtils.isEmpty(accountNumberText.getText()) && accountNumberText.getText().length() >= 3 && StringUtils.isEmpty(accountNicknameEditText.getText()))
		{
			accountNicknameEditText.setText(MessageFormat.format("Bank Account {0}", StringUtils.abbreviate(accountNumberText.getText())));
		}
		else if (newAccountRadioButton.isChecked() && StringUtils.isEmpty(accountNicknameEditText.getText()))
		{
			accountNicknameEditText.setText("New Bank Account");
		}

		BankAccountPaymentInstrument paymentInstrument;

		if (savedAccountRadioButton.isChecked())
		{
			paymentInstrument = (BankAccountPaymentInstrument) savedAccountSpinner.getSelectedItem();
		}
		else
		{
			paymentInstrument = new BankAccountPaymentInstrument();
			paymentInstrument.bsbNumber = bsbEditText.getText().toString();
			paymentInstrument.accountNumber = accountNumberText.getText().toString();
			paymentInstrument.accountName = accountNameText.getText().toString();
			paymentInstrument.nickName = accountNicknameEditText.getText().toString();
			paymentInstrument.givenName = firstNameText.getText().toString();
			paymentInstrument.surname = lastNameText.getText().toString();
			// A new account becomes the default only when no default instrument exists.
			paymentInstrument.defaultInstrument = (mPaymentInstruments.getDefaultInstrument() == null);
		}

		mSelectedPaymentInstrument = paymentInstrument;
		mPaymentAmount = getEnteredPaymentAmountInCents();

		if (!isInputValid)
		{
			throw new ValidationException(loadErrorMsg.toString());
		}
	}

	/**
	 * Also called when the failure dialog's retry button is pressed. Whichever section is expanded
	 * at that moment picks the path.
	 */
	@Override
	public void onExecutePayment() {
		
		if(poliExpandable.expanded)
		{
			payWithPoli();
		}
		else
		{
			payWithBankAccount();
		}
	}
	
	/**
	 * Field validation runs before the EULA check, and the EULA must be accepted only for a new
	 * account. Each exception type leads to its own dialog.
	 */
	private void payWithBankAccount()
	{
		try
		{
			DialogUtils.hideKeyboard(appContext, getView());
			validateAndDefaultFields();

			if (newAccountRadioButton.isChecked())
			{
				eula.checkAccepted();
			}

			// For example, 3000 cents against a lowest payable of 5000 marks the payment as below
			// the minimum.
			boolean isPaymentAmountBelowMinimum = mPaymentAmount < mBillItem.getLowestAmountPayableInCents(mPaymentDate);
			
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			
			// A new dialog is built when none exists or the old one is not attached, so it carries
			// the current amount, surcharge and account. Its tag matches the lookup in
			// onCreateView.
			if (mPerformPaymentDialog == null || !mPerformPaymentDialog.isAdded())
			{
				boolean isNewAccount = newAccountRadioButton.isChecked();
				mPerformPaymentDialog = PerformBankAccountPaymentDialogFragment.newInstance(mBillItem, mSelectedPaymentInstrument, mPaymentDate, mPaymentAmount, mSurchargeAmount,
							isPaymentAmountBelowMinimum, isNewAccount);
				mPerformPaymentDialog.setListener(this);
			}

			if (mPerformPaymentDialog != null && !mPerformPaymentDialog.isAdded())
			{
				mPerformPaymentDialog.show(fragmentManager, "BANKACCOUNT_PERFORM_PAYMENT_DIALOG");
			}
		}
		catch (EulaException e)
		{
			EULAView.showDialog(getActivity());
		}
		catch (ValidationException ve)
		{
			DialogUtils.showErrorDialog(getActivity(), "Error", ve.getMessage());
		}
	}
	
	/**
	 * Only the amount is validated, because POLi needs no account fields. The status is "Paid"
	 * when the amount reaches the lowest payable amount; otherwise the bill's current status is
	 * kept. The progress dialog is handed to the response listener.
	 */
	private void payWithPoli()
	{
		DialogUtils.hideKeyboard(appContext, getView());
		List<String> ppValidations = validateField(partialPaymentEditText);
		if (ppValidations != null && ppValidations.size() > 0)
		{
			String errorMsg = "";
			for (String errorMessage : ppValidations)
			{
				errorMsg += " - " + errorMessage + "\n";
			}
			DialogUtils.showErrorDialog(getActivity(), "Error", errorMsg);
			return;
		}
		mPaymentAmount = getEnteredPaymentAmountInCents();
		boolean isPaymentAmountBelowMinimum = mPaymentAmount < mBillItem.getLowestAmountPayableInCents(mPaymentDate);
		String bankAccountNumber = mBillItem.getSelectedPaymentOption()!=null ? mBillItem.getSelectedPaymentOption().accountNumber : null;
		String paymentStatus;
		
		if (isPaymentAmountBelowMinimum)
		{
			paymentStatus = mBillItem.paymentStatus;
		}
		else
		{
			paymentStatus = "Paid";
		}		
		PoliRequest request = new PoliRequest(bankAccountNumber, mBillItem.jobTypeId, mBillItem.contentId,	mPaymentAmount, paymentStatus, appConfig.getApiHostname());

		ProgressDialog progressDialog = DialogUtils.showProgressDialog(getActivity(), getString(R.string.paymentCreditCardActivityInitiatingPoliPaymentLabel));
		
		paymentClient.startPoliPayment(this, request, new PoliPaymentResponseListener(this, progressDialog));		
	}
	
	/**
	 * Only stores the date. Unlike onPaymentDateChanged, it does not refresh POLi visibility.
	 */
	@Override
	public void setPaymentDate(DateTime paymentDate)
	{
		mPaymentDate = paymentDate;
	}

	@Override
	public void onResponse(PaymentResponse paymentResponse) 
	{
		// Cleared so the next payment builds a new confirmation dialog. The result is forwarded on
		// the bus for other screens.
		mPerformPaymentDialog = null;
		messageBus.post(new PaymentResponseEvent(paymentResponse));
	}

	@Override
	public void onError(int status, String folioNumber, String message) 
	{
		// Ignored when the fragment is detached, because the dialogs need an activity.
		if(getActivity() != null)
		{
			analytics.trackEvent("UX", "Bill Payment Screen", "Payment Failure");
			omnitureTracker.trackError("Bill Payment", "Pay with bank account", "Payment failed : " + folioNumber);
			
			mPerformPaymentDialog = null;
		
			// A 401 is handed to the bus as an UnauthorizedEvent instead of showing a dialog.
			if (status == 401)
			{
		            messageBus.post(new UnauthorizedEvent());
		    }
			else
			{
				 Bundle paymentFailureBundle = new Bundle();
				 String errorMessage = message;
				 
				 // Take the error description and code from a JSON error body
				 if (!StringUtils.isEmpty(errorMessage) && errorMessage.contains("errorDescription"))
				 {
						try {
				 			JsonElement errorElement = new JsonParser().parse(errorMessage);
							// The instanceof test keeps getAsJsonObject from throwing on an array
							// or primitive body. For example,
							// {"errorDescription":"x","errorCode":"EC_PR_0063"} shows "x" and
							// stores the code for onButtonDialogClick.
							if (errorElement != null && errorElement instanceof JsonObject && errorElement.getAsJsonObject().has("errorDescription")) {
								errorMessage = errorElement.getAsJsonObject().get("errorDescription").getAsString();
								// Keep the error code for the failure dialog's button handling
								if (errorElement.getAsJsonObject().get("errorCode") != null) {
									String authErrorCode = errorElement.getAsJsonObject().get("errorCode").getAsString();
									paymentFailureBundle.putString("errorCode", authErrorCode);
								}
							}
				 		} 
				 		catch (JsonParseException jpe) 
				 		{
							// Do nothing
						}
				 }
				 
				 // folioNumber carries a code here. Known codes are turned into readable text.
				 if (!StringUtils.isEmpty(folioNumber))
				 {
					 if (folioNumber.equalsIgnoreCase("EC_PC_0002"))
					 {
					     errorMessage = "Account nickname already exists.";					 
					 }	
					 
					 if (folioNumber.equalsIgnoreCase("PAYMENT_RULES_FAILED")) 
					 {
					    // The raw rule text is tracked before it may be rewritten.
					    omnitureTracker.trackError("Bill Payment", "Pay with bank account", errorMessage);						 
						if ("payment.rules.payExactAmount".equals(errorMessage)) 
					    {
							errorMessage = "Please pay exact amount.";						 
						}
					}
					 				 				 
				 }
				 // Both dialogs use the tag "paymentFailureDialog", which onButtonDialogClick
				 // checks. Only the lead text differs between POLi and bank account.
				 if(poliExpandable.expanded)
				 {
					 DialogUtils.showAlertDialog(
							     getActivity().getSupportFragmentManager(),
							    "paymentFailureDialog",
							    appContext.getString(R.string.paymentViewActivityPaymentErrorTitle),
							    appContext.getString(R.string.paymentWebViewPoliPaymentFailed) + (!StringUtils.isEmpty(errorMessage)?"\r\n\r\n" + errorMessage:""),
							    16777216,
							    paymentFailureBundle,
							    this);
				 }
				 else
				 {
					 DialogUtils.showAlertDialog(
							     getActivity().getSupportFragmentManager(),
							    "paymentFailureDialog",
							    appContext.getString(R.string.paymentViewActivityPaymentErrorTitle),
							    "Unfortunately your payment could not be processed."+ (!StringUtils.isEmpty(errorMessage)?"\r\n\r\n" + errorMessage:""),
							    16777216,
							    paymentFailureBundle,
							    this);
				 }
			}
		}
	}
	
	@Subscribe
	public void onPaymentDateChanged(ModelHolder paymentDate){

		// POLi is shown only for today's date with both flags set. Otherwise it is hidden and the
		// bank section is expanded.
		mPaymentDate = paymentDate.model;
		boolean active = poliAccepted && poliEnabled && DateUtils.isToday(mPaymentDate);
		showOrHidePoliSection(active);
	}

	/**
	 * The web view's payment failed: shown as a refused internet banking payment.
	 */
	@Subscribe
	public void onPoliPaymentFailed(PaymentFailedEvent event)
	{
		// With status 0 and no message or code, onError shows the generic failure dialog, using
		// the POLi wording when that section is expanded.
		onError(0, null, null);
	}

	@Subscribe
	public void onPoliInitiatePaymentResponse(PoliResponse poliResponse )
	{
		
		String url = poliResponse.navigateToUrl;
		String poliTransactionId = poliResponse.transactionId;
		
		Bundle webViewFragmentBundle = new Bundle();
	        webViewFragmentBundle.putString("url", url);
	        webViewFragmentBundle.putParcelable("billItem", mBillItem);
	        webViewFragmentBundle.putString("transactionId", poliTransactionId);
	        webViewFragmentBundle.putString("BACK_STACK_STATE", "poliPayment");
   
         // Uses the overlay container when it is visible, otherwise the main holder, as answer
         // does. The web fragment goes on the back stack under "poliPayment".
         boolean overlay  = (getActivity().findViewById(R.id.overlayFragment).getVisibility() == View.VISIBLE);    
         int viewId = (overlay)? R.id.overlayFragment: R.id.mainFragmentHolder;
         PaymentWebViewClient paymentWebViewClient = new PaymentWebViewClient(appContext, getActivity(), mBillItem, poliTransactionId);
         WebFragment webFragment = WebFragment.newInstance(webViewFragmentBundle, paymentWebViewClient);
           
         FragmentTransaction transaction = fragmentManager.beginTransaction(); 
         transaction.replace(viewId, webFragment, "poliPayment");
         transaction.addToBackStack("poliPayment");
         transaction.commit();
		
	}

	@Override
	public void setAmountPayable(String amountPayable) 
	{
		// The field is null until initialiseUI runs. Once the user has focused the amount field,
		// their value is kept.
		if (partialPaymentEditText != null && !userHasModifiedPaymentAmount)
		{
			partialPaymentEditText.setText(amountPayable);
			}
	}

	@Override
	public void disablePaymentEditText()
	{
		// The null check covers calls made before the view exists.
		if (partialPaymentEditText != null)
		{
			partialPaymentEditText.setEnabled(false);
		}
	}

	@Override
	public void setPaymentEditText(String amount)
	{
	   // Unlike setAmountPayable, this overwrites the amount even after the user has edited it.
	   if (partialPaymentEditText != null)
	   {
		   partialPaymentEditText.setText(amount);
	   }	    
	}	
}
