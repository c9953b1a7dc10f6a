/*
 * Shows the signed-in user's saved payment instruments in a sectioned, pull-to-refresh grid and
 * routes each tap to a dialog or an add screen. Loading starts from onViewCreated,
 * pull-to-refresh, bus invalidation events and successful action dialogs, all of which call
 * refreshPaymentInstruments. That method hides the list behind the loading frame and passes the
 * fetch result to a response handler. A tap on an instrument opens an options list, and the chosen
 * option leads to a nickname edit, a set-default request or a delete confirmation. Action dialogs
 * share the "NETWORK_PROGRESS_DIALOG" tag, so one that survives recreation can be found and
 * rebound.
 */
package au.com.brasazo.ui.settings.fragments.pi;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentAction;
import au.com.brasazo.ui.adapters.SectionedPaymentInstrumentsAdapter;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.InputDialogFragment;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;
import au.com.brasazo.ui.views.SectionedGridView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.NetworkProgressListener;
import unnamed.ButtonDialogClickListener;
import unnamed.DialogButton;
import unnamed.DialogResult;
import unnamed.InputDialogBuilder;
import unnamed.ItemListDialogListener;
import unnamed.DataInvalidatedEvent;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.TrackingSink;
import unnamed.PaymentInstrumentIndexListener;
import unnamed.PaymentInstrumentItemClickListener;
import unnamed.PaymentInstrumentsResponseHandler;
import unnamed.AddCreditCardFactory;
import unnamed.AddBankAccountFactory;
import unnamed.BankAccountNicknameCallback;
import unnamed.ErrorMessageResolver;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.Subscribe;
import unnamed.Function;
import unnamed.EntryFactory;
import unnamed.DialogResultListener;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.PullRefreshListener;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.UnauthorizedEvent;
import unnamed.AuthManager;
import unnamed.ServiceConfigProvider;
import unnamed.PaymentApi;
import unnamed.PaymentInstrumentAdapter;

