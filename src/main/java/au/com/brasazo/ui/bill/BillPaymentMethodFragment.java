/*
 * Drives a bill payment screen: it fetches a bill by content id, then, once a Result of
 * PaymentInstrumentsForBill arrives on the message bus, builds a credit card tab and, when the
 * pwba feature is on, a bank account tab, each backed by a child PaymentMethodFragment, and binds
 * the bill header, amount, badge and payment options. Loading, content and error frames are
 * switched by setLoading and handleError, whose startedLoading and finishedLoading flags keep a
 * fetch from starting twice and let a recreated view rebind from saved state without fetching. The
 * payment date is shared state: the date picker, a scheduled payment or a ModelHolder event
 * changes it, which re-prices early-bird bills and is passed to the child fragments. The pay
 * button runs the selected tab's child payment, and a PaymentResponseEvent replaces this screen
 * with a receipt on the back stack.
 */
package au.com.brasazo.ui.bill;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstrumentsForBill;
import au.com.brasazo.ui.common.DatePickerFragment;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.views.TabContainerView;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

import unnamed.AnalyticsTracker;
import unnamed.ConfigStore;
import unnamed.BillApi;
import unnamed.BillPaymentOptionAdapter;
import unnamed.BillResponseListener;
import unnamed.BooleanHolder;
import unnamed.ButtonDialogClickListener;
import unnamed.DateSelectionListener;
import org.joda.time.DateTime;
import unnamed.DebugMenu;
import unnamed.ImageCache;
import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.AnalyticsApi;
import unnamed.RequestDispatcher;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageViewLoadListener;
import unnamed.PaymentInstrumentSelector;
import unnamed.Logger;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.PaymentApi;
import unnamed.ModelHolder;
import unnamed.PaymentOptionSelectedListener;
import unnamed.PaymentResponseEvent;
import unnamed.PaymentType;
import unnamed.Result;
import unnamed.ServiceConfigProvider;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.TabSelectionListener;

/**
 * Acts as its own listener for date picks, dialog buttons, clicks and tab changes; onCreateView
 * and onClick attach it to the alert dialog and date picker found by tag.
 */
