/*
 * Presents a form for adding a bank account as a payment method, checks its fields, and submits it
 * through a progress dialog fragment that is kept across activity recreation. onViewCreated
 * registers the fields and their validators in a fixed order, and validateAllFields and
 * validateField check them and mark errors. doSave turns the form into a
 * BankAccountPaymentInstrument and shows AcceptDDRProgressDialogFragment, whose doAgree calls
 * paymentClient.saveBankAccount; the dialog is given agreeFetchListener as its listener.
 * saveStarted and the set of previously focused field ids are the state carried across recreation.
 * While the fragment is resumed it is registered on the message bus, and it shows any DDRSAResult
 * it receives in an HTML fragment.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.DDRSAResult;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.views.eula.EULAView;
import au.com.brasazo.ui.web.HTMLViewFragment;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import roboguice.fragment.RoboDialogFragment;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AcceptDDRResponseCallback;
import unnamed.AcceptDDRRunnable;
import unnamed.ButtonDialogClickListener;
import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.BankAccountFocusListener;
import unnamed.BankAccountTextWatcher;
import unnamed.BankAccountSaveClickListener;
import unnamed.BankAccountAddClickListener;
import unnamed.BankAccountCheckedChangeListener;
import unnamed.PaymentInstrumentCallback;
import unnamed.AccountNumberValidator;
import unnamed.SixDigitValidator;
import unnamed.ValidationUtils;
import unnamed.NotEmptyValidator;
import unnamed.ValidationException;
import unnamed.Validator;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import unnamed.Subscribe2;
import unnamed.Logger;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.AnalyticsApi;
import unnamed.ValueCallback;
import unnamed.PaymentApi;
import unnamed.ConfigStore;

public class AddBankAccountFragment extends RoboFragment implements ButtonDialogClickListener {

    /**
     * Back stack name that onResume and finishAdding pop inclusively, removing this screen
     * together with every entry above that name.
     */
    public static final String ADD_PAYMENT_INSTRUMENT_TAG = "AddPaymentInstrument";
    public static final String FIRST_CARD_KEY = "isFirstCard";
    public static final String SAVE_STARTED_KEY = "saveStarted";
    public static final String FIELDS_PREVIOUSLY_FOCUSED_KEY = "fieldsPreviouslyFocused";

    public boolean isFirstCard;

    @Inject public PaymentApi paymentClient;
    @Inject public MessageBus messageBus;
    @Inject AuthManager authManager;
    @Inject AnalyticsApi ga;
    @Inject public AnalyticsTracker omnitureTracker;
    @Inject DataInvalidationManager dataSyncManager;
    @Inject
    public Application appContext;
    @Inject ConfigStore appConfig;

    @InjectView(R.id.card_first_name)
    EditText firstNameText;
    @InjectView(R.id.card_last_name)
    EditText lastNameText;
    @InjectView(R.id.account_bsb)
    EditText bsbText;
    @InjectView(R.id.account_number)
    EditText accountNumberText;
    @InjectView(R.id.account_name)
    EditText accountNameText;
    @InjectView(R.id.account_nickname)
    EditText accountNicknameText;

    @InjectView(R.id.eula_container) public EULAView eula;

    @InjectView(R.id.save_button) public Button saveButton;

    /**
     * Fields in the order their errors are listed; the nickname field is left out, so it is never
     * validated and gets no focus or text listeners.
     */
    private final List<EditText> textFieldOrder = new ArrayList<EditText>();
    /**
     * Validators run for each field in textFieldOrder, keyed by the EditText instance.
     */
    private final Map<EditText,Validator[]> validations = new HashMap<EditText,Validator[]>();
    private ActivityHost moduleHost;
    /**
     * Dismissed in answer when a DDRSAResult arrives, if it has been set.
     */
    public ProgressDialog loadDDRSADialog;
    private AcceptDDRProgressDialogFragment acceptDDRProgressDialog;
    public boolean saveStarted;
    /**
     * View ids of fields that have held focus; validateField(eText, true) only checks fields whose
     * id is in this set.
     */
    public HashSet<Integer> fieldsPreviouslyFocused = new HashSet<Integer>();
    private View.OnFocusChangeListener focusChangeListener = new BankAccountFocusListener(this);
    private TextWatcher resetEulaCheckboxWatcher = new BankAccountTextWatcher(this);

    /**
     * The arguments carry the first-card flag and an empty focus set, which onCreate reads back;
     * no saveStarted value is stored, so getBoolean there yields false.
     */
    public static AddBankAccountFragment newInstance(final boolean isFirstCard) {
        final AddBankAccountFragment f = new AddBankAccountFragment();
        final Bundle args = new Bundle();
        args.putBoolean(FIRST_CARD_KEY, isFirstCard);
        args.putSerializable(FIELDS_PREVIOUSLY_FOCUSED_KEY, new HashSet<Integer>());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackPageLoad();

        setHasOptionsMenu(true);

        // With no arguments, fieldsPreviouslyFocused keeps the empty set from its initializer.
        if (null != getArguments()) {
            isFirstCard = getArguments().getBoolean(FIRST_CARD_KEY);
            saveStarted = getArguments().getBoolean(SAVE_STARTED_KEY);
            fieldsPreviouslyFocused = (HashSet<Integer>) getArguments().getSerializable(FIELDS_PREVIOUSLY_FOCUSED_KEY);
        }
        // A saved state overrides the saveStarted value read from the arguments, so a save begun
        // before recreation is still known to onResume.
        if (savedInstanceState != null) {
            saveStarted = savedInstanceState.getBoolean(SAVE_STARTED_KEY);
        }

        if (!authManager.isLoggedIn()) {
            messageBus.post(new UnauthorizedEvent());
        }
    }


    private void trackPageLoad() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "add bank account");
        omnitureTracker.put("page.pagesection", "settings");
        omnitureTracker.put("page.pagesection2", "payment methods");
        omnitureTracker.trackPageLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_form_add_bank, null);

        // Both lookups go through the activity's fragment manager, because the dialogs are shown
        // there and not in a child manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // reattach dialogs of any description
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);
        // reattach save operation, if in progress
        acceptDDRProgressDialog = (AcceptDDRProgressDialogFragment)fm
                .findFragmentByTag(AcceptDDRProgressDialogFragment.class.getName());
        // The retained dialog outlives this fragment instance, so its listener is pointed at this
        // instance's callback rather than the one built by the earlier instance.
        if ( acceptDDRProgressDialog != null ) {
            acceptDDRProgressDialog.setListener(agreeFetchListener);
        }
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Revalidates only fields that already had focus, so error markers come back after
        // recreation without flagging untouched fields.
        if ( savedInstanceState != null ) {
            validateAllFields(true);
        }
    }

    public final void trackBankAccountSave() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "add bank account");
        omnitureTracker.put("screen.name", "add bank account");
        omnitureTracker.put("page.pagesection", "settings");
        omnitureTracker.put("page.pagesection2", "payment methods");
        omnitureTracker.put("button.calltoaction", "submit");
        omnitureTracker.trackButtonClick();
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);

        ((ActivityHost) getActivity()).getUIController().setActive(false);

        // The field list and validator map are filled here on every view creation.
        textFieldOrder.addAll(Arrays.asList(new EditText[] {
                firstNameText, lastNameText, bsbText, accountNumberText, accountNameText
        }));


        validations.put(firstNameText, new Validator[] { new NotEmptyValidator(true) });
        validations.put(lastNameText, new Validator[] { new NotEmptyValidator(true) });
        validations.put(bsbText, new Validator[] { new SixDigitValidator() });
        validations.put(accountNumberText, new Validator[] { new NotEmptyValidator(true), new AccountNumberValidator() });
        validations.put(accountNameText,new Validator[] { new NotEmptyValidator(true) });
        for ( EditText field : textFieldOrder ) {
            field.setOnFocusChangeListener(focusChangeListener);
            field.addTextChangedListener(resetEulaCheckboxWatcher);
        }
        saveButton.setOnClickListener(new BankAccountSaveClickListener(this));

        eula.setOnTextClickListener(new BankAccountAddClickListener(this));

        eula.setOnCheckedChangeListener(new BankAccountCheckedChangeListener(this));

        // The EULA starts unchecked, and saving starts disabled with grey text.
        eula.setChecked(false);
        saveButton.setEnabled(false);
        saveButton.setTextColor(Color.LTGRAY);

        // On recreation the saved first-card flag is used; on first creation the name fields are
        // prefilled from the signed-in user's profile.
        if ( state != null ) {
            isFirstCard = state.getBoolean(FIRST_CARD_KEY);
        } else {
            firstNameText.setText(authManager.getUserProfile().firstName);
            lastNameText.setText(authManager.getUserProfile().lastName);
        }
    }

    /**
     * Created with the fragment instance and passed to the save dialog by doSave and by
     * onCreateView.
     */
    private final ValueCallback<BankAccountPaymentInstrument> agreeFetchListener = new PaymentInstrumentCallback(this);

    @Subscribe2
    public void answer(DDRSAResult result) {
        Logger.info("%s responding to %s", AddBankAccountFragment.class.getName(), result);
        // This method receives events only between onResume and onPause, because that is when the
        // fragment is registered on the message bus.
        if ( loadDDRSADialog != null ) {
            loadDDRSADialog.dismiss();
        }
        // On error, the status code goes in the dialog title and the status message in the body.
        if ( result.error != null ) {
            DialogUtils.showErrorDialog(getActivity(),
                    "Error " + result.error.statusCode,
                    String.format("An error occurred while downloading one or more documents:\r\n\r\n%s", result.error.statusMessage));
        } else {
            int parentId = R.id.form_container;
            // The document replaces the EULA HTML container if it is showing; otherwise it
            // replaces the whole form container. It goes on the back stack as "DDRSA", so Back
            // returns to the form.
            if ( getActivity().findViewById(R.id.eula_html_container).getVisibility() == View.VISIBLE ) {
                parentId = R.id.eula_html_container;
            }
            HTMLViewFragment htmlFragment = HTMLViewFragment.newInstance(
                    getResources().getString(R.string.html_title_ddrsa_html), result.content);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(parentId, htmlFragment, "DDRSA")
                    .addToBackStack("DDRSA")
                    .commit();
        }
    }

    public final BankAccountPaymentInstrument extractBankAccountFromFormValues() {
        // Constructor argument order is account number, BSB, nickname, account name, first name,
        // last name.
        return new BankAccountPaymentInstrument(accountNumberText.getText().toString(), bsbText.getText().toString(), accountNicknameText.getText().toString(), accountNameText.getText().toString(), firstNameText.getText().toString(), lastNameText.getText().toString());
    }

    public void errorUnlessFieldsValidate() throws ValidationException {
        // Passing false checks every field, including ones never focused; a null result means no
        // errors.
        String errorsString = validateAllFields(false);
        if ( errorsString != null ) {
            throw new ValidationException(errorsString);
        }
    }

    /**
     * Builds one line per error, for example " - message\n", across all fields in textFieldOrder.
     * As a side effect it fills in a blank nickname whether or not there are errors.
     */
    public final String validateAllFields(boolean focused) {
        String errorsString = "";
        for ( EditText eText : textFieldOrder ) {
            for ( String error : validateField(eText, focused) ) {
                errorsString += " - " + error + "\n";
            }
        }

        // For example, account number "12345678" with a blank nickname gives "Bank Account
        // ...678". A blank nickname with a blank or one- or two-character account number gives
        // "New Bank Account" instead.
        if ( !StringUtils.isBlank(accountNumberText.getText()) && accountNumberText.getText().length() >= 3 &&
                StringUtils.isBlank(accountNicknameText.getText()) ) {
            // If we have an account number without a nickname, then we generate a nickname from the last 3 digits.
            String accountNumber = accountNumberText.getText().toString();
            accountNicknameText.setText("Bank Account ..." + accountNumberText.getText().subSequence(accountNumber.length()-3, accountNumber.length()));
        } else if ( StringUtils.isBlank(accountNicknameText.getText()) ) {
            accountNicknameText.setText("New Bank Account");
        }

        // An empty result is turned into null, which callers treat as valid.
        if( "".equals(errorsString) ) {
            return null;
        } else {
            return errorsString;
        }
    }

    @Override
    public void onButtonDialogClick(final Dialog dialog, final String dialogTag, final int buttonId, final Bundle data) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action-bar home button acts like the device Back button.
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

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so DDRSAResult events are not
        // delivered while the fragment is paused.
        if ( messageBus != null ) {
            messageBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( messageBus != null ) {
            messageBus.register(this);
        }
        if ( moduleHost != null ) {
            moduleHost.setTitle(appContext.getString(R.string.screen_title_add_bank_account));

        }
        // Once a save has started, returning to this screen removes it together with everything
        // above the tagged back stack entry.
        if ( saveStarted ) {
            // 1 pops the tagged entry inclusively
            getActivity().getSupportFragmentManager().popBackStackImmediate(ADD_PAYMENT_INSTRUMENT_TAG, 1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // moduleHost stays null for hosts that do not implement ActivityHost, and onResume then
        // skips setting the title.
        if ( activity instanceof ActivityHost ) {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Undoes the rebind done in onCreateView for dialogs tagged "APDM_DIALOG".
        AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FIRST_CARD_KEY, isFirstCard);
        outState.putBoolean(SAVE_STARTED_KEY, saveStarted);
        // Saves the focus set so that the fields already shown as touched survive recreation.
        outState.putSerializable(FIELDS_PREVIOUSLY_FOCUSED_KEY, fieldsPreviouslyFocused);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the analytics event, marks cached data as stale, and then leaves the screen by the
     * same inclusive pop as onResume.
     */
    public final void finishAdding() {
        ga.trackEvent( "UX", "Settings Screen", "Added A Bank Account");
        dataSyncManager.invalidateData();
        final FragmentActivity act = getActivity();

        // getActivity() returns null once the fragment is detached; in that case only the tracking
        // and invalidation happen.
        if ( act != null ) {
            final FragmentManager fm = act.getSupportFragmentManager();
            try {
                // popBackStackImmediate throws IllegalStateException when called after the
                // activity has saved its state.
                fm.popBackStackImmediate(ADD_PAYMENT_INSTRUMENT_TAG, 1);
            } catch ( IllegalStateException e ) {
                // the back stack cannot be popped in this state; ignored
            }
        }
    }

    /**
     * Progress dialog that carries out the save. It is retained across configuration changes, so
     * the request and its state outlive the host fragment and its activity.
     */
    public static class AcceptDDRProgressDialogFragment extends RoboDialogFragment {

        public static final String TAG = "ACCEPT_DDR_DIALOG";

        private Dialog mDialog;
        /**
         * Set by doAgree, so a dialog rebuilt after rotation does not post a second save.
         */
        private boolean inFlight;

        private BankAccountPaymentInstrument paymentInstrument;

        public ValueCallback<BankAccountPaymentInstrument> listener;

        @Inject PaymentApi paymentClient;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The instance is kept across configuration changes, so its fields, including inFlight
            // and the instrument, are not reset.
            setRetainInstance(true);
            // The instrument is read from the arguments unless a retained instance already holds
            // it in its field.
            if ( paymentInstrument == null ) {
                if ( getArguments() != null && getArguments().containsKey("paymentInstrument") ) {
                    paymentInstrument = getArguments().getParcelable("paymentInstrument");
                }
            }
        }

        public static AcceptDDRProgressDialogFragment newInstance(final BankAccountPaymentInstrument paymentInstrument) {
            AcceptDDRProgressDialogFragment dialogFragment = new AcceptDDRProgressDialogFragment();
            Bundle a = new Bundle();
            a.putParcelable("paymentInstrument", paymentInstrument);
            dialogFragment.setArguments(a);
            return dialogFragment;
        }
        public void setListener(ValueCallback<BankAccountPaymentInstrument> listener) {
            this.listener = listener;
        }

        @Override
        public void onDestroyView() {
            // A retained dialog fragment's dialog is otherwise dismissed when its view is
            // destroyed during a configuration change; clearing the dismiss message stops that
            // dismissal from closing the fragment.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog d = new ProgressDialog(getActivity());
            d.setMessage("Saving...");
            mDialog = d;
            // The dialog cannot be cancelled by Back or by an outside touch, so the user waits for
            // the save to finish.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // The runnable is posted to the main thread's queue rather than run inline, so it runs
            // after dialog creation returns. It is posted only while no save is in flight.
            if ( !inFlight) {
                Handler guiThreadHandler = new Handler();
                guiThreadHandler.post(new AcceptDDRRunnable(this));
            }
            d.show();
            return mDialog;
        }

        public final void doAgree() {
            inFlight = true;
            // The dialog fragment itself is passed as the first argument together with a response
            // callback built around it.
            paymentClient.saveBankAccount(AcceptDDRProgressDialogFragment.this, paymentInstrument, new AcceptDDRResponseCallback(this));
        }
        public void dismissActiveDialog() {
            // getDialog() is null when no dialog is currently attached, for example between view
            // destruction and recreation.
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }

    }

    public final void doSave() {
        // The instrument is taken from the field values at this moment; later edits to the form do
        // not change it.
        acceptDDRProgressDialog = AcceptDDRProgressDialogFragment.newInstance(extractBankAccountFromFormValues());
        acceptDDRProgressDialog.setListener(agreeFetchListener);
        // The class name is used as the tag because onCreateView looks the dialog up by it after
        // recreation.
        acceptDDRProgressDialog.show(getActivity().getSupportFragmentManager(), AcceptDDRProgressDialogFragment.class.getName());
        // Makes the next onResume pop this screen, for example when returning after the save
        // completes.
        saveStarted = true;
    }

    private boolean hasHadFocus(EditText eText) {
        // Membership is by view id, which matches the integer ids saved in the focus set.
        return fieldsPreviouslyFocused.contains(eText.getId());
    }

    public final List<String> validateField(EditText eText) {
        // Public entry point that validates only if the field has had focus.
        return validateField(eText, true);
    }

    private List<String> validateField(EditText eText, boolean focused) {
        List<String> errors;
        // Validators run when all fields are being checked or when this field has had focus;
        // otherwise an empty list is returned and the field's state is left unchanged.
        if ( !focused || hasHadFocus(eText) ) {
            Validator[] validations = this.validations.get(eText);
            ValidationUtils utils = new ValidationUtils();
            errors = utils.validate(eText, validations, true);
            // With no errors the field's warning state is cleared; otherwise it is tagged
            // "in_error" and shown with the red warning drawable.
            if ( errors.size() == 0 ) {
                DialogUtils.setFieldState(eText, 0, false);
            } else {
                eText.setTag("in_error");
                DialogUtils.setFieldState(eText, R.drawable.warning_red, true);
            }
        } else {
            errors = new ArrayList<String>(0);
        }
        return errors;
    }
}