public class PaymentInstrumentListFragment extends RoboFragment implements NetworkProgressListener,
        ButtonDialogClickListener, ItemListDialogListener, TrackingSink, PullRefreshListener {
    private static final String SECTION_CREDIT_CARD = "CREDIT CARDS";
    private static final String SECTION_BANK_ACCOUNT = "BANK ACCOUNTS";
    @InjectView(R.id.setting_payment_instruments_list_view)
    public SectionedGridView settingPaymentInstrumentsListView;
    @InjectView(R.id.ptr_layout)
    public PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Written to and read from saved state under "isLoading", so the value survives recreation.
     */
    public boolean mIsLoading = false;
    /**
     * Set in onCreate from the service configuration's "pwba" feature flag and read only once per
     * creation.
     */
    public boolean mIsPWBAEnabled = false;
    @InjectView(R.id.loading_frame)
    View loadingFrame;
    @InjectView(R.id.error_frame)
    public View errorFrame;
    @Inject
    public AuthManager authManager;
    @Inject
    PaymentApi paymentClient;
    @Inject
    MessageBus messageBus;
    @Inject
    Application appContext;
    @Inject
    AnalyticsTracker tracker;
    @Inject
    ServiceConfigProvider serviceConfig;
    /**
     * Wraps paymentInstrumentsAdapter; onSaveInstanceState reads its inner adapter, its sections
     * map and its headers list directly.
     */
    public SectionedPaymentInstrumentsAdapter sectionedPaymentInstrumentsAdapter;
    private static final String DIALOG_DELETE_CREDIT_CARD = "DIALOG_DELETE_CREDIT_CARD";
    private static final String DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION = "DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION";
    private static final String DIALOG_EDIT_BANK_ACCOUNT = "DIALOG_EDIT_BANK_ACCOUNT";
    /**
     * The action dialog most recently shown or recovered under "NETWORK_PROGRESS_DIALOG"; its
     * listener is set to this fragment and cleared in onDestroyView, so a dialog that outlives the
     * view does not call into it.
     */
    private PaymentInstrumentActionDialogFragment paymentInstrumentActionDialogFragment;
    private PaymentInstrumentAdapter paymentInstrumentsAdapter;
    /**
     * Compared by reference, so the same event object delivered twice triggers only one refresh.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;
    /**
     * Set when track runs before the tracker is injected; onCreate and onResume then replay the
     * page load.
     */
    private boolean trackPageLoad;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Replays a page-load track deferred by track and clears the flag, so the next onResume
        // does not track again.
        if (trackPageLoad) {
            track(null);
            trackPageLoad = false;
        }
        mIsPWBAEnabled = serviceConfig.getServiceConfiguration().isFeatureEnabled("pwba");
        // The inner adapter starts empty and is filled by the fetch or by restored state; its
        // index listener calls back into this fragment.
        paymentInstrumentsAdapter = new PaymentInstrumentAdapter(appContext,
                new ArrayList<PaymentInstrument>(),
                new PaymentInstrumentIndexListener(this));
        sectionedPaymentInstrumentsAdapter = new SectionedPaymentInstrumentsAdapter(appContext,
                paymentInstrumentsAdapter);
        // The restore runs only when "data_paymentInstrumentsAdapter" is present, and
        // onSaveInstanceState writes that key whenever the adapter exists.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("data_paymentInstrumentsAdapter")) {
                sectionedPaymentInstrumentsAdapter.restoreState(savedInstanceState);
            }
            if (savedInstanceState.containsKey("isLoading")) {
                mIsLoading = savedInstanceState.getBoolean("isLoading");
            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_instrument, null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Rebinding reattaches this fragment as the listener of dialogs that survived recreation
        // under each tag; the edit dialog instead gets a new OK effect bound to this instance.
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);
        AlertDialogFragment.rebind(fm, DIALOG_DELETE_CREDIT_CARD, this);
        ItemListDialogFragment.rebind(fm, DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION, this);
        InputDialogFragment.rebind(fm, DIALOG_EDIT_BANK_ACCOUNT,
                EntryFactory.of(DialogButton.OK, updateBankAccountPaymentInstrumentEffect()));
        // Recovers an action dialog still showing after recreation, so its success or error result
        // reaches this fragment.
        paymentInstrumentActionDialogFragment = (PaymentInstrumentActionDialogFragment)
                fm.findFragmentByTag("NETWORK_PROGRESS_DIALOG");
        if (paymentInstrumentActionDialogFragment != null) {
            paymentInstrumentActionDialogFragment.setListener(this);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ActivityHost) getActivity()).getUIController().setActive(true);
        PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
        // With this fragment as refresh listener, a pull on the layout calls onRefreshStarted,
        // which refetches.
        options.headerTransformer = null;
        options.refreshListener = this;
        options.setup(mPullToRefreshLayout);
        SectionedGridView listView = (SectionedGridView) view.findViewById(R.id.setting_payment_instruments_list_view);
        listView.setOnItemClickListener(new PaymentInstrumentItemClickListener(this));
        listView.setAdapter(sectionedPaymentInstrumentsAdapter);
        // Fetches on every view creation, even when the adapter state was just restored.
        refreshPaymentInstruments();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        int i = 0;
        super.onSaveInstanceState(outState);
        if (this.sectionedPaymentInstrumentsAdapter != null) {
            SectionedPaymentInstrumentsAdapter adapter = this.sectionedPaymentInstrumentsAdapter;
            PaymentInstrumentAdapter instrumentAdapter = (PaymentInstrumentAdapter) adapter.adapter;
            if (outState != null) {
                // The flat instrument list goes into one Parcelable array; onCreate later checks
                // this same key before it restores.
                outState.putParcelableArray("data_paymentInstrumentsAdapter",
                        instrumentAdapter.instruments.toArray(new PaymentInstrument[instrumentAdapter.instruments.size()]));
            }
            // persist each section's values under its header key
            String[] headerKeys = new String[0];
            // A null or empty sections map leaves headerKeys empty, so an empty key array is still
            // saved and the loop writes no section entries.
            if (adapter.sections != null && adapter.sections.size() > 0) {
                headerKeys = adapter.sections.keySet()
                        .toArray(new String[adapter.sections.keySet().size()]);
            }
            outState.putStringArray("headerLookupKeys", headerKeys);
            int length = headerKeys.length;
            // Each section list is stored under "VALUES_" plus its key; for example, keys A and B
            // give "VALUES_A" and "VALUES_B", listed in "headerLookupKeys".
            for (; i < length; i++) {
                String key = headerKeys[i];
                outState.putParcelableArrayList("VALUES_" + key, adapter.sections.get(key));
            }
            outState.putStringArrayList("headerTableHeaders", adapter.headers);
            outState.putString("data_sectionedPaymentInstrumentsAdapter", "SavedInstanceState");
        }
        // Written even when the adapter is null, so the loading flag is always restorable.
        outState.putBoolean("isLoading", mIsLoading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, so each resume tracks again until onCreate clears it.
        if (trackPageLoad) {
            track(null);
        }
        // Registration lasts only from onResume to onPause, so onDataInvalidated runs only while
        // the fragment is resumed.
        messageBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null) {
            messageBus.unregister(this);
        }
    }

    @Override
    public void onButtonDialogClick(final Dialog dialog, final String tag, final int buttonId, final Bundle arguments) {
        // Edit dialog tags are matched by prefix, so any tag starting with the constant counts.
        // The arguments must carry "paymentInstrument", or the edit dialog is built with null.
        if ((16777216 == buttonId)
                && tag.startsWith(DIALOG_EDIT_BANK_ACCOUNT)) {
            PaymentInstrument paymentInstrument = arguments.getParcelable("paymentInstrument");
            updatePaymentInstrument(PaymentInstrumentEditDialogFragment.newInstance(paymentInstrument));
        } else if (tag.startsWith(DIALOG_DELETE_CREDIT_CARD)) {
            // The delete dialog acts only on this one button id; any other button does nothing
            // here.
            if (65536 == buttonId) {
                final PaymentInstrument paymentInstrument = arguments.getParcelable("paymentInstrument");
                updatePaymentInstrument(PaymentInstrumentDeleteDialogFragment.newInstance(paymentInstrument));
            }
        }
    }

    /**
     * Replaces the tracked dialog and rebinds its listener; show is skipped when the fragment is
     * already added, which avoids adding it twice.
     */
    public final void updatePaymentInstrument(final PaymentInstrumentActionDialogFragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        paymentInstrumentActionDialogFragment = fragment;
        paymentInstrumentActionDialogFragment.setListener(this);
        if (!paymentInstrumentActionDialogFragment.isAdded()) {
            paymentInstrumentActionDialogFragment.show(fm, "NETWORK_PROGRESS_DIALOG");
        }
    }

    /**
     * true hides the list and shows the loading frame, false does the reverse; the error frame is
     * hidden in both cases.
     */
    public void setLoading(boolean loading) {
        settingPaymentInstrumentsListView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
    }

    public void refreshPaymentInstruments() {
        // When no user is signed in, nothing happens and the current visibility stays as it is.
        if (authManager.isLoggedIn()) {
            setLoading(true);
            paymentClient.fetchPaymentInstruments(this, new PaymentInstrumentsResponseHandler(this));
        }
    }

    @Override
    public void onRefreshStarted(final View view) {
        refreshPaymentInstruments();
    }

    @Override
    public void onDestroyView() {
        if (paymentInstrumentActionDialogFragment != null) {
            paymentInstrumentActionDialogFragment.setListener(null);
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AlertDialogFragment.unbind(fm, "APDM_DIALOG");
        AlertDialogFragment.unbind(fm, DIALOG_DELETE_CREDIT_CARD);
        ItemListDialogFragment.unbind(fm, DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION);
        super.onDestroyView();
    }

    @Subscribe
    public void onDataInvalidated(DataInvalidatedEvent event) {
        // A null event is ignored; the event is stored only after the refresh has been started.
        if (event != null && lastDataUpdateEvent != event) {
            refreshPaymentInstruments();
            lastDataUpdateEvent = event;
        }
    }

    public final void onPerformPaymentInstrumentAction(int position) {
        PaymentInstrument item = (PaymentInstrument) sectionedPaymentInstrumentsAdapter.getItem(position);
        // Positions for which the sectioned adapter returns null are ignored.
        if (item == null) {
            return;
        }
        if (item.isAddCreditCardItem) {
            showAddCreditCardFragment();
        } else if (item.isAddBankAccountItem) {
            showAddBankAccountFragment();
        } else {
            ArrayList<PaymentInstrumentAction> presentedUserActions = item.userActions();
            List<String> actionNames = PaymentInstrumentAction.describe(presentedUserActions, item);
            // The sectioned count minus two is passed to the options dialog, and
            // onDeletePaymentInstrument compares it with 2. For example, a count of 5 gives 3,
            // which permits the default-choice warning.
            int paymentInstrumentCount = sectionedPaymentInstrumentsAdapter.getCount() - 2;
            Bundle args = new Bundle();
            args.putParcelable("paymentInstrument", item);
            args.putInt("paymentInstrumentCount", paymentInstrumentCount);
            // The presented actions travel with the dialog, so onItemListDialogClick maps the
            // chosen index back to the list that produced the displayed names.
            args.putParcelableArrayList("presentedUserActions", presentedUserActions);
            DialogUtils.showItemListDialog(this.getActivity().getSupportFragmentManager(), DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION,
                    "Options", actionNames, args, this);
        }
    }

    private void showAddCreditCardFragment() {
        showAddPaymentInstrumentFragment(new AddCreditCardFactory(this));
    }

    private void showAddBankAccountFragment() {
        showAddPaymentInstrumentFragment(new AddBankAccountFactory(this));
    }

    private void showAddPaymentInstrumentFragment(final Function<Boolean, ? extends RoboFragment>
                                                          f) {
        // Stays true only when every inner item is an add placeholder, and also when there are no
        // items. For example, [add card, add bank] gives true and [saved card, add card] gives
        // false.
        boolean firstAddItem = true;
        for (int i = 0; i < paymentInstrumentsAdapter.getCount(); i++) {
            firstAddItem &= paymentInstrumentsAdapter.getInstrument(i).isAddBankAccountItem ||
                    paymentInstrumentsAdapter.getInstrument(i).isAddCreditCardItem;
        }
        // The factory builds the add screen from that flag; it replaces primaryContent and goes on
        // the back stack, so Back returns to this list.
        RoboFragment fragment = f.apply(firstAddItem);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.primaryContent, fragment);
        transaction.addToBackStack("AddPaymentInstrument");
        transaction.commit();
    }

    private void onDeletePaymentInstrument(PaymentInstrument paymentInstrument, int paymentInstrumentCount) {
        Bundle args = new Bundle();
        args.putParcelable("paymentInstrument", paymentInstrument);
        String message;
        // A default instrument with a count above 2 gets the warning text; with a count of 2 or
        // less, or for a non-default instrument, the plain removal text is used.
        if (paymentInstrument.isDefault() && paymentInstrumentCount > 2) {
            message = String.format("Are you sure you want to delete this %s? If so, you may wish to choose a new default payment option.", paymentInstrument.getInstrumentDescription());
        } else {
            message = String.format("This %s will be removed from your digital mailbox.", paymentInstrument.getInstrumentDescription());
        }
        DialogUtils.showConfirmDialog(getActivity().getSupportFragmentManager(), DIALOG_DELETE_CREDIT_CARD,
                "Remove " + paymentInstrument.getInstrumentDescription() + "?",
                message,
                65552,
                args, this);
    }

    @Override
    public void onNetworkProgressDialogUpdateSuccess(final String tag, final Bundle arguments) {
        refreshPaymentInstruments();
    }

    @Override
    public void onNetworkProgressDialogUpdateError(final int status, final String tag, final String errorMessage, final Bundle arguments) {
        // A 401 status posts UnauthorizedEvent and shows no dialog.
        if (status == 401) {
            messageBus.post(new UnauthorizedEvent());
        } else {
            final ErrorResponse errorResponse = ErrorResponse.fromJson(errorMessage);
            // The title is the server error code when one is present and non-empty, otherwise
            // "Error". When the body does not parse, the generic message is used.
            final String title = (null != errorResponse && !StringUtils.isEmpty(errorResponse.errorCode)) ? errorResponse.errorCode : "Error";
            final String message = (null == errorResponse)
                    ? "An unexpected error occurred while completing the request. Try again later."
                    : ErrorMessageResolver.resolveErrorMessage(appContext, errorResponse.errorCode, errorResponse.errorDescription);
            DialogUtils.showErrorDialog(getActivity(), title, message);
        }
    }

    @Override
    public void onItemListDialogClick(final Dialog dialog, final String tag, final int index, final Bundle arguments) {
        // Matched by exact tag, unlike the prefix checks in onButtonDialogClick.
        if (tag.equals(DIALOG_UPDATE_PAYMENT_INSTRUMENT_ACTION)) {
            final PaymentInstrument paymentInstrument = arguments.getParcelable("paymentInstrument");
            ArrayList<android.os.Parcelable> presentedUserActions = arguments.getParcelableArrayList("presentedUserActions");
            List<PaymentInstrumentAction> userActions = PaymentInstrumentAction.listFrom(presentedUserActions);
            // The index selects from the list rebuilt in presented order. EDIT casts to
            // BankAccountPaymentInstrument, so it must only be offered for bank accounts.
            switch (userActions.get(index)) {
                case EDIT:
                    onEditBankAccountNickname((BankAccountPaymentInstrument) paymentInstrument);
                    break;
                case SET_AS_DEFAULT:
                    updatePaymentInstrument(PaymentInstrumentSetDefaultDialogFragment.newInstance(paymentInstrument));
                    break;
                case REMOVE:
                    onDeletePaymentInstrument(paymentInstrument, arguments.getInt("paymentInstrumentCount"));
                    break;
            }
            // The options dialog is dismissed after whichever action ran.
            dialog.dismiss();
        }
    }

    private void onEditBankAccountNickname(final BankAccountPaymentInstrument bankAccount) {
        final String defaultText = String.format("Bank Account %s", StringUtils.abbreviate(bankAccount.accountNumber));
        // When the friendly name equals the generated default, the field starts empty and the
        // default shows as a hint; otherwise the current nickname is prefilled.
        final String initialText = defaultText.equals(bankAccount.getFriendlyName()) ? "" : bankAccount.getFriendlyName();
        InputDialogBuilder builder = new InputDialogBuilder(getActivity(), DIALOG_EDIT_BANK_ACCOUNT)
                .setTitleResource(R.string.account_name)
                .setMessageResource(R.string.enter_new_account_name)
                .setDefaultText(initialText)
                .setHintText(defaultText);
        builder.arguments.putBoolean("single-line-input", true);
        // Input is single-line and limited to 20 characters.
        builder.arguments.putInt("input-length-limit", 20);
        InputDialogBuilder buttonBuilder = builder
                .setButton(DialogButton.CANCEL)
                .setButtonWithEffect(DialogButton.OK, updateBankAccountPaymentInstrumentEffect());
        // The bank account travels in the dialog arguments under its class name, next to the OK
        // effect that handles the new name.
        buttonBuilder.arguments.putParcelable(BankAccountPaymentInstrument.class.getName(), bankAccount);
        buttonBuilder.build();
    }

    private DialogResultListener<DialogResult> updateBankAccountPaymentInstrumentEffect() {
        // Each call creates a new callback bound to this fragment; both the onCreateView rebind
        // and the builder use it.
        return new BankAccountNicknameCallback(this);
    }

    @Override
    public void track(final Map data) {
        // Before injection the tracker is null, so the request is deferred through trackPageLoad
        // instead of being dropped.
        if (tracker == null) {
            trackPageLoad = true;
            return;
        }

        // add common fields for a page load
        tracker.addCommonFields();

        // add page-specific data to the model
        tracker.put("page.pageid", "payment methods");
        tracker.put("page.pagesection", "settings");

        // track the page
        tracker.trackPageLoad();
    }
}