public class BillPaymentMethodFragment extends RoboFragment implements DateSelectionListener,
        ButtonDialogClickListener, View.OnClickListener, TabSelectionListener {

    public static final String TAG = "BillPaymentMethod";

    /**
     * Position of the credit card tab, which initPaymentMethods always adds first; onTabClick and
     * onPay treat any other position as the bank account tab.
     */
    public static final int TAB_INDEX_CREDIT_CARD = 0;

    private ActivityHost moduleHost;

    @Inject RequestDispatcher httpStack;

    @Inject MessageBus messageBus;

    private ImageLoader mImageLoader;

    private ViewGroup errorFrame;
    private ViewGroup contentFrame;
    private ViewGroup loadingFrame;

    private View creditCardSelectView;
    private View bankAccountSelectView;
    private TabContainerView tabContainerView;
    private View paymentCalendar;
    private TextView paymentDateText;

    private TextView titleText;
    private ImageView logoImage;
    private TextView receivedDateText;
    private TextView amountText;
    public Spinner paymentOptionSpinner;
    private TextView dueDateText;
    private TextView badgeTextView;
    private Button payButton;

    /**
     * Children placed in the two tab layouts; the bank account child is assigned only when pwba is
     * enabled, and with pwba off only the credit card tab exists.
     */
    public PaymentMethodFragment mCreditCardFragment;
    public PaymentMethodFragment mBankAccountFragment;

    /**
     * True when the view's parent is the home content container; chooses the container the receipt
     * replaces in onPaymentSuccessEvent and is saved as 1 or 0.
     */
    private boolean mIsHostedInDetailsPane;

    public Bill mBillItem;
    @Inject PaymentApi paymentsClient;

    public String billerAccountNumber;

    private String mBillContentId;

    /**
     * Accepted instrument types and saved instruments from the payments response; must be set
     * before initPaymentMethods creates new children, before bindResponse, and before
     * deriveCurrentPage's default branch.
     */
    private PaymentInstrumentsForBill paymentInstrumentsForBill;

    private DatePickerFragment mDatePickerFragment;
    /**
     * Payment date at local midnight; null until initPaymentMethods or bindResponse defaults it to
     * today.
     */
    private DateTime mPaymentDate;
    @Inject AnalyticsTracker omnitureTracker;
    @Inject ServiceConfigProvider serviceConfig;

    /**
     * Id sent with the latest payBill request, then overwritten by the id carried by each received
     * Result.
     */
    private CorrelationId paymentInstrumentsCorrelationId;
    /**
     * Changed only by setLoading and by restore: startedLoading is true while a bill fetch is in
     * flight, finishedLoading once the screen has been bound or has shown an error.
     */
    private boolean finishedLoading = false;
    private boolean startedLoading = false;

    /**
     * Last tab the user clicked, -1 until a click; lets deriveCurrentPage keep that tab when the
     * payment methods are rebuilt.
     */
    private int selectedTabIndex = -1;
    @Inject AnalyticsApi ga;
    @Inject DebugMenu debugMenu;
    @Inject Application appContext;
    @Inject BillApi billsClient;
    @Inject ConfigStore appConfig;
    /**
     * Read once in onCreate from the pwba feature flag; decides whether the bank account tab and
     * child exist.
     */
    private boolean mIsPWBAEnabled = false;


    /**
     * Only the bill's content id and, when a payment option is selected, its account number go
     * into the arguments; the bill itself is fetched again in beginGetBillDetails.
     */
    public static BillPaymentMethodFragment newInstance(Bill billItem) {
        Bundle args = new Bundle();
        args.putString("contentId", billItem.contentId); 
        if (billItem.getSelectedPaymentOption() != null) {
            args.putString("billerAccount", billItem.getSelectedPaymentOption().accountNumber);
        }
        
        BillPaymentMethodFragment fr = new BillPaymentMethodFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Each instance gets its own ImageLoader with a new ImageCache, used for the biller logo
        // in bindResponse.
        mImageLoader = new ImageLoader(httpStack, new ImageCache());
        mIsPWBAEnabled = serviceConfig.getServiceConfiguration().isFeatureEnabled("pwba");
        // A fresh start reads the arguments; a recreation restores the saved fields instead,
        // including the fetched bill and instruments.
        if (savedInstanceState == null) {
            initialiseArguments();
        } else {
            initialiseSavedInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_bills_payment_method, null);
        initialiseUI(view);

        FragmentManager fm = getActivity().getSupportFragmentManager();

        // Dialogs found under these tags are pointed at this instance as their listener; the date
        // picker tag is the same one onClick shows it under.
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);

        mDatePickerFragment = (DatePickerFragment) fm.findFragmentByTag("DATE_PICKER_DIALOG_FRAGMENT");
        if (mDatePickerFragment != null) {
            mDatePickerFragment.setOnDatePicked(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
        
        if(messageBus != null) {
            messageBus.register(this);
        }

        // mIsHostedInDetailsPane is updated only when the view already has a parent; otherwise it
        // keeps its restored or default value.
        if (view.getParent() != null) {
            mIsHostedInDetailsPane = ((ViewGroup)view.getParent()).getId() == R.id.home_content_container;
        }

        tabContainerView.setOnTabChangeListener(this);

        paymentCalendar.setOnClickListener(this);
        payButton.setOnClickListener(this);
        
        // A fresh view records the screen and fetches the bill; a restored one rebuilds from the
        // saved bill and instruments only if loading had finished, otherwise onResume fetches.
        if (savedInstanceState == null) {
            ga.trackScreen(this);
            beginGetBillDetails();
        } else {
            finishedLoading = savedInstanceState.getBoolean("finishedLoading");
            if (finishedLoading) {
                // The spinner position is restored after the payment methods and bill are bound.
                // When the key is absent, position 0 is used.
                initPaymentMethods(savedInstanceState);
                bindResponse();
                paymentOptionSpinner.setSelection(savedInstanceState.containsKey("selectedPaymentIndex") ? savedInstanceState.getInt("selectedPaymentIndex") : 0);
                amountText.setVisibility(mBillItem.isMultiOptionBill()? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page view is sent on every resume; the bill is fetched only when loading has not
        // finished, and beginGetBillDetails skips the call if onViewCreated already started one.
        trackBillPaymentPageView();

        if (!finishedLoading) {
            ga.trackScreen(this);
            beginGetBillDetails();
        }

        moduleHost.setTitle("Bill Payment");
        
        if (messageBus != null) {
            messageBus.register(this);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume.
        if (messageBus != null) {
            messageBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu; this fragment adds none of its own.
        menu.clear();
        getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar home button behaves like the back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Missing arguments leave mBillContentId and billerAccountNumber null.
     */
    private void initialiseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("contentId")) {
                mBillContentId = getArguments().getString("contentId");
            }
            if (args.containsKey("billerAccount")) {
                billerAccountNumber = getArguments().getString("billerAccount");
            }
            
        }
    }

    /**
     * Each key is read only if present, because onSaveInstanceState writes several keys only for
     * non-null values.
     */
    private void initialiseSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("contentId")) {
            mBillContentId = savedInstanceState.getString("contentId");
        }
        if (savedInstanceState.containsKey("billerAccount")) {
            billerAccountNumber = savedInstanceState.getString("billerAccount");
        }
        if (savedInstanceState.containsKey("billItem")) {
            mBillItem = savedInstanceState.getParcelable("billItem");
        }
        if (savedInstanceState.containsKey("paymentInstruments")) {
            paymentInstrumentsForBill = savedInstanceState.getParcelable("paymentInstruments");
        }
        if (savedInstanceState.containsKey("isHostedInDetailsPane")) {
            mIsHostedInDetailsPane = savedInstanceState.getInt("isHostedInDetailsPane") == 1;
        }
        if (savedInstanceState.containsKey("paymentDate")) {
            mPaymentDate = (DateTime) savedInstanceState.getSerializable("paymentDate");
        }
        if (savedInstanceState.containsKey("paymentInstrumentsCorrelationId")) {
            paymentInstrumentsCorrelationId = (CorrelationId) savedInstanceState.getSerializable("paymentInstrumentsCorrelationId");
        }
        if (savedInstanceState.containsKey("finishedLoading")) {
            finishedLoading = savedInstanceState.getBoolean("finishedLoading");
        }
    }

    /**
     * Only looks views up; listeners are attached later in onViewCreated.
     */
    private void initialiseUI(View view) {

        errorFrame = (ViewGroup) view.findViewById(R.id.error_frame);

        contentFrame = (ViewGroup) view.findViewById(R.id.content_frame);

        loadingFrame = (ViewGroup) view.findViewById(R.id.loading_frame);

        creditCardSelectView = view.findViewById(R.id.select_credit_card_layout);
        bankAccountSelectView = view.findViewById(R.id.select_bank_account_layout);

        tabContainerView = ((TabContainerView) view.findViewById(R.id.tabs_payment_method_view));
        paymentCalendar = view.findViewById(R.id.payment_calendar_container);
        paymentDateText = (TextView) view.findViewById(R.id.payment_date_text);

        titleText = (TextView) view.findViewById(R.id.bill_header_container_title);
        logoImage = (ImageView) view.findViewById(R.id.bill_logo_image);
        receivedDateText = (TextView) view.findViewById(R.id.bill_header_container_received_date);
        dueDateText = (TextView) view.findViewById(R.id.bill_header_container_due);
        amountText = (TextView) view.findViewById(R.id.bill_header_container_amount);
        badgeTextView = (TextView) view.findViewById(R.id.badge_text);
        paymentOptionSpinner = (Spinner) view.findViewById(R.id.payment_option_spinner);
        payButton = (Button) view.findViewById(R.id.pay_button);
    }
    
    /**
     * The pay button is disabled before the new tab's child re-checks its payment state; in this
     * class only enablePayButton, fed by BooleanHolder events, sets it again. Position 0 goes to
     * the credit card child, any other to the bank account child.
     */
    @Override
    public boolean onTabClick(TabContainerView tabContainer, TabContainerView.TabView tabView, int position) {
        tabContainerView.selectTab(position);
        payButton.setEnabled(false);
        if (position == TAB_INDEX_CREDIT_CARD) {
            mCreditCardFragment.checkPaymentEnabled();
        } else {
            mBankAccountFragment.checkPaymentEnabled();
        }
        selectedTabIndex = position;
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == paymentCalendar.getId()) {
            ga.trackScreenEvent("Bill Payment", "UX", "Clicked Payment Date/Calendar", "Clicked Payment Date/Calendar");
            // A new picker is made unless the current one is still added; either way this instance
            // becomes its listener before it is shown under the tag onCreateView looks up.
            if (mDatePickerFragment == null || !mDatePickerFragment.isAdded()) {
                mDatePickerFragment = new DatePickerFragment();
            }
            mDatePickerFragment.setOnDatePicked(this);
            mDatePickerFragment.show(getActivity().getSupportFragmentManager(), "DATE_PICKER_DIALOG_FRAGMENT");
        } else if (id == payButton.getId()) {
            DialogUtils.hideKeyboard(appContext, v);
            onPay();
        }
    }

    /**
     * Sets the pay button from a BooleanHolder event on the message bus.
     */
    @Subscribe2
    public void enablePayButton(BooleanHolder enabled) {
        payButton.setEnabled(enabled.value);
    }
    
    /**
     * Must run before bindResponse, whose amount and payment option steps call into the child
     * fragments. Tabs are rebuilt each time: credit card first at index 0, bank account second
     * only when pwba is on.
     */
    private void initPaymentMethods(Bundle savedInstanceState) {
        if(mPaymentDate == null) {
            mPaymentDate = DateTime.now().withTimeAtStartOfDay();
        }

        tabContainerView.removeAllTabs();
        tabContainerView.addTab(appContext.getString(R.string.bill_payment_type_credit_card), creditCardSelectView);
        if (mIsPWBAEnabled) {
            tabContainerView.addTab(appContext.getString(R.string.bill_payment_type_bank_account), bankAccountSelectView);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        // Every expected tag must be present to reuse the children (the bank account tag only when
        // pwba is enabled). If one is missing, the children are created and added again.
        boolean paymentFragmentsExist = fragmentManager.findFragmentByTag("creditCardPaymentMethodFragment") != null &&
                (!mIsPWBAEnabled || fragmentManager.findFragmentByTag("bankAccountPaymentMethodFragment") != null);
        // Reuse the existing child fragments instead of rebuilding them from the accepted instrument types.
        if (paymentFragmentsExist) {
            mCreditCardFragment = (PaymentMethodFragment) fragmentManager.findFragmentByTag("creditCardPaymentMethodFragment");
            if (mIsPWBAEnabled) {
                mBankAccountFragment = (PaymentMethodFragment) fragmentManager.findFragmentByTag("bankAccountPaymentMethodFragment");
            }
        } else {
            // Accepted types are split: the one named BankAccount (the last one if repeated) backs
            // the bank tab, and others count as cards only if
            // PaymentInstrumentSelector.supportedFilter accepts them. Example: BankAccount plus
            // one type the filter accepts and one it rejects gives one card type and the bank
            // type, so both tabs get payment children rather than notices.
            PaymentInstrumentType bankAccountPaymentInstrumentType = null;
            List<PaymentInstrumentType> creditCardsPaymentInstrumentTypes = new ArrayList<PaymentInstrumentType>();
            for(PaymentInstrumentType paymentInstrumentType : paymentInstrumentsForBill.acceptedInstrumentTypes.paymentInstrumentTypes) {
                if ("BankAccount".equals(paymentInstrumentType.name)) {
                    bankAccountPaymentInstrumentType = paymentInstrumentType;
                    continue;
                }

                if (PaymentInstrumentSelector.supportedFilter.apply(paymentInstrumentType)) {
                    creditCardsPaymentInstrumentTypes.add(paymentInstrumentType);
                }

            }
            // With no supported card type the credit card tab shows a notice built from
            // primaryCode; likewise, a missing bank type gives the bank tab a notice built from
            // secondaryCode.
            mCreditCardFragment = creditCardsPaymentInstrumentTypes.isEmpty() ?
                    PaymentMethodNoticeFragment.newInstance(paymentInstrumentsForBill.acceptedInstrumentTypes.primaryCode, "bank account") : CreditCardPaymentMethodFragment.newInstance(mBillItem, paymentInstrumentsForBill.paymentInstruments, paymentInstrumentsForBill.instrumentTypes, paymentInstrumentsForBill.acceptedInstrumentTypes);
            if (mIsPWBAEnabled) {
                mBankAccountFragment = bankAccountPaymentInstrumentType != null ?
                        BankAccountPaymentMethodFragment.newInstance(mBillItem, paymentInstrumentsForBill.paymentInstruments, bankAccountPaymentInstrumentType, mPaymentDate, paymentInstrumentsForBill.acceptedInstrumentTypes.hasAcceptedPaymentType(), serviceConfig.getServiceConfiguration().isFeatureEnabled("poli")) :
                        PaymentMethodNoticeFragment.newInstance(paymentInstrumentsForBill.acceptedInstrumentTypes.secondaryCode, "credit card");
            }

            // commit schedules the adds; the setPaymentDate calls below act on the fragment
            // objects directly, not through the manager.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.select_credit_card_layout, mCreditCardFragment, "creditCardPaymentMethodFragment");
            if (mIsPWBAEnabled && mBankAccountFragment != null) {
                transaction.add(R.id.select_bank_account_layout, mBankAccountFragment, "bankAccountPaymentMethodFragment");
            }
            transaction.commit();
        }

        mCreditCardFragment.setPaymentDate(mPaymentDate);
        if (mIsPWBAEnabled) {
            mBankAccountFragment.setPaymentDate(mPaymentDate);
        }
        
        // Saved state wins over the last clicked tab, which wins over defaults; the enum ordinal
        // is used directly as the tab index, so CREDIT_CARD must map to 0.
        PaymentType currentPage = deriveCurrentPage(savedInstanceState);

        tabContainerView.selectTab(currentPage.ordinal());
    }

    /**
     * Picks the tab in this order: saved currentPage, the last clicked tab, a bank child whose
     * fragmentReplaced flag is set (cleared once used), then default instruments. In the last case
     * with pwba on, an empty instrument list or any default bank account gives BANK_ACCOUNT, so a
     * default card plus a default bank account also gives BANK_ACCOUNT; with pwba off the result
     * is CREDIT_CARD.
     */
    private PaymentType deriveCurrentPage(Bundle savedInstanceState) {
        PaymentType paymentType = PaymentType.CREDIT_CARD;
        if (savedInstanceState != null) {
            int currentPage = savedInstanceState.getInt("currentPage");
            // getInt returns 0 when currentPage is absent; the value indexes PaymentType.values()
            // directly, so it must be a valid ordinal.
            paymentType = PaymentType.values()[currentPage];
        } else if (selectedTabIndex >= 0) {
            if (selectedTabIndex == TAB_INDEX_CREDIT_CARD) {
                paymentType = PaymentType.CREDIT_CARD;
            } else if (selectedTabIndex == 1) {
                paymentType = PaymentType.BANK_ACCOUNT;
            } 
        } else if (mBankAccountFragment instanceof BankAccountPaymentMethodFragment &&
                   ((BankAccountPaymentMethodFragment) mBankAccountFragment).fragmentReplaced) {
            paymentType = PaymentType.BANK_ACCOUNT;
            ((BankAccountPaymentMethodFragment) mBankAccountFragment).fragmentReplaced = false;
        } else {
            for(PaymentInstrument paymentInstrument : paymentInstrumentsForBill.paymentInstruments.getCreditCards()) {
                if (paymentInstrument.defaultInstrument) {
                    paymentType = PaymentType.CREDIT_CARD;
                    break;
                }
            }
            if(mIsPWBAEnabled) {
                if (paymentInstrumentsForBill.paymentInstruments.isEmpty()) {
                    paymentType = PaymentType.BANK_ACCOUNT;
                }
                for(PaymentInstrument paymentInstrument : paymentInstrumentsForBill.paymentInstruments.getBankAccounts()) {
                    if (paymentInstrument.defaultInstrument) {
                        paymentType = PaymentType.BANK_ACCOUNT;
                        break;
                    }
                }
            }
        }
        return paymentType;
    }

    private void onPay() {
        // Payment runs in the child behind the selected tab: index 0 is credit card, anything else
        // bank account.
        if (tabContainerView.selectedIndex == TAB_INDEX_CREDIT_CARD) {
            mCreditCardFragment.onExecutePayment();
        } else {
            mBankAccountFragment.onExecutePayment();
        }
    }

    private void beginGetBillDetails() {
        // The startedLoading guard makes repeat calls do nothing until setLoading(false) runs from
        // bindResponse or handleError.
        if (!startedLoading) {
            setLoading(true);
            billsClient.fetchBill(this, mBillContentId, new BillResponseListener(this));
        }
    }

    @Subscribe2
    public void receivePaymentInstrumentsForBill(Result<PaymentInstrumentsForBill> result) {
        // An error shows the error frame; success stores the instruments and rebuilds the tabs
        // with no saved state, so deriveCurrentPage falls back to the clicked tab or the defaults.
        // The result's correlation id is kept in both cases.
        if (result.error != null) {
            handleError();
        } else {
            Logger.log("Responding to %s", paymentInstrumentsForBill);
            paymentInstrumentsForBill = result.value;
            initPaymentMethods(null);
            bindResponse();
        }
        paymentInstrumentsCorrelationId = result.correlationId;
    }

    public final void beginGetPaymentInstruments() {
        // Each request gets a new CorrelationId, which onSaveInstanceState keeps across
        // recreation.
        paymentInstrumentsCorrelationId = new CorrelationId();
        paymentsClient.payBill(BillPaymentMethodFragment.this, mBillItem, paymentInstrumentsCorrelationId);
    }

    /**
     * Ends loading first, which hides the error frame and sets finishedLoading, then swaps the
     * content for the error frame; onResume therefore does not fetch again after an error.
     */
    public final void handleError() {
        setLoading(false);
        contentFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
    }

    /**
     * true shows only the loading frame and marks a fetch in progress; false shows the content and
     * marks loading finished. The error frame is hidden either way.
     */
    private void setLoading(boolean isLoading) {
        contentFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        finishedLoading = !isLoading;
        startedLoading = isLoading;
    }

    private void bindResponse() {
        // Uploaded bills show their own title; others show the brand and service joined by a
        // colon.
        if(mBillItem.userUpload) {
            titleText.setText(mBillItem.title);
        }
        else {
            titleText.setText(mBillItem.brandName + ": " + mBillItem.serviceName);
        }
        DateTime receivedDateTime = DateUtils.parseDate(mBillItem.dateCreated);
        receivedDateText.setText("Received " + receivedDateTime.toString("dd MMM yyyy"));

        DateTime dueDateTimeVal = mBillItem.getDueDate();

        String logoUrl = null;
        if (dueDateTimeVal != null) {
            dueDateText.setText("Due " + dueDateTimeVal.toString("dd MMM yyyy"));
            dueDateText.setVisibility(View.VISIBLE);
        } else {
            dueDateText.setVisibility(View.GONE);
        }

        // setPaymentDateText and updatePaymentAmounts below both need a non-null date.
        if(mPaymentDate == null) {
            mPaymentDate = DateTime.now().withTimeAtStartOfDay();
        }
        setPaymentDateText();

        // Uploaded bills use a bundled logo and set logoUrl to a non-empty marker so the
        // default-logo step below is skipped; a bill without a billdetailslug logo leaves logoUrl
        // null and gets the default logo.
        if(mBillItem.userUpload) {
            logoImage.setImageResource(R.drawable.bill_stub_logo);
            logoImage.setVisibility(View.VISIBLE);
            logoUrl = "RESOURCE";
        }
        else if (mBillItem.logoUrls != null && mBillItem.logoUrls.containsKey("billdetailslug")) {
            // Spaces in the image path become %20 before it is appended to the configured base
            // URL; the image is requested at 70 by 60 via DimensionUtils.toPixels, and the request
            // is stored as the view's tag.
            logoUrl = appConfig.getBaseUrl() + mBillItem.logoUrls.get("billdetailslug").img.replace(" ", "%20");
            if (!StringUtils.isEmpty(logoUrl)) {
                ImageRequest imageRequest = mImageLoader.load(logoUrl, new ImageViewLoadListener(logoImage), DimensionUtils.toPixels(appConfig, 70), DimensionUtils.toPixels(appConfig, 60));
                logoImage.setTag(imageRequest);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoUrl = "";
            }
        }

        if (StringUtils.isEmpty(logoUrl)) {
            logoImage.setImageResource(R.drawable.bills_logo_default);
            logoImage.setVisibility(View.VISIBLE);
        }

        // The scheduled badge uses the first scheduled payment's date; updatePaymentAmounts may
        // then show the early-bird badge, but only for bills that are not scheduled.
        boolean showBadge = false;

        if (mBillItem.isScheduled()) {
            badgeTextView.setText(appContext.getString(R.string.bill_scheduled_badge_text)
                    + " " + DateUtils.parseDate(mBillItem.scheduledPayments.get(0).scheduledDate).toString("dd MMM yyyy"));
            badgeTextView.setBackgroundResource(R.drawable.bill_badge_background_yellow);
            showBadge = true;
        } 

        if (showBadge) {
            badgeTextView.setVisibility(View.VISIBLE);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }


        // The order matters: amounts need the child fragments, updateScheduledInfo may change the
        // payment date and re-price, and setLoading(false) shows the content before the payment
        // options are bound.
        updatePaymentAmounts();

        updateScheduledInfo();

        setLoading(false);

        initPaymentOptions(mBillItem);
    }

    private void initPaymentOptions(Bill billItem) {
        // Multi-option bills replace the fixed amount with a spinner of payment options and lock
        // the children's amount fields; the applicable option, if any, is preselected and its
        // formatted amount copied into each child.
        if (billItem.isMultiOptionBill()) {
            amountText.setVisibility(View.GONE);
            paymentOptionSpinner.setVisibility(View.VISIBLE);
            if (mIsPWBAEnabled) {
                mBankAccountFragment.disablePaymentEditText();
            }
            mCreditCardFragment.disablePaymentEditText();
            BillPaymentOptionAdapter adapter = new BillPaymentOptionAdapter(appContext, billItem.paymentOptions);
            paymentOptionSpinner.setAdapter(adapter);
            if (mBillItem.getApplicablePaymentOption() != null) {
                int position = adapter.getPosition(mBillItem.getApplicablePaymentOption());
                paymentOptionSpinner.setSelection(position);
                if (mIsPWBAEnabled) {
                    mBankAccountFragment.setPaymentEditText(mBillItem.getApplicablePaymentOption().getFormatedAmountStringWithCurrencySymbol());
                }
                mCreditCardFragment.setPaymentEditText(mBillItem.getApplicablePaymentOption().getFormatedAmountStringWithCurrencySymbol());
            }
            // Later spinner changes are handled by a PaymentOptionSelectedListener given this
            // fragment.
            paymentOptionSpinner.setOnItemSelectedListener(new PaymentOptionSelectedListener(this));
        } else {
            amountText.setVisibility(View.VISIBLE);
            paymentOptionSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Early-bird bills that are not scheduled are priced by comparing the payment date with the
     * due date. A date strictly after it gives the full amount and hides the badge; a date on or
     * before it gives the discount and the early-bird badge. Example: with the bill due on the
     * 10th, paying on the 10th compares as 0 and gets the discount, while the 11th compares as
     * positive and gets the full amount.
     */
    private void updatePaymentAmounts() {
        if (mBillItem.isEarlyBirdPayment() && !mBillItem.isScheduled()) {
            if(mPaymentDate.compareTo(mBillItem.getDueDate()) > 0) {
                updateAmountPayable(mBillItem.getAmountPayable(true));
                badgeTextView.setVisibility(View.GONE);
            } else {
                updateAmountPayable(mBillItem.getDiscountAmountPayable());
                badgeTextView.setText(appContext.getString(R.string.bill_early_bird_badge_text));
                badgeTextView.setBackgroundResource(R.drawable.bill_early_bird_badge_background);
                badgeTextView.setVisibility(View.VISIBLE);
            }
        } else {
            updateAmountPayable(mBillItem.getAmountPayable());   
        }

    }
    
    /**
     * A leading minus marks a credit: for -12.50 the sign is stripped, 12.50 is formatted by
     * DimensionUtils.formatAmount and CR is appended, and the last two characters, the CR, are
     * drawn superscript at three-quarter size in green. Only non-credit amounts reach the child
     * fragments; they are red when the bill is overdue and black otherwise. An amount
     * StringUtils.isEmpty accepts skips formatting and is passed on unchanged.
     */
    private void updateAmountPayable(String amountPayable) {
        boolean isNegativeOverPayment = false;
        if (!StringUtils.isEmpty(amountPayable)) {
            if (amountPayable.trim().startsWith("-")) {
                amountPayable = amountPayable.trim().substring(1).trim();
                isNegativeOverPayment = true;
            }
            amountPayable = DimensionUtils.formatAmount(amountPayable);
            amountPayable = isNegativeOverPayment ? amountPayable + "CR" : amountPayable;
        }
        if (isNegativeOverPayment) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(amountPayable);
            spannableStringBuilder.setSpan(new SuperscriptSpan(), amountPayable.length() - 2, amountPayable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.75f), amountPayable.length() - 2, amountPayable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(spannableStringBuilder);
        } else {
            amountText.setText(amountPayable);
            mCreditCardFragment.setAmountPayable(amountPayable);
            if (mIsPWBAEnabled) {
                mBankAccountFragment.setAmountPayable(amountPayable);
            }
        }

        if (isNegativeOverPayment) {
            amountText.setTextColor(appContext.getResources().getColor(R.color.bill_item_amount_background_green));
        } else {
            if (mBillItem.isOverdue()) {
                amountText.setTextColor(appContext.getResources().getColor(R.color.bill_item_amount_background_red));
            } else {
                amountText.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // moduleHost is set only when the hosting activity implements ActivityHost.
        if(activity instanceof ActivityHost)
            moduleHost = (ActivityHost)activity;

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so that the activity is not referenced after detach.
        moduleHost = null;

        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in initialiseSavedInstanceState and onViewCreated.
        // currentPage is written only once the credit card child exists, and the spinner position
        // whenever the spinner has been looked up.
        super.onSaveInstanceState(outState);
        if (mBillContentId != null) {
            outState.putString("contentId", mBillContentId);
        }
        if (billerAccountNumber != null) {
            outState.putString("billerAccount", billerAccountNumber);
        }
        if (mBillItem != null) {
            outState.putParcelable("billItem", mBillItem);
        }
        if (paymentInstrumentsForBill != null) {
            outState.putParcelable("paymentInstruments", paymentInstrumentsForBill);
        }
        if(mPaymentDate != null) {
            outState.putSerializable("paymentDate", mPaymentDate);
        }
        if (mCreditCardFragment != null) {
            outState.putInt("currentPage", tabContainerView.selectedIndex);
        }
        if (paymentOptionSpinner != null) {
            outState.putInt("selectedPaymentIndex", paymentOptionSpinner.getSelectedItemPosition());
        }
        if (paymentInstrumentsCorrelationId != null) {
            outState.putSerializable("paymentInstrumentsCorrelationId", paymentInstrumentsCorrelationId);
        }
        outState.putBoolean("finishedLoading", finishedLoading);
        // Stored as an int and read back as true only for 1.
        outState.putInt("isHostedInDetailsPane", mIsHostedInDetailsPane ? 1 : 0);
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String tag, int whichButton, Bundle arguments) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancel any pending requests tagged with this fragment.
        if(httpStack != null) {
            httpStack.cancelAll(BillPaymentMethodFragment.this);
        }
    }

    /**
     * Sets the payment date to local midnight of the given day, refreshes the date label and
     * amounts, then posts the date on the bus as a ModelHolder. updateScheduledInfo also calls
     * this with a null picker and the scheduled date's fields.
     */
    @Override
    public void onDateSelected(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        new StringBuilder("year = ").append(year).append(", month = ").append(monthOfYear).append(", day = ").append(dayOfMonth);
        mPaymentDate = new DateTime(year, monthOfYear, dayOfMonth, 0, 0);
        setPaymentDateText();
        updatePaymentAmounts();
        messageBus.post(new ModelHolder(mPaymentDate));
    }
    
    private void setPaymentDateText() {
        // Today's date shows a fixed string resource; any other date is formatted as
        // day-month-year.
        if(DateUtils.isToday(mPaymentDate)) {
            paymentDateText.setText(appContext.getString(R.string.payment_date_today));
        }
        else {
            paymentDateText.setText(mPaymentDate.toString("dd-MM-YYYY"));
        }
    }

    /**
     * Applies only to scheduled bills. The first scheduled payment picks the tab: 1 when its
     * instrument id matches a bank account ignoring case (with pwba on), otherwise 0. When both
     * its date and id are non-empty, its date becomes the payment date for both children and,
     * through onDateSelected, for this screen.
     */
    private void updateScheduledInfo() {
        if (mBillItem.isScheduled()) {
            Bill.BillScheduledPayment scheduledPayment = mBillItem.scheduledPayments.get(0);
            String date = scheduledPayment.scheduledDate;
            String paymentInstrumentId = scheduledPayment.paymentInstrumentId;
            int tabIndex = 0;

            for(PaymentInstrument card : paymentInstrumentsForBill.paymentInstruments.getCreditCards()) {
                if (card.paymentInstrumentId.equalsIgnoreCase(paymentInstrumentId)) {
                    break;
                }
            }

            if (mIsPWBAEnabled) {
                for (PaymentInstrument bankAccount : paymentInstrumentsForBill.paymentInstruments.getBankAccounts()) {
                    if (bankAccount.paymentInstrumentId.equalsIgnoreCase(paymentInstrumentId)) {
                        tabIndex = 1;
                        break;
                    }
                }
            }
            
            
            tabContainerView.selectTab(tabIndex);

            if (!StringUtils.isEmpty(date) && !StringUtils.isEmpty(paymentInstrumentId)) {

                DateTime dateTime = DateUtils.parseDate(date);
                mCreditCardFragment.setPaymentDate(dateTime);
                if (mIsPWBAEnabled) {
                    mBankAccountFragment.setPaymentDate(dateTime);
                }
                onDateSelected(null, dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
            }
        }
    }
    
    @Subscribe2
    public void onPaymentSuccessEvent(PaymentResponseEvent paymentResponseEvent) {
        // Skipped when detached, because the transaction needs the activity's fragment manager.
        // The receipt replaces the home container chosen by mIsHostedInDetailsPane and is added to
        // the back stack under PaymentReceived, so back returns here.
        if(getActivity() != null) {
            ga.trackEvent("UX", "Bill Payment Screen", "Payment Success");
            FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = new ReceiptFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("billItem", mBillItem);
            arguments.putParcelable("paymentResponse", paymentResponseEvent.response);
            arguments.putString("paymentDate", mPaymentDate.toString("dd MMM yyyy"));
            arguments.putString("paymentAmount", paymentResponseEvent.response.paymentAmount);

            fragment.setArguments(arguments);
            int container = mIsHostedInDetailsPane ? R.id.home_content_container : R.id.home_list_container;
            transaction.replace(container, fragment, "PaymentReceived");
            transaction.addToBackStack("PaymentReceived");
            transaction.commit();
        }
    }
    
    @Subscribe2
    public void onPaymentDateChanged(ModelHolder paymentDate) {
        mPaymentDate = paymentDate.model;
        if(paymentDate.model.isAfter(mBillItem.getDueDate())) {
            updateAmountPayable(mBillItem.getAmountPayable(true));
        }
    }

    /**
     * Common fields go in first, then the page and bill id, and trackPageLoad sends them;
     * mBillContentId is null if neither the arguments nor saved state gave one.
     */
    public void trackBillPaymentPageView() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "bill payment");
        omnitureTracker.put("page.pagesection", "bill payment");
        omnitureTracker.put("bill.id", mBillContentId);
        omnitureTracker.trackPageLoad();
    }
}
