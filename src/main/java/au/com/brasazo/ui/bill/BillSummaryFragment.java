/*
 * Shows one bill or stored document fetched by content id, and lets the user pay it, schedule or
 * cancel a payment, mark it paid or unpaid, store it, delete it, and edit its title and note. The
 * flow runs from newInstance arguments or saved state in onCreate, to loadBill, whose
 * BillLoadCallback result reaches bindResponse, which fills every view and then calls setupButtons
 * and initPaymentOptions. User actions go out through the injected API clients or through dialog
 * fragments found by tag. Those dialogs report back through the listener interfaces this class
 * implements. Dialog listeners are reattached in onCreateView and detached in onDestroyView, and
 * message-bus registration follows onResume and onPause.
 */
package au.com.brasazo.ui.bill;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.app.ProgressDialog;
import android.os.Handler;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.Bill.BillComment;
import au.com.brasazo.models.Bill.BillInserts;
import au.com.brasazo.models.Bill.BillLink;
import au.com.brasazo.models.Bill.BillScheduledPayment;
import au.com.brasazo.models.BillPayment;
import au.com.brasazo.models.Folder;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.DeleteDocumentProgressDialog;
import au.com.brasazo.ui.common.dialogs.InputDialogFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.personalstorage.fragments.EditDialogFragment;
import au.com.brasazo.ui.personalstorage.fragments.UpdateFileProgressDialogFragment;
import au.com.brasazo.ui.views.ExpandableView;
import au.com.brasazo.ui.views.LinearListView;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.fragment.RoboDialogFragment;

import unnamed.BillAttachment;
import unnamed.ButtonDialogClickListener;
import unnamed.ButtonItemClickListener;
import unnamed.ButtonMenuClickListener;
import unnamed.CancelPaymentCallback;
import unnamed.CancelPaymentClickListener;
import org.joda.time.DateTime;
import unnamed.ClearCommentsCallback;
import unnamed.ContentIdEvent;
import unnamed.DataInvalidatedEvent;
import unnamed.DataInvalidationManager;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import unnamed.DebugMenu;
import unnamed.DeleteClickListener;
import unnamed.DialogButton;
import unnamed.DialogResult;
import unnamed.EntryFactory;
import unnamed.DialogResultListener;
import unnamed.DialogUtils;
import unnamed.DimensionUtils;
import unnamed.DocumentApi;
import unnamed.DocumentOpenClickListener;
import unnamed.EditCommentCallback;
import unnamed.EnableTextChangeRunnable;
import unnamed.FolderApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.HideKeyboardRunnable;
import unnamed.RequestDispatcher;
import unnamed.ImageCache;
import unnamed.BillSummaryLogoLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.InputDialogBuilder;
import unnamed.MarkAsPaidClickListener;
import unnamed.MarkAsUnpaidClickListener;
import unnamed.MarkPaidCallback;
import unnamed.MoveToStorageCallback;
import unnamed.MarkUnpaidCallback;
import unnamed.ActivityHost;
import unnamed.MoveToFolderCallback;
import unnamed.NetworkProgressListener;
import unnamed.NotesTextWatcher;
import unnamed.PayClickListener;
import unnamed.EditScheduledPaymentClickListener;
import unnamed.PaymentApi;
import unnamed.BillSummaryPaymentOptionSelectedListener;
import unnamed.ReloadClickListener;
import unnamed.SaveClickListener;
import unnamed.SupersededBillClickListener;
import unnamed.StoreDocumentClickListener;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.SurchargeListener;
import unnamed.ToggleSupersededClickListener;
import unnamed.TitleAndNoteUpdateListener;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.AuthManager;
import unnamed.BillApi;
import unnamed.BillListAdapter;
import unnamed.BillLoadCallback;
import unnamed.BillPaymentAdapter;
import unnamed.BillPaymentOptionAdapter;
import unnamed.AddCommentCallback;
import unnamed.ConfigStore;
import unnamed.BeginFetchRunnable;

/**
 * Acts as the listener for its own progress and confirm dialogs and as the ActionMode callback for
 * the note-saving bar, so those results all come back to methods of this class.
 */
public class BillSummaryFragment extends RoboFragment implements SurchargeListener, NetworkProgressListener, ButtonDialogClickListener, TitleAndNoteUpdateListener, ActionMode.Callback {

	/**
	 * Fragment-manager tags for the confirm and input dialogs. onButtonDialogClick uses the same
	 * strings to tell which dialog a click came from, so a tag and its branch there must change
	 * together.
	 */
	private static final String DIALOG_MARK_AS_PAID = "mark_paid_dialog";
	private static final String DIALOG_MARK_AS_UNPAID = "mark_unpaid_dialog";
	private static final String DIALOG_CANCELSCHEDULE = "cancel_schedule_dialog";
	private static final String DIALOG_DELETE = "delete_dialog";

    /**
     * Request code for the document reader. onActivityResult leaves the screen only when this code
     * comes back with RESULT_OK.
     */
    static final int PDF_VIEW_RESPONSE = 1;

    /**
     * Current bill model, and the marker for whether a fetch is needed. It is null until
     * bindResponse stores a response or onCreate restores one, and onViewCreated fetches only
     * while it is null.
     */
    public Bill bill;
    private String billContentId;
    public boolean isFromPersonalStorage;
    private ImageLoader mImageLoader;
    public BillListAdapter mSupersededBillAdapter;
    private BillPaymentAdapter mPaymentHistoryAdapter;
    /**
     * Set on each bind from response.isScheduled() for non-personal-storage bills. setupButtons
     * reads it to choose between the scheduled-payment buttons and the pay and mark-paid buttons.
     */
    private boolean mIsScheduled;
    @InjectView(R.id.billNotesText) public EditText billNotesText;
    @InjectView(R.id.amountText) TextView amountText;
    @InjectView(R.id.dueDateText) TextView dueDateText;
    @InjectView(R.id.titleText) TextView titleText;
    ViewGroup buttonBar;
    public Button markAsPaidButton;
    public Button markAsUnpaidButton;
    private Button deleteButton;
    private Button storeButton;

    @InjectView(R.id.attachmentsContainer) ViewGroup attachmentsContainer;
    @InjectView(R.id.retryButton) Button retryButton;
    @InjectView(R.id.providerMessageText) TextView providerMessageText;
    @InjectView(R.id.extraMessageText) TextView extraMessageText;
    @InjectView(R.id.providerPaymentInstructionsText) TextView providerPaymentInstructionsText;
    @InjectView(R.id.badgeTextView) TextView badgeTextView;
    @InjectView(R.id.logoImage) ImageView logoImage;
    @InjectView(R.id.supersededBillListView) public ListView supersededBillListView;
    @InjectView(R.id.supersededBillButton) public Button supersededBillButton;
    @InjectView(R.id.billContentScrollView) ScrollView billContentScrollView;

    @Inject public AnalyticsApi ga;

    @InjectView(R.id.loadingFrame) View loadingFrame;
    @InjectView(R.id.contentFrame) public View contentFrame;
    @InjectView(R.id.errorFrame) public View errorFrame;
    @InjectView(R.id.notesContainer) ExpandableView notesContainer;

    @InjectView(R.id.viewPDFButton) View viewPDFButton;

    /**
     * Logo load requests started by bindResponse are collected here, and each one is also set as
     * the logo view's tag.
     */
    private List<ImageRequest> imageContainers;
    private LayoutInflater layoutInflater;

    @Inject public ConfigStore config;
    @Inject ConfigStore appConfig;
    @Inject public DataInvalidationManager dataSyncManager;
    @Inject DocumentApi documentClient;
    @Inject PaymentApi paymentClient;
    @Inject AuthManager authManager;
    @Inject BillApi billClient;
    @Inject FolderApi folderClient;
    @Inject RequestDispatcher httpStack;
    @Inject public Application appContext;
    @Inject AnalyticsTracker omnitureTracker;
    @Inject DebugMenu debugMenu;
    @Inject MessageBus messageBus;

