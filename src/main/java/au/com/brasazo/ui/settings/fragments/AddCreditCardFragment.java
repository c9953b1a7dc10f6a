/*
 * Collects a new credit card (number, expiry month and year, CVV, optional nickname) and saves it
 * through a retained progress dialog fragment that makes the payment API call. Field listeners and
 * revalidateFields call validateField and showCardTypeIcon to mark fields with error or card-type
 * icons. saveCardDetails builds the instrument, shows the dialog and registers this fragment as
 * its ValueCallback, so the result comes back through onResponse or onError. The saveStarted flag
 * and the field text are kept in the saved state. They let a recreated screen restore its input,
 * rebind to a dialog still showing, and leave once a save has begun.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import au.com.brasazo.R;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;

import com.google.inject.Inject;

import java.util.List;

import roboguice.fragment.RoboDialogFragment;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.BundleValues;
import unnamed.ButtonDialogClickListener;
import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.CardNumberFocusListener;
import unnamed.CardNumberTextWatcher;
import unnamed.ExpMonthFocusListener;
import unnamed.ExpYearFocusListener;
import unnamed.CvvFocusListener;
import unnamed.CardNicknameFocusListener;
import unnamed.CardSubmitClickListener;
import unnamed.CvvHelpClickListener;
import unnamed.CreditCardValidator;
import unnamed.ValidationUtils;
import unnamed.NotEmptyValidator;
import unnamed.NumericRangeValidator;
import unnamed.NumericValidator;
import unnamed.Validator;
import unnamed.CardTypeDetector;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import com.google.gson.JsonParseException;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;
import unnamed.AddCreditCardSubmitRunnable;
import unnamed.AddCreditCardResponseCallback;
import unnamed.PaymentApi;

/**
 * the fragment which allows user to add a new credit card payment instrument
 */
public class AddCreditCardFragment extends RoboFragment implements ButtonDialogClickListener, ValueCallback<String>{
    /**
     * Bundle keys and a back-stack name. IS_FIRST_CARD travels in the arguments and the saved
     * state, SAVE_STARTED only in the saved state, and ADD_PAYMENT_INSTRUMENT_TAG names the entry
     * popped after a save.
     */
    public static final String IS_FIRST_CARD = "isFirstCard";
    public static final String SAVE_STARTED = "saveStarted";
    public static final String ADD_PAYMENT_INSTRUMENT_TAG = "AddPaymentInstrument";

    @Inject
    AuthManager authManager;

    @Inject
    MessageBus messageBus;

    @InjectView(R.id.cardNumberEditText) public EditText cardNumberEditText;
    @InjectView(R.id.expMonthEditText)public EditText expMonthEditText;
    @InjectView(R.id.expYearEditText)public EditText yearEditText;
    @InjectView(R.id.cvvEditText)public EditText cvvEditText;
    @InjectView(R.id.cardNicknameEditText)public EditText cardNicknameEditText;
    @InjectView(R.id.saveButton)Button saveButton;
    @InjectView(R.id.helpImageButton)ImageButton helpImageButton;

    /**
     * Copied into defaultInstrument of the card being saved.
     */
    private boolean isFirstCard;

    private AddCreditCardProgressDialogFragment addCreditCardProgressDialog;

    /**
     * Set true once the progress dialog is shown and reset by onError. While true, onResume pops
     * this screen off the back stack.
     */
    private boolean saveStarted;

    @Inject
    public Application appContext;

    @Inject
    DataInvalidationManager dataSyncManager;

    @Inject
    AnalyticsTracker tracker;

    @Inject
    public AnalyticsApi ga;

    // ActivityHost
    private ActivityHost moduleHost;

    /**
     * Set true only when revalidateFields finds a non-empty card number after recreation.
     */
    public boolean hasBeenRevalidated = false;

    /**
     * Builds the fragment with isFirstCard in its arguments, which onCreate reads back through
     * BundleValues.
     */
    public static AddCreditCardFragment newInstance(boolean isFirstCard) {
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FIRST_CARD, isFirstCard);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Both the saved state and the arguments are handed to BundleValues, and the two flags are
        // read from it.
        BundleValues bundle = new BundleValues(savedInstanceState, getArguments());
        isFirstCard = bundle.getBoolean(IS_FIRST_CARD);
        saveStarted = bundle.getBoolean(SAVE_STARTED);

        // A user who is not logged in causes an UnauthorizedEvent on the bus, and onCreate still
        // continues.
        if (!authManager.isLoggedIn()) {
            messageBus.post(new UnauthorizedEvent());
        }
    }//onCreate

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(2130903167, null);

        // if any dialog is displaying
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Reattaches this fragment as listener of an alert dialog tagged "APDM_DIALOG" that
        // survived recreation. onDestroyView unbinds the same tag.
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);


        // if any dialog is displaying
        addCreditCardProgressDialog = (AddCreditCardProgressDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(AddCreditCardProgressDialogFragment.TAG);
        // The progress dialog fragment is retained, so after recreation its listener still points
        // at the previous instance. Pointing it at this one lets onResponse and onError reach the
        // live screen.
        if ( null != addCreditCardProgressDialog ){
            addCreditCardProgressDialog.setCallbacks(this);
        }


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ActivityHost)getActivity()).getUIController().setActive(false);

        // Runs on every view creation, so a rotation records another page load.
        trackOmniturePageLoad();

        // Listeners are attached before the text restore below, so setting the restored card
        // number also runs the CardNumberTextWatcher.
        setupEventCallbacks();

        ////
        // restore the field values when the fragment is re-created
        ////
        if ( null != savedInstanceState ) {

            // A key is absent when that field was empty at save time, and the field then falls
            // back to "".
            this.cardNumberEditText.setText(savedInstanceState.containsKey("cardNumberEditText") ? savedInstanceState.getString("cardNumberEditText") : "");
            this.expMonthEditText.setText(savedInstanceState.containsKey("expMonthEditText") ? savedInstanceState.getString("expMonthEditText") : "");
            this.yearEditText.setText(savedInstanceState.containsKey("yearEditText") ? savedInstanceState.getString("yearEditText") : "");
            this.cvvEditText.setText(savedInstanceState.containsKey("cvvEditText") ? savedInstanceState.getString("cvvEditText") : "");

            // Overwrites the values onCreate read, taking them straight from the saved state.
            this.isFirstCard = savedInstanceState.getBoolean(IS_FIRST_CARD);
            this.saveStarted = savedInstanceState.getBoolean(SAVE_STARTED);

            // Runs after all four fields are restored, so their error and card-type icons
            // reappear.
            revalidateFields();

        }//if


    }//onViewCreated

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

            // The Up button behaves exactly like the back button.
            case android.R.id.home:

                getActivity().onBackPressed();

                handled = true;

                break;

            default:

                handled = super.onOptionsItemSelected(item);

        }//switch

        return handled;
    }//onOptionsItemSelected

    /**
     * calls the add credit card api with the information
     */
    public final void saveCardDetails(){

        // Values are the raw field text with no trimming or parsing, and validation is left to the
        // listeners.
        final CreditCardPaymentInstrument paymentInstrument = new CreditCardPaymentInstrument();

        paymentInstrument.cardNumber = cardNumberEditText.getText().toString();
        paymentInstrument.expiryMonth = expMonthEditText.getText().toString();
        paymentInstrument.expiryYear = yearEditText.getText().toString();
        paymentInstrument.cvv = cvvEditText.getText().toString();
        // The nickname is set only when non-empty. Otherwise the model's default is kept.
        if (cardNicknameEditText != null) {
            if (!StringUtils.isEmpty(cardNicknameEditText.getText().toString())) {
                paymentInstrument.nickName = cardNicknameEditText.getText().toString();
            }
        }
        paymentInstrument.defaultInstrument = isFirstCard;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The dialog makes the network call itself once shown. This fragment only supplies the
        // data and receives the result through setCallbacks.
        addCreditCardProgressDialog = AddCreditCardProgressDialogFragment.newInstance(paymentInstrument);
        addCreditCardProgressDialog.setCallbacks(this);
        // The show is skipped if the dialog is already added, which avoids adding it twice.
        if (addCreditCardProgressDialog != null && !addCreditCardProgressDialog.isAdded()) {
            addCreditCardProgressDialog.show(fm, AddCreditCardProgressDialogFragment.TAG);
        }

        // Persisted by onSaveInstanceState, so a screen recreated mid-save still knows to leave in
        // onResume.
        saveStarted = true;
    }//saveCardDetails

    @Override
    public void onResume(){
        super.onResume();

        // moduleHost is null when the activity is not an ActivityHost. In that case the title is left
        // unchanged.
        if ( null != moduleHost ){
            moduleHost.setTitle(appContext.getString(2131296301));
        }

        // if a save has been started then pop this screen off the back stack
        if ( saveStarted ){
            // Flag 1 is POP_BACK_STACK_INCLUSIVE: the entry named ADD_PAYMENT_INSTRUMENT_TAG and
            // every entry above it are removed. For example, returning to this screen after a save
            // has begun closes it at once.
            getActivity().getSupportFragmentManager().popBackStackImmediate(ADD_PAYMENT_INSTRUMENT_TAG, 1);
        }

    }//onResume


    @Override
    public void onAttach(Activity activity) {

        // Kept only when the activity implements ActivityHost. Otherwise it stays null.
        if ( activity instanceof ActivityHost ) {
            this.moduleHost = (ActivityHost) activity;
        }

        super.onAttach(activity);

    }//onAttach

    @Override
    public void onDetach() {
            // Drops the reference taken in onAttach so the fragment keeps no handle on a detached
            // activity.
            this.moduleHost = null;
        super.onDetach();
    }//onDetach

    @Override
    public void onSaveInstanceState (Bundle outState){

        // Only non-empty fields are written, which is why onViewCreated checks containsKey before
        // reading. The null checks cover state saved when views were never injected.
        if ( this.cardNumberEditText != null ){
            if ( ! StringUtils.isEmpty(cardNumberEditText.getText()) ){
                outState.putString("cardNumberEditText", this.cardNumberEditText.getText().toString());
            }
        }
        if ( this.expMonthEditText != null ){
            if ( ! StringUtils.isEmpty(expMonthEditText.getText()) ){
                outState.putString("expMonthEditText", this.expMonthEditText.getText().toString());
            }        }
        if ( this.yearEditText != null ){
            if ( ! StringUtils.isEmpty(yearEditText.getText()) ){
                outState.putString("yearEditText", this.yearEditText.getText().toString());
            }
        }
        if ( this.cvvEditText != null ){
            if ( ! StringUtils.isEmpty(cvvEditText.getText()) ){
                outState.putString("cvvEditText", this.cvvEditText.getText().toString());
            }
        }
        if ( this.cardNicknameEditText != null ){
            if ( ! StringUtils.isEmpty(cardNicknameEditText.getText()) ){
                outState.putString("cardNicknameEditText", this.cardNicknameEditText.getText().toString());
            }
        }

        // Both flags are always written, whatever the field contents.
        outState.putBoolean(IS_FIRST_CARD, this.isFirstCard);
        outState.putBoolean(SAVE_STARTED, this.saveStarted);

        super.onSaveInstanceState(outState);

    }//onSaveInstanceState

    /**
     * set up callback handler for various view events
     */
    private void setupEventCallbacks(){

        // on field focus change
        cardNumberEditText.setOnFocusChangeListener(new CardNumberFocusListener(this));
        // Each listener is built with this fragment so it can act back on it; the watcher fires on
        // every edit of the card number.
        cardNumberEditText.addTextChangedListener(new CardNumberTextWatcher(this));
        expMonthEditText.setOnFocusChangeListener(new ExpMonthFocusListener(this));
        yearEditText.setOnFocusChangeListener(new ExpYearFocusListener(this));
        cvvEditText.setOnFocusChangeListener(new CvvFocusListener(this));

        cardNicknameEditText.setOnFocusChangeListener(new CardNicknameFocusListener(this));

        // save button
        saveButton.setOnClickListener(new CardSubmitClickListener(this));

        // help
        helpImageButton.setOnClickListener(new CvvHelpClickListener(this));
    }//setupEventCallbacks

    /**
     * run a field validate on a single field
     * @param field this field you want to validate
     * @param validators this set of validators you want to use
     * @return a list of error messages (will be 0 if there is no error)
     */
    public final List<String> validateField(EditText field, Validator[] validators){

        new ValidationUtils();
        List<String> errorMessages = ValidationUtils.validate(field, validators, true);
        // An empty list means the field passed: its icon is cleared with 0 and false. Otherwise
        // the field is tagged "in_error" and given the error icon with true. The same list is
        // returned to the caller.
        if (errorMessages.size() == 0) {
            DialogUtils.setFieldIcon(field, 0, false);
        } else {
            field.setTag("in_error");
            DialogUtils.setFieldIcon(field, 2130837602, true);
        }//if

        return errorMessages;
    }//validateField


    public final void showCardTypeIcon(boolean valid){
        // show the icon for the detected card type
        new CardTypeDetector();
        // The type is detected from the whole current card number text. Four type strings each map
        // to their own icon, and any other result, including no match, passes 0. The valid flag is
        // forwarded unchanged.
        String type = CardTypeDetector.detectCardType(cardNumberEditText.getText().toString());
        if ( "Visa".equals(type) ) {
            DialogUtils.setFieldIcon(cardNumberEditText, 2130838039, valid);
        } else if ( "MasterCard".equals(type) ) {
            DialogUtils.setFieldIcon(cardNumberEditText, 2130837933, valid);
        } else if ( "Diners".equals(type) ) {
            DialogUtils.setFieldIcon(cardNumberEditText, 2130837582, valid);
        } else if ( "Amex".equals(type) ) {
            DialogUtils.setFieldIcon(cardNumberEditText, 2130837510, valid);
        } else {
            DialogUtils.setFieldIcon(cardNumberEditText, 0, valid);
        }//switch
    }//showCardTypeIcon

    /**
     * if fields are populated then we should re-validate them
     */
    private void revalidateFields(){
        // Only non-empty fields are checked, so a field left blank before recreation shows no
        // error afterwards.
        if ( cardNumberEditText.getText() != null && !StringUtils.isEmpty(cardNumberEditText.getText().toString()) ) {
            hasBeenRevalidated = true;
            new StringBuilder("credit card number is: ").append(cardNumberEditText.getText().toString());
            List<String> errorMessages = validateField(cardNumberEditText, new Validator[]{new CreditCardValidator(), new NotEmptyValidator()});
            if ( errorMessages == null || errorMessages.size() == 0 ){
                // The card-type icon is shown only when the number produced no errors, replacing
                // the cleared icon that validateField just set.
                showCardTypeIcon(false);
            }
        }
        if ( expMonthEditText.getText() != null && !StringUtils.isEmpty(expMonthEditText.getText().toString()) ) {
            // The month must be non-empty, numeric and pass a range validator built with 1 and 12;
            // a restored "13" fails and gets the error icon.
            validateField(expMonthEditText, new Validator[]{new NotEmptyValidator(), new NumericValidator(), new NumericRangeValidator(1, 12)});
        }
        if ( yearEditText.getText() != null && !StringUtils.isEmpty(yearEditText.getText().toString()) ) {
            // The year is checked as a number with a range validator built with 0 and 99.
            validateField(yearEditText, new Validator[]{new NotEmptyValidator(), new NumericValidator(), new NumericRangeValidator(0, 99)});
        }
        if ( cvvEditText.getText() != null && !StringUtils.isEmpty(cvvEditText.getText().toString()) ) {
            // The CVV is checked only for being non-empty.
            validateField(cvvEditText, new Validator[]{new NotEmptyValidator()});
        }
    }//revalidateFields

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is unregistered on destroy, guarded against a null injected field.
        if ( messageBus != null ) {
            messageBus.unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the rebind in onCreateView, so a destroyed view no longer receives clicks
        // from the "APDM_DIALOG" alert.
        AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");
        super.onDestroyView();
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String tag, int buttonIndex, Bundle data) {
    }

    @Override
    public void onResponse(String data) {
        // assume success is good enough

        ga.trackEvent("UX", "Settings Screen", "Added A Credit Card");

        // signal data invalidation
        dataSyncManager.invalidateData();

        FragmentActivity activity = getActivity();
        // The activity can be null when the response arrives after this fragment was detached.
        // Then the data is still invalidated but nothing is popped.
        if ( null != activity ) {
            try {
                // leave the add card screen
                activity.getSupportFragmentManager().popBackStackImmediate(ADD_PAYMENT_INSTRUMENT_TAG, 1);
            } catch (IllegalStateException ise) {
                // this should be a safe thing to swallow
            }
        }

    }//onResponse

    @Override
    public void onError(int httpStatus, String status, String errorResponse) {
        // Resetting the flag keeps onResume from popping this screen, so the user can correct the
        // details and save again.
        saveStarted = false;

        // A 401 goes to the bus as an UnauthorizedEvent instead of showing a dialog.
        if ( httpStatus == 401 ){
            // unauthorised
            messageBus.post(new UnauthorizedEvent());
        } else {
            try {
                try {
                    // A parsed body shows its errorDescription under "Error", and a null parse
                    // result shows an empty message. A body that is not valid JSON is shown raw,
                    // titled with the status text, or "Error" when the status is empty.
                    ErrorResponse result = ErrorResponse.fromJson(errorResponse);
                    DialogUtils.showAlert(getActivity(), "Error", result == null ? "" : result.errorDescription);
                } catch (JsonParseException jpe) {
                    DialogUtils.showAlert(getActivity(), StringUtils.isEmpty(status) ? "Error" : status, errorResponse);
                }
            } catch (IllegalStateException ise) {
                // the dialog can't be shown in this state
                // we'll swallow this
            }
        }//if

    }//onError

    /**
     * Sends a page-load event: common fields first, then the page id and two section keys.
     */
    private void trackOmniturePageLoad(){
                // basic common fields
                tracker.addCommonFields();

                // Page ID
                tracker.put("page.pageid", "add credit card");

                tracker.put("page.pagesection","settings");
                tracker.put("page.pagesection2","payment methods");

                tracker.trackPageLoad();

    }//trackOmniturePageLoad

    /**
     * track an "omniture" action
     */
    public final void trackOmnitureButtonClick(String buttonName){
        // Uses the same page keys as the page-load event, plus the screen name and the given
        // button label as the call to action.
        tracker.addCommonFields();

        tracker.put("screen.name", "add credit card");
        tracker.put("page.pageid","add credit card");
        tracker.put("page.pagesection","settings");
        tracker.put("page.pagesection2","payment methods");
        tracker.put("button.calltoaction",buttonName);
        tracker.trackButtonClick();

    }//trackOmnitureButtonClick

    /**
     * A non-cancelable progress dialog that submits the card once and survives configuration
     * changes as a retained fragment.
     */
    public static class AddCreditCardProgressDialogFragment extends RoboDialogFragment {
        /**
         * Read from the arguments only on first creation. Retention keeps the field afterwards.
         */
        private CreditCardPaymentInstrument paymentInstrument;
        public Dialog mDialog;
        /**
         * Set by doSubmit so a dialog recreated while a request is running does not submit again.
         */
        public boolean inFlight;
        public ValueCallback<String> listener;

        @Inject
        PaymentApi paymentClient;

        public static final String TAG = "ADD_CREDIT_CARD_DIALOG";

        public static AddCreditCardProgressDialogFragment newInstance(CreditCardPaymentInstrument paymentInstrument){
            AddCreditCardProgressDialogFragment fragment = new AddCreditCardProgressDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("paymentInstrumentCreditCard", paymentInstrument);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained across configuration changes, so paymentInstrument, inFlight and listener
            // keep their values.
            this.setRetainInstance(true);

            // When savedInstanceState is present the field is not reread, since the retained
            // instance already holds it.
            if ( savedInstanceState == null && getArguments() != null ){
                if ( getArguments().containsKey("paymentInstrumentCreditCard") ) {
                    paymentInstrument = getArguments().getParcelable("paymentInstrumentCreditCard");
                }
            }
        }

        /**
         * set up our call backs
         * @param listener
         */
        public void setCallbacks(ValueCallback<String> listener){
            this.listener = listener;
        }

        @Override
        public void onDestroyView() {
            // For a retained dialog, clearing the dismiss message keeps the view teardown during a
            // configuration change from sending the message that would close the dialog.
            if (getDialog() != null && getRetainInstance())
                getDialog().setDismissMessage(null);
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Saving...");
            mDialog = progressDialog;
            // Neither back nor touch outside can close it, so it stays until the request outcome
            // is handled.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // Posting to the Handler runs the submit after onCreateDialog returns, and only when
            // no request is in flight.
            if ( ! inFlight ) {
                new Handler().post(new AddCreditCardSubmitRunnable(AddCreditCardProgressDialogFragment.this));
            }
            progressDialog.show();
            return mDialog;
        }


        public final void doSubmit(){
            // Set before the API call so any recreation from here on skips a second submission.
            inFlight = true;
            AddCreditCardResponseCallback callback = new AddCreditCardResponseCallback(AddCreditCardProgressDialogFragment.this);
            paymentClient.saveCreditCard(AddCreditCardProgressDialogFragment.this, paymentInstrument, callback);
        }

    }//AddCreditCardProgressDialogFragment

}//AddCreditCardFragment