    /**
     * Starts true so onPause does not unregister before onResume has registered. It is flipped
     * only when registering or unregistering succeeds, which keeps the two calls paired.
     */
    private boolean isDeregisteredFromBus = true;
    /**
     * Last invalidation event acted on. It is compared by reference, so a repeat delivery of the
     * same event object does not trigger a second reload.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;
    /**
     * Cleared while bindResponse or a note update writes billNotesText from code, and set true
     * again afterwards. EnableTextChangeRunnable is posted one second after a bind.
     */
    public boolean raiseTextChanged = false;
    private boolean spinnerItemSelected = false;
    public boolean isHostedInDetailsPane = false;
    private ActivityHost moduleHost;
    public boolean notesTextChanged;
    public ActionMode actionMode;

    /**
     * Computed by setupButtons, false for scheduled bills. onCreateOptionsMenu reads it to hide
     * the action-bar delete item, so the menu must be built after the buttons.
     */
    boolean mHasDeleteButton;
    private boolean mIsEarlyBird;
    public boolean mIsLoading;

    /**
     * Arguments are stored under "contentId" and "isFromPersonalStorage". onCreate reads the same
     * keys back, and only when there is no saved state.
     */
    public static BillSummaryFragment newInstance(String id, boolean isFromPersonalStorage) {
		BillSummaryFragment fragment = new BillSummaryFragment();
        Bundle arguments = new Bundle();
        arguments.putString("contentId", id);
        arguments.putBoolean("isFromPersonalStorage", isFromPersonalStorage);
        fragment.setArguments(arguments);
        return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both adapters are created before the login check, so they are never null in later
        // callbacks, even when the rest of setup is skipped.
        mSupersededBillAdapter = new BillListAdapter(appContext, new ArrayList<>());
        mPaymentHistoryAdapter = new BillPaymentAdapter(appContext, new ArrayList<BillPayment>());

        // When nobody is logged in, only an UnauthorizedEvent is posted. The inflater, image
        // loader and image list then stay null, so the bind path must not run in that state.
        if (authManager == null || !authManager.isLoggedIn()) {
            messageBus.post(new UnauthorizedEvent());
        } else {

            setHasOptionsMenu(true);
            layoutInflater = LayoutInflater.from(appContext);
            mImageLoader = new ImageLoader(this.httpStack, new ImageCache());
            imageContainers = new ArrayList<ImageRequest>();

            // Fresh creation takes its values from the arguments. Recreation takes them from the
            // saved bundle instead, so a bill and its loading state restored from there win over
            // the arguments.
            if (savedInstanceState == null) {
                if (getArguments() != null) {
                    if (getArguments().containsKey("contentId")) {
                        billContentId = getArguments().getString("contentId");
                    }
                    if (getArguments().containsKey("isFromPersonalStorage")) {
                        isFromPersonalStorage = getArguments().getBoolean("isFromPersonalStorage");
                    }
                }
            } else {
                if (savedInstanceState.containsKey("contentId")) {
                    billContentId = savedInstanceState.getString("contentId");
                }
                if (savedInstanceState.containsKey("isFromPersonalStorage")) {
                    isFromPersonalStorage = savedInstanceState.getBoolean("isFromPersonalStorage");
                }
                if (savedInstanceState.containsKey("billItem")) {
                    bill = savedInstanceState.getParcelable("billItem");
                }
                if (savedInstanceState.containsKey("isHostedInDetailsPane")) {
                    // Saved as an int, 1 or 0, by onSaveInstanceState, so only 1 restores true.
                    isHostedInDetailsPane = savedInstanceState.getInt("isHostedInDetailsPane") == 1;
                }
                if (savedInstanceState.containsKey("isLoading")) {
                    mIsLoading = savedInstanceState.getBoolean("isLoading");
                }
                if (savedInstanceState.containsKey("data_paymentHistoryAdapter")) {
                    // The adapter reads its own key from the bundle. onSaveInstanceState writes
                    // that key only when there was at least one payment.
                    mPaymentHistoryAdapter.restoreState(savedInstanceState);
                }
            }
            // Without a content id nothing can be fetched, so an error is shown and the host
            // activity is finished. This check also runs after a restore, where the id comes from
            // the saved bundle.
            if (StringUtils.isEmpty(billContentId)) {
                DialogUtils.showMessage(this.getActivity(), "Error", "No bill was specified.");
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The parent container is checked later in onViewCreated to
        // decide whether the fragment sits in the details pane.
        View rootView = inflater.inflate(R.layout.bill_summary, null);
        buttonBar = (ViewGroup) rootView.findViewById(R.id.buttonBar);
        // Dialogs kept by the fragment manager across recreation still point at the old fragment
        // instance. Each one is looked up by its tag and given this instance as listener, so
        // results of a dialog that was open during rotation still reach this screen.
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        AlertDialogFragment.rebind(fm, "APDM_DIALOG", this);
        AlertDialogFragment.rebind(fm, DIALOG_DELETE, this);
        AlertDialogFragment.rebind(fm, DIALOG_CANCELSCHEDULE, this);
        // The mark-as-paid input dialog is rebound with the same OK effect that
        // showMarkAsPaidDialog installs, so a rotated dialog still runs MarkPaidCallback.
        InputDialogFragment.rebind(fm, DIALOG_MARK_AS_PAID, EntryFactory.of(DialogButton.OK, markBillAsPaidEffect()));
        mBeginPaymentDialog = (BeginPaymentDialog) fm.findFragmentByTag(BeginPaymentDialog.TAG);
        if (mBeginPaymentDialog != null) {
            mBeginPaymentDialog.setListener(this);
        }
        deleteDocumentProgressDialog = (DeleteDocumentProgressDialog) fm.findFragmentByTag(DeleteDocumentProgressDialog.TAG);
        if (deleteDocumentProgressDialog != null) {
            deleteDocumentProgressDialog.setListener(this);
        }
        editDialogFragment = (EditDialogFragment) fm.findFragmentByTag("EDIT_DIALOG");
        if (editDialogFragment != null) {
            editDialogFragment.setListener(this);
        }
        updateTitleAndNoteProgressDialog = (UpdateFileProgressDialogFragment) fm.findFragmentByTag(UpdateFileProgressDialogFragment.TAG);
        if (updateTitleAndNoteProgressDialog != null) {
            updateTitleAndNoteProgressDialog.setListener(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view without a parent is left unbound. The parent's id decides isHostedInDetailsPane,
        // which onPayClick and onResume later use.
        if (view != null && view.getParent() != null) {
            raiseTextChanged = false;
            isHostedInDetailsPane = ((ViewGroup) view.getParent()).getId() == R.id.secondary_content_frame;
            int selectedPaymentIndex = 0;
            viewPDFButton.setOnClickListener(new DocumentOpenClickListener(this));
            billNotesText.addTextChangedListener(new NotesTextWatcher(this));
            retryButton.setOnClickListener(new ReloadClickListener(this));
            supersededBillButton.setOnClickListener(new ToggleSupersededClickListener(this));
            DialogUtils.setupTextField(R.id.billNotesText, billNotesText);
            // A fresh screen, or one recreated while its fetch was cancelled, fetches the bill. A
            // bill restored from saved state is rebound straight away without a network call.
            if (bill == null) {
                // Any request from an earlier view was cancelled in onDestroyView.
                mIsLoading = false;
                ga.trackScreen(this);
                loadBill();
            } else {
                bindResponse(bill);
            }
            // The saved spinner position is applied after binding, because bindResponse calls
            // initPaymentOptions, which sets the adapter and its own selection. Applying it later
            // lets the user's earlier choice win. A missing key falls back to position 0.
            if (savedInstanceState != null) {
                selectedPaymentIndex = savedInstanceState.containsKey("selectedPaymentIndex") ? savedInstanceState.getInt("selectedPaymentIndex") : 0;
                paymentOptionSpinner.setSelection(selectedPaymentIndex);
            }
        }
    }

    /**
     * Every key written here is read back in onCreate or onViewCreated. Renaming one side alone
     * silently loses that value on rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("contentId", billContentId);
        outState.putBoolean("isFromPersonalStorage", isFromPersonalStorage);
        if (bill != null) {
            outState.putParcelable("billItem", bill);
        }
        // Payment history is saved only when there is at least one entry. The parcelable array is
        // sized from the adapter's payments list.
        if (mPaymentHistoryAdapter != null && mPaymentHistoryAdapter.getCount() > 0) {
            outState.putParcelableArray("data_paymentHistoryAdapter",
                    mPaymentHistoryAdapter.payments.toArray(new BillPayment[mPaymentHistoryAdapter.payments.size()]));
        }
        if (paymentOptionSpinner != null) {
            outState.putInt("selectedPaymentIndex", paymentOptionSpinner.getSelectedItemPosition());
        }
        outState.putInt("isHostedInDetailsPane", isHostedInDetailsPane ? 1 : 0);
        outState.putBoolean("isLoading", mIsLoading);
    }

    @InjectView(R.id.paymentOptionSpinner) public Spinner paymentOptionSpinner;

    /**
     * The selectedBillerAccount argument is used only for personal-storage bills that are not
     * scheduled. A scheduled bill always selects the option matching its first scheduled payment's
     * biller account. Multi-option bills hide the single amount and show a spinner instead. The
     * selected option's account number is written into accRefText. Every other bill shows
     * amountText and hides the spinner.
     */
    private void initPaymentOptions(String selectedBillerAccount) {
        if (bill.isMultiOptionBill()) {
            if (bill.isScheduled()) {
                Bill.BillScheduledPayment scheduledPayment = bill.scheduledPayments.get(0);
                bill.setSelectedPaymentOptionByBillerAccount(scheduledPayment.billerAccountNumber);
            } else if (bill.isPersonalStorage) {
                bill.setSelectedPaymentOptionByBillerAccount(selectedBillerAccount);
            }
            amountText.setVisibility(View.GONE);
            paymentOptionSpinner.setVisibility(View.VISIBLE);
            BillPaymentOptionAdapter paymentOptionAdapter = new BillPaymentOptionAdapter(this.appContext, bill.paymentOptions);
            paymentOptionSpinner.setAdapter(paymentOptionAdapter);
            // No selection is made when no applicable option resolves. The spinner then keeps its
            // default position and accRefText keeps what bindResponse set.
            if (bill.getApplicablePaymentOption() != null) {
                paymentOptionSpinner.setSelection(paymentOptionAdapter.getPosition(bill.getApplicablePaymentOption()));
                accRefText.setText(bill.getApplicablePaymentOption().accountNumber);
            }
            // The listener is attached after the selection is set programmatically.
            paymentOptionSpinner.setOnItemSelectedListener(new BillSummaryPaymentOptionSelectedListener(this));
            return;
        }
        amountText.setVisibility(View.VISIBLE);
        paymentOptionSpinner.setVisibility(View.GONE);
    }

    /**
     * Called after the spinner selection changes. It assumes an applicable option exists, because
     * accountNumber is read without a null check.
     */
    public final void updateUiOnPaymentOptionSelection() {
        accRefText.setText(bill.getApplicablePaymentOption().accountNumber);
    }

    /**
     * The confirm dialog is tagged DIALOG_DELETE. A confirming click comes back to
     * onButtonDialogClick with event 256, which starts doDeleteBill.
     */
    public final void showDeleteDialog() {
        DialogUtils.showConfirmDialog(this.getActivity().getSupportFragmentManager(), DIALOG_DELETE, this.appContext.getString(R.string.delete_file_title), this.appContext.getString(R.string.delete_file_body), 1048832, this);
    }

    /**
     * The progress dialog carries the delete request itself. Its outcome returns through
     * onNetworkProgressDialogUpdateSuccess or onNetworkProgressDialogUpdateError with
     * DeleteDocumentProgressDialog.TAG in the args.
     */
    private void doDeleteBill() {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        deleteDocumentProgressDialog = DeleteDocumentProgressDialog.newInstance(billContentId, "deleting...");
        deleteDocumentProgressDialog.setListener(this);
        deleteDocumentProgressDialog.show(fm, DeleteDocumentProgressDialog.TAG);
    }

    /**
     * Starts the save action mode at most once. onDestroyActionMode resets the field to null, and
     * saveBillChanges does nothing unless the field is set.
     */
    public final void toggleSaveUI() {
        if (actionMode == null) {
            actionMode = this.getActivity().startActionMode(this);
        }
    }

    /**
     * mIsLoading stops a second fetch while one is running, for example when data is invalidated
     * during a load. The loading frame is shown and a timing is started here. bindResponse sends
     * the matching timing.
     */
    public final void loadBill() {
        if (!mIsLoading) {
            setLoading(true);
            mIsLoading = true;
            ga.startTiming("Bill Summary Screen", "Loading Data");
            this.billClient.fetchBill(this, billContentId, new BillLoadCallback(this));
        }
    }

    /**
     * The error frame is hidden in both states. Whatever shows errorFrame has to do so after this
     * call.
     */
    public final void setLoading(boolean isLoading) {
        this.contentFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        this.loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        this.errorFrame.setVisibility(View.GONE);
    }

    @InjectView(R.id.accRefGroup) View accRefGroup;
    @InjectView(R.id.accRefText) TextView accRefText;
    @InjectView(R.id.billingPeriodGroup) View billingPeriodGroup;
    @InjectView(R.id.billingPeriodText) TextView billingPeriodText;
    @InjectView(R.id.invoiceNumGroup) View invoiceNumGroup;
    @InjectView(R.id.invoiceNumText) TextView invoiceNumText;
    @InjectView(R.id.receiptNumGroup) View receiptNumGroup;
    @InjectView(R.id.receiptNumText) TextView receiptNumText;
    @InjectView(R.id.receivedDateText) TextView receivedDateText;

    /**
     * Fills the whole screen from a bill, whether fresh from the network or restored from saved
     * state. It returns early once the fragment has no activity, so a late callback after detach
     * changes nothing. The order matters: the amount block runs before initPaymentOptions, whose
     * choice of amountText visibility then stands. The payment-history block runs last, so its
     * "Paid" badge replaces any badge set earlier.
     */
    public final void bindResponse(Bill response) {
        String imageUrl;
        if (getActivity() != null) {
            ga.sendTiming("Bill Summary Screen", "Loading Data");
            bill = response;
            // Only a bill whose mime type is image/jpeg, in any letter case, relabels the view
            // button. The label sits on the view itself or on the first child of a container
            // layout.
            if (!(bill == null || bill.mimeType == null || !bill.mimeType.equalsIgnoreCase("image/jpeg"))) {
                if (this.viewPDFButton instanceof Button) {
                    ((Button) this.viewPDFButton).setText("View Image");
                } else if (this.viewPDFButton instanceof ViewGroup) {
                    View firstChild = ((ViewGroup) this.viewPDFButton).getChildAt(0);
                    if (firstChild instanceof TextView) {
                        ((TextView) firstChild).setText("View Image");
                    }
                }
            }
            // The notes field is about to be filled from the response. The flag stays cleared
            // until EnableTextChangeRunnable runs one second after the text is set.
            this.raiseTextChanged = false;
            updateTitle();
            this.receivedDateText.setText("Received " + DateUtils.parseDate(response.dateCreated).toString("dd MMM yyyy"));
            mIsScheduled = false;
            boolean hasBadge = false;
            // Bills outside personal storage get a scheduled badge, which takes precedence, or an
            // early-bird badge. A personal-storage document gets a white "Paid" badge only when
            // its status is "paid" in any letter case. No badge hides the label.
            if (!response.isPersonalStorage) {
                if (response.isScheduled()) {
                    mIsScheduled = true;
                    hasBadge = true;
                    // The scheduled badge text uses the first scheduled payment's date, for
                    // example "Scheduled 05 Mar 2021" if the string resource is "Scheduled".
                    this.badgeTextView.setText(this.appContext.getString(R.string.scheduled) + " " + DateUtils.parseDate(response.scheduledPayments.get(0).scheduledDate).toString("dd MMM yyyy"));
                    this.badgeTextView.setBackgroundResource(R.drawable.card_label_scheduled);
                } else if (response.isEarlyBirdPayment()) {
                    mIsEarlyBird = true;
                    hasBadge = true;
                    this.badgeTextView.setText(this.appContext.getString(R.string.earlybird));
                    this.badgeTextView.setBackgroundResource(R.drawable.card_label_earlybird);
                }
            } else if (response.paymentStatus != null && response.paymentStatus.equalsIgnoreCase("paid")) {
                hasBadge = true;
                this.badgeTextView.setText("Paid");
                this.badgeTextView.setBackgroundResource(R.drawable.card_label_paid);
                this.badgeTextView.setTextColor(-1);
            }
            this.badgeTextView.setVisibility(hasBadge ? View.VISIBLE : View.GONE);
            boolean isLate = false;
            // A bill counts as late only when the current time is past its due date. Without a due
            // date it is never late, and dueDateString stays empty, which later suppresses the
            // early-bird message.
            DateTime dueDate = bill.getDueDate();
            String dueDateString = "";
            if (dueDate != null) {
                dueDateString = dueDate.toString("dd MMM yyyy");
                this.dueDateText.setText("Due " + dueDateString);
                this.dueDateText.setVisibility(View.VISIBLE);
                if (DateTime.now().isAfter(dueDate)) {
                    isLate = true;
                }
            } else {
                this.dueDateText.setVisibility(View.GONE);
            }
            // A zero payable amount hides the amount. For a non-multi-option bill,
            // initPaymentOptions later makes it visible again.
            if (bill.getAmountPayableInCents() == 0) {
                this.amountText.setVisibility(View.GONE);
            } else {
                this.amountText.setVisibility(View.VISIBLE);
                String amount = bill.getLowestAmountPayable(dueDate);
                boolean isCredit = false;
                // A leading minus marks a credit. For "-12.50" the minus is stripped, "12.50" is
                // formatted, and "CR" is appended. An empty amount skips all of this and is shown
                // as is.
                if (!StringUtils.isEmpty(amount)) {
                    isCredit = amount.trim().startsWith("-");
                    if (isCredit) {
                        amount = amount.trim().substring(1).trim();
                    }
                    amount = DimensionUtils.formatAmount(amount);
                    if (isCredit) {
                        amount = amount + "CR";
                    }
                }
                if (isCredit) {
                    // Render the trailing "CR" as a smaller superscript
                    SpannableStringBuilder creditAmount = new SpannableStringBuilder(amount);
                    // Both spans cover the last two characters, exactly the appended "CR". This
                    // holds only when isCredit is true, because only then was the suffix added.
                    creditAmount.setSpan(new SuperscriptSpan(), amount.length() - 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    creditAmount.setSpan(new RelativeSizeSpan(.75f), amount.length() - 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.amountText.setText(creditAmount);
                } else {
                    this.amountText.setText(amount);
                }
                // Colour precedence is credit, then late, then the default. A credit that is
                // overdue is therefore still shown in the credit colour.
                if (isCredit) {
                    this.amountText.setTextColor(appContext.getResources().getColor(R.color.credit_color));
                } else if (isLate) {
                    this.amountText.setTextColor(appContext.getResources().getColor(R.color.red));
                } else {
                    this.amountText.setTextColor(-16777216);
                }
            }
            // The billing period needs both the start and end values. If either is missing, the
            // whole group is hidden.
            if (bill.hasContentValue("BillingPeriodStart") && bill.hasContentValue("BillingPeriodEnd")) {
                DateTime startDate = DateUtils.parseDate(bill.getContentValue("BillingPeriodStart"));
                DateTime endDate = DateUtils.parseDate(bill.getContentValue("BillingPeriodEnd"));
                this.billingPeriodText.setText(startDate.toString("dd MMM yyyy") + " - " + endDate.toString("dd MMM yyyy"));
            } else {
                this.billingPeriodGroup.setVisibility(View.GONE);
            }
            // The receipt row starts hidden on every bind. Only the payment-history block below
            // shows it again, and only for a paid bill whose latest payment has a receipt number.
            this.receiptNumGroup.setVisibility(View.GONE);
            if (bill.hasContentValue("AccountNumber")) {
                this.accRefText.setText(bill.getContentValue("AccountNumber"));
            } else {
                this.accRefGroup.setVisibility(View.GONE);
            }
            if (bill.hasContentValue("InvoiceNumber")) {
                this.invoiceNumText.setText(bill.getContentValue("InvoiceNumber"));
            } else {
                this.invoiceNumGroup.setVisibility(View.GONE);
            }
            // The extra message appears for superseded bills, and for early-bird bills that are
            // not late. The superseded text takes precedence. The early-bird text needs a due date
            // string to format into the message.
            if (this.bill.isSuperseded || (this.bill.isEarlyBirdPayment() && !isLate)) {
                this.extraMessageText.setVisibility(View.VISIBLE);
                if (this.bill.isSuperseded) {
                    this.extraMessageText.setText(getString(R.string.superseded_no_payment));
                } else if (this.bill.isEarlyBirdPayment() && !StringUtils.isEmpty(dueDateString)) {
                    this.extraMessageText.setText(String.format(getString(R.string.late_earlybird_discounted), dueDateString, this.bill.getAmountPayable(true)));
                }
            } else {
                this.extraMessageText.setVisibility(View.GONE);
            }
            if (response.hasContentValue("SpecialMessage")) {
                this.providerMessageText.setText(response.getContentValue("SpecialMessage"));
            } else {
                this.providerMessageText.setVisibility(View.GONE);
            }
            String hudLogoKey = null;
            // User uploads always get the bill placeholder. Other bills load the logo under the
            // "billdetailslug" key, and spaces in its path are encoded as %20 before it is joined
            // to the API base url. hudLogoKey records whether either path set an image. When it
            // stays empty, the generic placeholder is used.
            if (response.userUpload) {
                this.logoImage.setImageResource(R.drawable.userbill_placeholder);
                this.logoImage.setVisibility(View.VISIBLE);
                hudLogoKey = "RESOURCE";
            } else if (response.logoUrls != null && response.logoUrls.containsKey("billdetailslug")) {
                imageUrl = config.getApiUrl() + response.logoUrls.get("billdetailslug").img.replace(" ", "%20");
                if (!StringUtils.isEmpty(imageUrl)) {
                    // The logo is requested at 70 by 60 units converted to pixels through
                    // DimensionUtils. BillSummaryLogoLoadCallback receives the result together
                    // with the target view.
                    ImageRequest container = mImageLoader.load(imageUrl, new BillSummaryLogoLoadCallback(this, this.logoImage), DimensionUtils.toPixels(config, 70), DimensionUtils.toPixels(config, 60));
                    this.logoImage.setTag(container);
                    this.imageContainers.add(container);
                    this.logoImage.setVisibility(View.VISIBLE);
                    hudLogoKey = imageUrl;
                }
            }
            if (StringUtils.isEmpty(hudLogoKey)) {
                this.logoImage.setImageResource(R.drawable.userlogo_placeholder);
                this.logoImage.setVisibility(View.VISIBLE);
            }
            // Only the first comment is used as the note, and it is rendered as HTML. No comments
            // clears the field.
            if (response.comments == null || response.comments.size() <= 0) {
                this.billNotesText.setText("");
            } else {
                this.billNotesText.setText(Html.fromHtml(response.comments.get(0).comment));
            }
            // Text changes set from code above happen before this runnable fires a second later.
            getView().postDelayed(new EnableTextChangeRunnable(this), 1000);
            if (response.paymentRulesInformation == null || response.paymentRulesInformation.size() <= 0) {
                this.providerPaymentInstructionsText.setVisibility(View.GONE);
            } else {
                // Payment rule descriptions are joined with a blank line, for example "A" and "B"
                // become "A<br><br>B", and the result is rendered as HTML.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < response.paymentRulesInformation.size(); i++) {
                    if (sb.length() > 0) {
                        sb.append("<br><br>");
                    }
                    sb.append(response.paymentRulesInformation.get(i).description);
                }
                this.providerPaymentInstructionsText.setText(Html.fromHtml(sb.toString()));
            }
            ArrayList<BillAttachment> attachments = new ArrayList<>();
            int attachmentType = 0;
            Bill.BillInserts insert;
            // Inserts take precedence over links. When a bill has no inserts, its links are listed
            // instead, each marked as type 1. attachmentType records which kind was used for the
            // label and layout choice below.
            if (this.bill.inserts == null || this.bill.inserts.size() <= 0) {
                attachmentType = 1;
                for (int i2 = 0; i2 < this.bill.links.size(); i2++) {
                    Bill.BillLink link = this.bill.links.get(i2);
                    attachments.add(new BillAttachment(1, link.title, link.url));
                }
            } else {
                for (int i2 = 0; i2 < this.bill.inserts.size(); i2++) {
                    insert = this.bill.inserts.get(i2);
                    attachments.add(new BillAttachment(0, insert.name, insert.url));
                }
            }
            this.attachmentsContainer.removeAllViews();
            // One attachment becomes a plain full-width button 48 units tall. Several become one
            // inflated selector showing a count, such as "3 attachments" or "2 links", which opens
            // a menu of them. With none, the container is hidden only on phones.
            if (attachments.size() == 1) {
                BillAttachment attachment = attachments.get(0);
                Button attachmentButton = new Button(this.getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DimensionUtils.toPixels(config, 48));
                attachmentButton.setLayoutParams(layoutParams);
                attachmentButton.setBackgroundResource(R.drawable.v2_button_selector);
                attachmentButton.setText(attachment.title);
                attachmentButton.setOnClickListener(new ButtonItemClickListener(this, attachment));
                this.attachmentsContainer.addView(attachmentButton);
            } else if (attachments.size() > 1) {
                View selectorButton = this.layoutInflater.inflate(attachmentType == 0 ? R.layout.bill_multi_attachment_button_container : R.layout.bill_multi_attachment_button_container_secondary, null);
                selectorButton.setLayoutParams(new FrameLayout.LayoutParams(-1, DimensionUtils.toPixels(config, 48)));
                selectorButton.setBackgroundResource(R.drawable.v2_button_selector);
                ((TextView) selectorButton.findViewById(R.id.btAttachmentCount)).setText(new StringBuilder().append(attachments.size()).append(" ").append(attachmentType == 0 ? "attachments" : "links").toString());
                selectorButton.setOnClickListener(new ButtonMenuClickListener(this, attachments));
                this.attachmentsContainer.addView(selectorButton);
            } else if (config.isPhone()) {
                this.attachmentsContainer.setVisibility(View.GONE);
            }
            // The superseded list always starts collapsed. The toggle button shows only when there
            // are superseded documents, and the adapter is refilled on every bind.
            boolean hasSupersededDocs = this.bill != null
                    && this.bill.supersededDocs != null
                    && this.bill.supersededDocs.size() > 0;
            this.supersededBillButton.setVisibility(hasSupersededDocs ? View.VISIBLE : View.GONE);
            this.supersededBillListView.setVisibility(View.GONE);
            if (hasSupersededDocs) {
                mSupersededBillAdapter.clear();
                mSupersededBillAdapter.addAll(this.bill.supersededDocs);
                this.supersededBillListView.setAdapter(mSupersededBillAdapter);
                this.supersededBillListView.setOnItemClickListener(new SupersededBillClickListener(this));
            }

            setupButtons(response);

            this.initPaymentOptions(null);

            // Payment history applies only to content of type "bill", compared in any letter case.
            // Any other type hides the history container.
            if (response.contentType.equalsIgnoreCase("bill")) {
                mPaymentHistoryAdapter.clear();
                mPaymentHistoryAdapter.addAll(this.bill.payments);
                DateTime lastPaymentDate = null;
                BillPayment lastPayment = null;
                // With no payments, a paid bill gets a "Paid" badge dated from the received date.
                // This replaces whatever badge was set above, and the amount colour is reset.
                if (mPaymentHistoryAdapter.getCount() == 0) {
                    this.paymentHistoryContainer.setVisibility(View.GONE);
                    if (this.bill.paymentStatus.equalsIgnoreCase("paid")) {
                        this.badgeTextView.setText("Paid " + this.bill.getReceivedDate().toString("dd MMM yyyy"));
                        this.badgeTextView.setBackgroundResource(R.drawable.card_label_paid);
                        this.badgeTextView.setTextColor(-1);
                        this.badgeTextView.setVisibility(View.VISIBLE);
                        this.amountText.setTextColor(-16777216);
                    }
                } else {
                    this.paymentHistoryContainer.setVisibility(View.VISIBLE);
                    this.paymentHistoryContainer.removeAllViews();
                    LinearListView activityListView = new LinearListView(this.paymentHistoryContainer.getContext());
                    activityListView.setOrientation(LinearLayout.VERTICAL);
                    this.paymentHistoryContainer.addView(activityListView);
                    activityListView.setAdapter(mPaymentHistoryAdapter);
                    // Finds the most recent parsable transaction date. For payments on 1, 5 and 3
                    // March it keeps the 5 March one. Entries whose date does not parse are
                    // skipped.
                    for (BillPayment item : mPaymentHistoryAdapter.payments) {
                        DateTime date = DateUtils.parseDate(item.transactionDate);
                        if (date != null) {
                            if (lastPaymentDate == null) {
                                lastPaymentDate = date;
                                lastPayment = item;
                            }
                            if (date.isAfter(lastPaymentDate)) {
                                lastPaymentDate = date;
                                lastPayment = item;
                            }
                        }
                    }
                    // Only paid bills with at least one dated payment show a receipt number and a
                    // payment-dated badge. The latest payment's biller account is then passed back
                    // into initPaymentOptions to reselect the matching option.
                    if (lastPaymentDate != null && this.bill.paymentStatus.equalsIgnoreCase("paid")) {
                        if (StringUtils.isEmpty(lastPayment.receiptNumber)) {
                            this.receiptNumGroup.setVisibility(View.GONE);
                        } else {
                            this.receiptNumGroup.setVisibility(View.VISIBLE);
                            this.receiptNumText.setText(lastPayment.receiptNumber);
                        }
                        DateTime date;
                        for (BillPayment item : this.bill.payments) {
                            date = DateUtils.parseDate(item.transactionDate);
                            if (lastPaymentDate != null && !lastPaymentDate.isEqual(date)) {
                                continue;
                            }
                            lastPaymentDate = date;
                        }
                        // The received date is used as the badge date when no payment date is
                        // available.
                        if (lastPaymentDate == null) {
                            lastPaymentDate = bill.getReceivedDate();
                        }
                        if (lastPaymentDate != null) {
                            this.badgeTextView.setText("Paid " + lastPaymentDate.toString("dd MMM yyyy"));
                            this.badgeTextView.setBackgroundResource(R.drawable.card_label_paid);
                            this.badgeTextView.setTextColor(-1);
                            this.badgeTextView.setVisibility(View.VISIBLE);
                        }
                        this.initPaymentOptions(lastPayment.billerAccountNumber);
                    }
                }
            } else {
                this.paymentHistoryContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the button bar from the bill's state. Scheduled bills get edit and cancel but no
     * delete. Otherwise, payable bills that are "Unpaid" (exact case) and not in personal storage
     * get mark-paid and pay. "Paid" bills get mark-unpaid, and bills that are neither payable nor
     * in personal storage get store. A superseded bill gets none of the buttons.
     */
    private void setupButtons(Bill item) {
        boolean showPayButton = false;
        boolean showEditButton = false;
        boolean showCancelButton = false;
        boolean showMarkAsPaidButton = false;
        boolean showMarkAsUnpaidButton = false;
        boolean showStoreButton = false;
        mHasDeleteButton = true;

        if (mIsScheduled) {
            mHasDeleteButton = false;
            showEditButton = true;
            showCancelButton = true;
        } else {
            // Pay is shown exactly when mark-paid is shown, so the two always appear together.
            if (item.payable && item.paymentStatus != null && item.paymentStatus.equals("Unpaid") && !item.isPersonalStorage) {
                showMarkAsPaidButton = true;
            }
            showPayButton = showMarkAsPaidButton;
        }
        if (!showMarkAsPaidButton && item.paymentStatus != null && item.paymentStatus.equals("Paid")) {
            showMarkAsUnpaidButton = true;
        }

        // Store needs a non-payable bill while pay needs a payable one, so they never appear
        // together. Whenever store does appear, showPayButton is false and the highlighted layout
        // is used.
        if (item.payable || item.isPersonalStorage) {
            showStoreButton = false;
        } else {
            showStoreButton = true;
        }


        // Buttons are collected in this order: delete, mark paid, mark unpaid, store, pay, cancel,
        // edit. On phones the list is reversed before being added, so the last one collected comes
        // first.
        List<View> items = new ArrayList<>();

        if (mHasDeleteButton && !bill.isSuperseded) {
            deleteButton = (Button) layoutInflater.inflate(R.layout.component_empty_button, null);
            deleteButton.setText("Delete");
            deleteButton.setOnClickListener(new DeleteClickListener(this));
            items.add(deleteButton);
        }

        if (showMarkAsPaidButton && !bill.isSuperseded) {
            markAsPaidButton = (Button) layoutInflater.inflate(R.layout.component_empty_button, null);
            markAsPaidButton.setText(appContext.getString(R.string.mark_paid));
            markAsPaidButton.setOnClickListener(new MarkAsPaidClickListener(this));
            items.add(markAsPaidButton);
        }

        if (showMarkAsUnpaidButton && !bill.isSuperseded) {
            markAsUnpaidButton = (Button) layoutInflater.inflate(R.layout.component_empty_button, null);
            markAsUnpaidButton.setText(appContext.getString(R.string.mark_unpaid));
            markAsUnpaidButton.setOnClickListener(new MarkAsUnpaidClickListener(this));
            items.add(markAsUnpaidButton);
        }

        if (showStoreButton && !bill.isSuperseded) {
            storeButton = (Button)this.layoutInflater.inflate(showPayButton ? R.layout.component_empty_button : R.layout.component_highlighted_button, null);
            storeButton.setText("Store");
            storeButton.setOnClickListener(new StoreDocumentClickListener(this));
            items.add(storeButton);
        }

        if (showPayButton && !bill.isSuperseded) {
            Button payButton = (Button) layoutInflater.inflate(R.layout.component_highlighted_button, null);
            payButton.setText(appContext.getString(R.string.pay_button));
            payButton.setOnClickListener(new PayClickListener(this));
            items.add(payButton);
        }

        if (showCancelButton && !bill.isSuperseded) {
            Button cancelButton = (Button) layoutInflater.inflate(R.layout.component_empty_button, null);
            cancelButton.setText("Cancel scheduled payment");
            cancelButton.setEllipsize(TextUtils.TruncateAt.END);
            cancelButton.setOnClickListener(new CancelPaymentClickListener(this));
            items.add(cancelButton);
        }

        if (showEditButton && !bill.isSuperseded) {
            Button editButton = (Button) layoutInflater.inflate(R.layout.component_empty_button, null);
            editButton.setText("Edit scheduled payment");
            editButton.setEllipsize(TextUtils.TruncateAt.END);
            editButton.setOnClickListener(new EditScheduledPaymentClickListener(this));
            items.add(editButton);
        }

        if (!config.isNonPhoneDevice()) {
            Collections.reverse(items);
        }

        buttonBar.removeAllViews();
        for (View b : items) {
            // Every button is full width and 48 units tall. On non-phone devices each is narrowed
            // to its content width and given 32 units of side padding and margins of 8 and 4
            // units.
            b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) b.getLayoutParams()).height = DimensionUtils.toPixels(config, 48);
            if (b != null && config.isNonPhoneDevice()) {
                ((LinearLayout.LayoutParams) b.getLayoutParams()).width = LinearLayout.LayoutParams.WRAP_CONTENT;
                ((LinearLayout.LayoutParams) b.getLayoutParams()).height =  DimensionUtils.toPixels(config, 48);
                b.setPadding(DimensionUtils.toPixels(config, 32), 0, DimensionUtils.toPixels(config, 32), 0);
                ((LinearLayout.LayoutParams) b.getLayoutParams()).setMargins(DimensionUtils.toPixels(config, 8), DimensionUtils.toPixels(config, 4), DimensionUtils.toPixels(config, 8), DimensionUtils.toPixels(config, 4));
            }
            buttonBar.addView(b);
        }
        // On phones a superseded bill hides the whole bar, since no buttons were added for it.
        if (this.bill.isSuperseded && appConfig.isPhone()) {
            this.buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a page-load hit with the common fields, a "view bill PDF" page id, the "bill" section
     * and this bill's content id.
     */
    private void trackPdfViewButton() {
        this.omnitureTracker.addCommonFields();
        this.omnitureTracker.put("page.pageid", "view bill PDF");
        this.omnitureTracker.put("page.pagesection", "bill");
        this.omnitureTracker.put("bill.id", this.billContentId);
        this.omnitureTracker.trackPageLoad();
    }

    public final void openButtonItem(BillAttachment attachment) {
        Intent openURLIntent = null;
        String url = attachment.url;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        if (url.endsWith(".pdf")) {
            int fileType = 1;
            if (this.bill.userUpload) {
                fileType = 2;
            }
            DocumentReaderActivity.handleRequestWithReponse(this,attachment.title, this.bill.contentId,
                    url, bill, fileType, this.isFromPersonalStorage, PDF_VIEW_RESPONSE);
        } else {
            openURLIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            openURLIntent.addFlags(268435456);
            appContext.startActivity(openURLIntent);
        }
    }

    /**
     * The action-bar title is always the bills string, while the bill's own title goes into
     * titleText. moduleHost is dereferenced directly, so this relies on onAttach having found an
     * ActivityHost.
     */
    private void updateTitle() {
        String title;
        String subTitle;
        title = appContext.getString(R.string.bills);
        subTitle = this.bill == null ? "Bill Summary" : this.bill.getTitle();
        this.titleText.setText(subTitle);
        this.moduleHost.setTitle(title);
    }

    private BeginPaymentDialog mBeginPaymentDialog;

	/**
	 * The note is optional and starts empty. OK runs MarkPaidCallback, and Cancel only closes.
	 * onCreateView installs the same effect again after recreation.
	 */
	public final void showMarkAsPaidDialog() {
		InputDialogBuilder build = new InputDialogBuilder(this.getActivity(), DIALOG_MARK_AS_PAID);
		build.setTitleResource(R.string.mark_paid_title);
		build.setMessageResource(R.string.mark_paid_title_prompt);
		build.setDefaultText("");
		build.setHintText("(optional)");
		build.setButton(DialogButton.CANCEL);
		build.setButtonWithEffect(DialogButton.OK, markBillAsPaidEffect());
		build.build();
	}


	private DialogResultListener<DialogResult> markBillAsPaidEffect() {
		return new MarkPaidCallback(this);
	}

	/**
	 * An unpaid bill is stored by marking it paid through markBillAsPaid. Any other bill is stored
	 * into the default location, since a null folder becomes an empty folder id in
	 * saveBillToFolder.
	 */
	public final void beginStoreDocument() {
		if ("Unpaid".equals(this.bill.paymentStatus)) {
			markBillAsPaid("store", "", null);
		} else {
			saveBillToFolder(null);
		}
	}

	/**
	 * The payment-method screen replaces whichever container hosts this fragment, the details pane
	 * or the main content frame, and is pushed on the back stack so Back returns here.
	 */
	public final void onPayClick(boolean isNew) {
		this.ga.trackEvent("UX", "Bill Summary Screen", isNew ? "Clicked Pay Button" : "Clicked Edit Scheduled Bill Button");
		BillPaymentMethodFragment fragment = BillPaymentMethodFragment.newInstance(bill);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(this.isHostedInDetailsPane ? R.id.secondary_content_frame : R.id.content_frame, fragment, "BillPaymentMethod");
		transaction.addToBackStack("BillPaymentMethod");
		transaction.commit();
	}

	/**
	 * Uses the first scheduled payment's date in the prompt. A confirming click returns to
	 * onButtonDialogClick with event 65536, which cancels that same first scheduled payment.
	 */
	public final void beginShowCancelDialog() {
		this.ga.trackEvent("UX", "Bill Summary Screen", "Clicked Cancel Scheduled Payment");
		String scheduledDate = DateUtils.parseDate(this.bill.scheduledPayments.get(0).scheduledDate).toString("dd MMM yyyy");
		DialogUtils.showConfirmDialog(this.getActivity().getSupportFragmentManager(), DIALOG_CANCELSCHEDULE, "Cancel scheduled payment?", "This payment is scheduled for " + scheduledDate + ".", 65552, this);
	}

	private void doCancelScheduledPayment(Bill.BillScheduledPayment scheduledPayment) {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
        paymentClient.cancelScheduledPayment(this, scheduledPayment.paymentScheduleId, new CancelPaymentCallback(this));
	}

	/**
	 * Records the bill as paid outside the app's payment channel and stamps it with the current
	 * local time. The progress indicator is shown before the request, and MoveToStorageCallback
	 * receives the result. Of the three arguments, only storeInstructions reaches the request, as
	 * the submitted note text.
	 */
	public final void markBillAsPaid(String storeSource, String storeInstructions, Folder folder) {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
		// yyyy-MM-dd'T'HH:mm:ss followed by the zone offset
		DateTimeFormatterBuilder builder;
		// Builds a timestamp of the form year-month-dayThour:minute:second plus offset. The year
		// is padded to four digits and each other field to two. The offset is printed in hours and
		// minutes with separators, for example "+10:00".
		builder = new DateTimeFormatterBuilder();
		builder.appendYear(4, 4);
		builder.appendLiteral('-');
		builder.appendMonthOfYear(2);
		builder.appendLiteral('-');
		builder.appendDayOfMonth(2);
		builder.appendLiteral('T');
		builder.appendHourOfDay(2);
		builder.appendLiteral(':');
		builder.appendMinuteOfHour(2);
		builder.appendLiteral(':');
		builder.appendSecondOfMinute(2);
		builder.appendTimeZoneOffset(null, true, 2, 2);
		DateTimeFormatter formatter = builder.toFormatter();
		MoveToStorageCallback callback = new MoveToStorageCallback(this);
		String now = DateTime.now().withZone(DateTimeZone.forTimeZone(TimeZone.getDefault())).toString(formatter);
		// A multi-option bill with a resolved option sends that option's amount, account number
		// and description. Otherwise only the status summary is sent. The amount is cast to int
		// before it is submitted.
		if (bill.isMultiOptionBill() && bill.getApplicablePaymentOption() != null) {
			int totalAmount = (int) bill.getApplicablePaymentOption().totalAmount;
			String accountNumber = bill.getApplicablePaymentOption().accountNumber;
			String optionDescription = bill.getApplicablePaymentOption().optionDescription;
			documentClient.submitDocumentDetails(this, this.bill.contentId, storeInstructions, "Paid", totalAmount, accountNumber, optionDescription, "OutOfChannel", now, callback);
		} else {
			documentClient.submitDocumentSummary(this, this.bill.contentId, storeInstructions, "Paid", "OutOfChannel", now, callback);
		}
	}

	/**
	 * The progress indicator is turned on before the request, and MarkUnpaidCallback receives the
	 * result.
	 */
	public final void markAsUnpaid() {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
		this.documentClient.setPaymentStatus(this, this.bill.contentId, "Unpaid", new MarkUnpaidCallback(this));
	}

	private void saveBillToFolder(Folder folder) {
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
        // A null folder is sent as an empty folder id. The folder is also handed to
        // MoveToFolderCallback.
        this.documentClient.storeDocument(this, folder == null ? "" : folder.id, this.billContentId, new MoveToFolderCallback(this, folder));
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // On phones the UI controller is set active again before going back, undoing the
            // setActive(false) done in onResume.
            case android.R.id.home:
                if (config.isPhone()) {
                    ((MainActivity) getActivity()).getUIController().setActive(true);
                }
                getActivity().onBackPressed();
                break;

            case R.id.action_edit:
                this.ga.trackEvent("UX", "Bill Summary Screen", "Clicked Edit (ActionBar)");
                showEditDialog();
                break;

            case R.id.action_delete:
                this.ga.trackEvent("UX", "Bill Summary Screen", "Clicked Delete (ActionBar)");
                showDeleteDialog();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

	private void showDeleteConfirmation() {
        DialogUtils.showConfirmDialog(this.getActivity().getSupportFragmentManager(), DIALOG_DELETE, "Delete file", "This file will be removed from your digital mailbox.", 1048832, this);
	}

    /**
     * Does nothing while an edit dialog is already added, which avoids stacked copies. The dialog
     * is seeded with the first comment's id and text when one exists, and with nulls otherwise.
     */
    private void showEditDialog() {
        if (editDialogFragment == null || !editDialogFragment.isAdded()) {
            Bill.BillComment currentComment;
            if (bill.comments == null) {
                currentComment = null;
            } else {
                currentComment = bill.comments.size() == 0 ? null : bill.comments.get(0);
            }
            editDialogFragment = EditDialogFragment.newInstance(bill.contentId, currentComment == null ? null : currentComment.id, bill == null ? "" : bill.getTitle(), currentComment != null ? currentComment.comment : null, bill.payable);
            editDialogFragment.setListener(this);
            editDialogFragment.show(this.getActivity().getSupportFragmentManager(), "EDIT_DIALOG");
        }
    }

    /**
     * The options menu is built only for user-uploaded bills. Its delete item is hidden when
     * setupButtons left out the delete button, as it does for scheduled bills.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (bill != null && bill.userUpload) {
            inflater.inflate(R.menu.bill_summary, menu);
            if (!mHasDeleteButton) {
                MenuItem deleteItem = menu.findItem(R.id.action_delete);
                if (deleteItem != null) deleteItem.setVisible(false);
            }
        } else {
            getActivity();
        }
    }

    /**
     * Save is handled by a click listener on the item's action view, in addition to
     * onActionItemClicked. Both paths end in saveBillChanges.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.bill_detail_fragment, menu);

        MenuItem item = menu.findItem(R.id.action_save);
        item.getActionView().setOnClickListener(new SaveClickListener(this));
        return true;
    }

    /**
     * Returning false reports that the menu needs no update on each prepare.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = false;
        int i = item.getItemId();
        if (i == R.id.action_save) {
            saveBillChanges();
            handled = true;
        }
        return handled;
    }

    /**
     * Does nothing unless the save action mode is open. An empty note deletes the first comment if
     * there is one. A non-empty note adds a comment when none exists, or updates the first comment
     * when its text differs. Each callback gets what it needs to update the model afterwards.
     */
    public final void saveBillChanges() {
        if (actionMode != null) {
            hideSoftKeyboard();
            getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
            String note = billNotesText.getText().toString();
            if (note.length() == 0) {
                if (bill.comments != null && bill.comments.size() > 0) {
                    documentClient.deleteComment(this, billContentId, bill.comments.get(0).id, new ClearCommentsCallback(this));
                }
            } else {
                // A null comment list is replaced by an empty one, so the size check below can
                // run.
                if (bill.comments == null) {
                    bill.comments = new ArrayList<>();
                }
                if (bill.comments.size() == 0) {
                    documentClient.addComment(this, billContentId, note, new AddCommentCallback(this, note));
                } else {
                    Bill.BillComment currentComment = bill.comments.get(0);
                    if (!note.equals(currentComment.comment)) {
                        documentClient.updateComment(this, billContentId, currentComment.id, note, new EditCommentCallback(this, currentComment, note));
                    }
                }
            }
        }
    }

    private void hideSoftKeyboard() {
        // Posted to the notes field rather than run directly, so HideKeyboardRunnable runs on the
        // view's message queue.
        billNotesText.post(new HideKeyboardRunnable(this));
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
    }

    /**
     * Cancels every HTTP request tagged with this fragment, so no callback reaches views that are
     * being destroyed. A load that was in flight is then fetched again when the view is recreated.
     * Listeners are removed from dialogs that may outlive this view, and onCreateView attaches
     * them again. Any open save action mode is finished.
     */
    @Override
    public void onDestroyView() {
        if (httpStack != null) {
            httpStack.cancelAll(this);
        }
        if (this.mBeginPaymentDialog != null) {
            this.mBeginPaymentDialog.setListener(null);
        }
        if (this.deleteDocumentProgressDialog != null) {
            this.deleteDocumentProgressDialog.setListener(null);
        }
        if (editDialogFragment != null) {
            editDialogFragment.setListener(null);
        }
        if (updateTitleAndNoteProgressDialog != null) {
            updateTitleAndNoteProgressDialog.setListener(null);
        }
        AlertDialogFragment.unbind(this.getActivity().getSupportFragmentManager(), "APDM_DIALOG");
        AlertDialogFragment.unbind(this.getActivity().getSupportFragmentManager(), DIALOG_DELETE);
        if (billNotesText != null) {
            DialogUtils.hideKeyboard(billNotesText);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        // moduleHost is set only for ActivityHost activities; updateTitle and goBack use it.
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared so a detached fragment keeps no reference to its old activity.
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String dialogName, int dialogEvent, Bundle dialogKeys) {
        if (dialogName.equals(DIALOG_DELETE) && dialogEvent == 256) {
            doDeleteBill();
            return;
        }
        if (dialogName.equals(DIALOG_CANCELSCHEDULE) && dialogEvent == 65536) {
            Bill.BillScheduledPayment scheduledPayment = this.bill.scheduledPayments.get(0);
            doCancelScheduledPayment(scheduledPayment);
            return;
        }
        if (dialogEvent == 1048576) {
            if (dialogName.equals(DIALOG_DELETE)) {
                if (deleteButton != null) {
                    deleteButton.setEnabled(true);
                }
            } else if (dialogName.equals(DIALOG_MARK_AS_PAID)) {
                markAsPaidButton.setEnabled(true);
            } else if (dialogName.equals(DIALOG_MARK_AS_UNPAID)) {
                markAsUnpaidButton.setEnabled(true);
            }
            dialog.dismiss();
        }
    }

    public void onSurchargeResponse(List<PaymentInstrument> response) {
    }

    /**
     * Hides the progress indicator and shows a generic error message.
     */
    public void onSurchargeError(int code, String error, String message) {
        getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
        DialogUtils.showMessage(getActivity(), "Error", "An server error occurred while preparing the payment.\r\n\r\nPlease try again later.");
    }

    private DeleteDocumentProgressDialog deleteDocumentProgressDialog;
    private UpdateFileProgressDialogFragment updateTitleAndNoteProgressDialog;

    private EditDialogFragment editDialogFragment;

    @Override
    public void onNetworkProgressDialogUpdateSuccess(String tag, Bundle args) {
        if (args.containsKey("TAG")) {
            String dialogName = args.getString("TAG");
            if (dialogName.equals(UpdateFileProgressDialogFragment.TAG)) {
                boolean dirty = false;

                if (args.containsKey("title")) {
                    String newTitle = args.getString("title");
                    if (newTitle.length() > 0) {
                        bill.title = newTitle;
                        updateTitle();
                        dirty = true;
                    }
                }

                if (args.containsKey("note")) {
                    String note = args.getString("note");
                    if (note.length() > 0) {
                        // When the bill had no comment, one is created here with the server's
                        // comment id, so a later edit updates it instead of adding a second
                        // comment.
                        if (bill.comments == null) {
                            bill.comments = new ArrayList<>();
                        }
                        if (bill.comments.size() == 0) {
                            Bill.BillComment comment = new Bill.BillComment();
                            comment.id = args.getString("commentId");
                            bill.comments.add(comment);
                        }
                        bill.comments.get(0).comment = note;
                        // The flag is cleared while the note is written from code and set true
                        // afterwards.
                        raiseTextChanged = false;
                        this.billNotesText.setText(Html.fromHtml(note));
                        raiseTextChanged = true;
                        dirty = true;
                    }
                }

                DialogUtils.showToast(getActivity(), appContext.getString(R.string.updated), 1);
                if (dirty) {
                    dataSyncManager.invalidateData();
                }
            } else if (dialogName.equals(DeleteDocumentProgressDialog.TAG)) {
                DialogUtils.showToast(getActivity(), "Bill deleted.", 0);
                dataSyncManager.invalidateData();
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onNetworkProgressDialogUpdateError(int code, String error, String message, Bundle args) {
        String title = "";
        if (args.containsKey("TAG")) {
            String dialogName = args.getString("TAG");
            if (dialogName.equals(UpdateFileProgressDialogFragment.TAG)) {
                title = appContext.getResources().getString(R.string.file_update_error);
            } else if (dialogName.equals(DeleteDocumentProgressDialog.TAG)) {
                title = appContext.getResources().getString(R.string.file_delete_error);
            }
        }
        DialogUtils.showError(getActivity(), "Error", title);
    }

    @Override
    public void onUpdateTitleAndNote(String titleText, String noteText, String noteId, String fileId) {
        // Only one update dialog at a time. It performs the update and reports back through the
        // network-progress callbacks above.
        if (updateTitleAndNoteProgressDialog == null || !updateTitleAndNoteProgressDialog.isAdded()) {
            updateTitleAndNoteProgressDialog = UpdateFileProgressDialogFragment.newInstance(titleText, noteText, noteId, fileId);
            updateTitleAndNoteProgressDialog.setListener(this);
            updateTitleAndNoteProgressDialog.show(this.getActivity().getSupportFragmentManager(), UpdateFileProgressDialogFragment.TAG);
        }
    }

    /**
     * Sends a page-load hit with the common fields, a "bill summary" page id, the "bill" section
     * and this bill's content id.
     */
    public void trackBillSummeryPageView() {
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "bill summary");
        omnitureTracker.put("page.pagesection", "bill");
        omnitureTracker.put("bill.id", billContentId);
        omnitureTracker.trackPageLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackBillSummeryPageView();
        Activity act = getActivity();
        // Standalone or on a phone, the screen shows an Up arrow and deactivates the UI
        // controller. onOptionsItemSelected reactivates it when the user presses Up. The activity
        // is cast to MainActivity on that path.
        act.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        if (config.isPhone() || !isHostedInDetailsPane) {
            act.getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) act).getUIController().setActive(false);
        }
        updateTitle();
        // Registration happens only while resumed, so bus events are not handled while the screen
        // is paused.
        if (messageBus != null) {
            messageBus.register(this);
            isDeregisteredFromBus = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null && !isDeregisteredFromBus) {
            messageBus.unregister(this);
            isDeregisteredFromBus = true;
        }
    }

    @Subscribe2
    public void onDataInvalidated(DataInvalidatedEvent dataInvalidatedEvent) {
        if (dataInvalidatedEvent != null && !mIsLoading && lastDataUpdateEvent != dataInvalidatedEvent) {
            loadBill();
            lastDataUpdateEvent = dataInvalidatedEvent;
        }
    }

    @Subscribe2
    public void onDataDeleted(ContentIdEvent contentIdEvent) {
        if (contentIdEvent != null && contentIdEvent.contentId.equals(billContentId)) {
            goBack();
        }
    }

    /**
     * Navigates to destination 2 through the host's UI controller, with the flag true, and then
     * invalidates shared data so other screens refetch.
     */
    private void goBack() {
        moduleHost.getUIController().navigate(2, true, null);
        dataSyncManager.invalidateData();
    }

    @InjectView(R.id.paymentHistoryContainer) ExpandableView paymentHistoryContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the document reader request returning RESULT_OK leaves the screen. A cancelled
        // reader, or any other request code, keeps this screen open.
        if (requestCode == PDF_VIEW_RESPONSE && resultCode == Activity.RESULT_OK) {
            goBack();
        }
    }

    /**
     * Non-cancellable progress dialog shown while a payment is being prepared. The instance is
     * retained across recreation, so its bill and in-flight flag survive rotation, while its
     * listener is reattached by the hosting fragment.
     */
    public static class BeginPaymentDialog extends RoboDialogFragment {
    	public static final String TAG = "BEGIN_PAYMENT_DIALOG";
        private static final String KEY_BILL = "Bill";
        private Dialog mDialog;
        private boolean inFlight;
        private SurchargeListener mListener;
        private Bill mBillItem;
        @Inject PaymentApi paymentClient;

        public static BeginPaymentDialog newInstance(Bill billItem) {
            BeginPaymentDialog fragment = new BeginPaymentDialog();
            Bundle args = new Bundle();
            args.putParcelable(KEY_BILL, billItem);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            // The bill is read from arguments only on first creation. A retained instance keeps
            // its existing field after that.
            if (savedInstanceState == null && getArguments() != null && getArguments().containsKey(KEY_BILL)) {
                mBillItem = getArguments().getParcelable(KEY_BILL);
            }
        }

        public void setListener(SurchargeListener listener) {
            mListener = listener;
        }

        @Override
        public void onDestroyView() {
            // A retained dialog fragment would otherwise dismiss itself when its view is destroyed
            // during recreation. Clearing the dismiss message keeps the dialog open across
            // rotation.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Builds and shows the dialog each time the view is recreated. The fetch is posted
            // only while inFlight is false, so a rotation does not start a second preparation once
            // beginFetch has run.
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing Payment");
            mDialog = progressDialog;
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            if (!inFlight) {
                new Handler().post(new BeginFetchRunnable(this));
            }
            return mDialog;
        }

        /**
         * Marks preparation as started, and onCreateDialog checks this flag before posting another
         * fetch.
         */
        public final void beginFetch() {
            inFlight = true;
        }
    }
}
