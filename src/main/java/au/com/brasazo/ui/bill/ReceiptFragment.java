/*
 * Shows the receipt screen after a bill payment. onCreate restores the payment details from saved
 * state or fragment arguments. onViewCreated then renders the bill header (logo, due and received
 * dates, amount, badge), the receipt body and, for partial payments, a mark-as-paid checkbox, and
 * finally records an analytics page load. Clicks on the store button and the checkbox go to
 * listener objects built with this fragment, which can call toggleMarkAsPaid, moveBillToStorage or
 * returnToPreviousView. Moving a bill runs through a MarkAsPaidProgressDialog, whose outcome comes
 * back through the NetworkProgressListener callbacks; the dialog's listener is reattached in
 * onCreateView and cleared in onDestroyView.
 */
package au.com.brasazo.ui.bill;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.BankAccountPaymentResponse;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentResponse;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.progressdialogs.MarkAsPaidProgressDialog;
import au.com.brasazo.ui.views.internal.IcsLinearLayout;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ImageViewLoadListener;
import unnamed.ReceiptStoreOrDoneListener;
import unnamed.ReceiptMarkAsPaidListener;
import unnamed.ReceiptPopDetailsCallback;
import unnamed.NetworkProgressListener;
import unnamed.ButtonDialogClickListener;
import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.DimensionUtils;
import unnamed.PaymentInstrumentType;
import unnamed.PaymentMethod;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import org.joda.time.DateTime;
import unnamed.AnalyticsTracker;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;

/**
 * Acts as the listener for the mark-as-paid progress dialog and as the button callback for the
 * alert dialog tagged "APDM_DIALOG".
 */
public class ReceiptFragment extends RoboFragment implements NetworkProgressListener, ButtonDialogClickListener {


    /**
     * Handed to the ImageLoader built in onCreate, which uses it to fetch the bill logo.
     */
    @Inject
    RequestDispatcher httpStack;
    @InjectView(R.id.tick_text)
    TextView paymentTickTextView;
    @InjectView(R.id.total_text)
    TextView totalTextView;
    @InjectView(R.id.badge_textview)
    TextView badgeTextView;
    @InjectView(R.id.receipt_number_text)
    TextView receiptNumberText;
    @InjectView(R.id.due_date_text)
    TextView dueDateText;
    @InjectView(R.id.received_date_text)
    TextView receivedDateText;
    @InjectView(R.id.amount_text)
    TextView amountText;
    @InjectView(R.id.logo_image)
    ImageView logoImage;
    @InjectView(R.id.title_text)
    TextView titleTextView;
    @InjectView(R.id.date_paid_text)
    TextView datePaidText;
    @InjectView(R.id.total_paid_text)
    TextView totalPaidText;
    @InjectView(R.id.payment_receipt_note)
    TextView paymentRecieptNote;
    @InjectView(R.id.payment_id_text)
    TextView paymentIdText;
    @InjectView(R.id.payment_id_view_group)
    ViewGroup paymentIdViewGroup;
    @InjectView(R.id.payment_type_view_group)
    ViewGroup instrumentTypeGroup;
    @InjectView(R.id.payment_type_value)
    TextView instrumentTypeTextView;
    @InjectView(R.id.payment_card_value)
    TextView instrumentTextView;
    @InjectView(R.id.linear_layout_pay_day)
    LinearLayout noteViewGroup;
    @InjectView(R.id.payment_option_view_group)
    ViewGroup paymentOptionViewGroup;
    @InjectView(R.id.payment_option_value)
    TextView paymentOptionTxt;
    @InjectView(R.id.account_ref_view_group)
    LinearLayout accountReferenceViewGroup;
    @InjectView(R.id.account_ref_value)
    TextView accountReferenceTxt;
    @InjectView(R.id.btn_store_button)
    Button storeButton;
    @InjectView(R.id.markAsPaidLayout)
    IcsLinearLayout markAsPaidLayout;
    @InjectView(R.id.checkboxMarkAsPaid)
    CheckBox checkboxMarkAsPaid;

    @InjectView(R.id.date_pay_text_view)
    TextView payDayTextView;

    /**
     * Starts true and is flipped only by toggleMarkAsPaid, which keeps the store button label in
     * step: store when true, done when false.
     */
    public boolean isMarkAsPaid = true;

    /**
     * Must be present by onViewCreated, because every render method and the partial-payment check
     * read from it.
     */
    private Bill billItem;

    /**
     * These values are shown as given when there is no payment response; paymentAmount is already
     * a display string and is not reformatted.
     */
    private String receiptNumber, transactionDate, paymentAmount, transactionId;
    private ImageLoader mImageLoader;
    /**
     * Holds every logo request started by renderBillLogo; in this class it is only added to.
     */
    private List<ImageRequest> imageContainers;
    /**
     * paymentDate is shown as the paid or scheduled date. paymentTotalAmount must hold whole cents
     * as an integer string, because it is parsed with Integer.parseInt, and that parsing happens
     * only when paymentResponse is non-null.
     */
    private String paymentDate = "";
    private String paymentTotalAmount = "";
    private PaymentResponse paymentResponse;
    /**
     * Compared against the lowest payable amount to detect a partial payment; the default 0 never
     * counts as partial by amount.
     */
    private int paymentAmountInCents;
    /**
     * Set in onAttach only when the activity implements ActivityHost, and cleared in onDetach.
     */
    private ActivityHost moduleHost;

    /**
     * Either found by tag after recreation in onCreateView or created in moveBillToStorage; kept
     * so its listener can be cleared when the view goes.
     */
    private MarkAsPaidProgressDialog markAsPaidProgressDialog;

    @Inject
    ConfigStore appConfig;

    @Inject
    Application appContext;

    @Inject
    DataInvalidationManager dataSyncManager;

    @Inject
    public AnalyticsApi ga;

    @Inject
    AnalyticsTracker tracker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which then empties the menu.
        setHasOptionsMenu(true);
        // Each fragment instance gets its own loader and a fresh ImageCache, so cached logos are
        // not shared through this field.
        mImageLoader = new ImageLoader(httpStack, new ImageCache());
        imageContainers = new ArrayList<ImageRequest>();
        // Saved state wins over arguments, so a recreated fragment keeps what it last saved. The
        // keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            billItem = savedInstanceState.getParcelable("billItem");
            receiptNumber = savedInstanceState.getString("receiptNumber");
            transactionDate = savedInstanceState.getString("transactionDate");
            paymentAmount = savedInstanceState.getString("paymentAmount");
            transactionId = savedInstanceState.getString("transactionId");
            paymentResponse = savedInstanceState.getParcelable("paymentResponse");
            paymentDate = savedInstanceState.getString("paymentDate");
            // paymentTotalAmount and paymentAmount both come from the "paymentAmount" key, both
            // here and in the arguments branch.
            paymentTotalAmount = savedInstanceState.getString("paymentAmount");
            paymentAmountInCents = savedInstanceState.getInt("paymentAmountInCents");
        } else if (getArguments() != null) {
            billItem = getArguments().getParcelable("billItem");
            receiptNumber = getArguments().getString("receiptNumber");
            transactionDate = getArguments().getString("transactionDate");
            paymentAmount = getArguments().getString("paymentAmount");
            transactionId = getArguments().getString("transactionId");
            paymentAmountInCents = getArguments().getInt("paymentAmountInCents");
            paymentResponse = getArguments().getParcelable("paymentResponse");
            paymentDate = getArguments().getString("paymentDate");
            paymentTotalAmount = getArguments().getString("paymentAmount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no layout params from container.
        View view = inflater.inflate(R.layout.receipt_fragment, null);

        // re-bind dialog to AlertDialogFragment
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Reconnects an alert dialog that survived recreation to this fragment as its button
        // callback.
        AlertDialogFragment.rebind(fragmentManager, "APDM_DIALOG", this);

        // rebind dialog to MarkAsPaidProgressDialog
        markAsPaidProgressDialog = (MarkAsPaidProgressDialog) fragmentManager.findFragmentByTag(MarkAsPaidProgressDialog.TAG);

        // The dialog exists here only if it was shown before recreation; otherwise it is created
        // when moveBillToStorage runs.
        if (markAsPaidProgressDialog != null)
            markAsPaidProgressDialog.setListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Computed once so that the checkbox, the store button listener and the analytics call all
        // agree on whether the payment is partial.
        boolean isPartialPayment = isPartialPayment();
        // This title is provisional; when there is a payment response, renderReceipt replaces it.
        // moduleHost is null unless the activity implements ActivityHost.
        moduleHost.setTitle(appContext.getString(R.string.title_receipt));
        // Must run before renderReceipt: renderBadge sets the badge visibility, and the branch of
        // renderReceipt with no payment response then hides the badge again.
        renderBillSlug();
        renderReceipt();
        renderMarkAsPaidLayout(isPartialPayment);
        setStoreButtonActionListener(isPartialPayment);
        trackOmniturePageLoad(isPartialPayment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // paymentTotalAmount has no key of its own; on restore it is read back from
        // "paymentAmount".
        outState.putParcelable("billItem", billItem);
        outState.putString("receiptNumber", receiptNumber);
        outState.putString("transactionDate", transactionDate);
        outState.putString("paymentAmount", paymentAmount);
        outState.putString("transactionId", transactionId);
        outState.putParcelable("paymentResponse", paymentResponse);
        outState.putInt("paymentAmountInCents", paymentAmountInCents);
        outState.putString("paymentDate", paymentDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind dialog from AlertDialogFragment
        AlertDialogFragment.unbind(getActivity().getSupportFragmentManager(), "APDM_DIALOG");
        // unbind dialog from MarkAsPaidProgressDialog
        if (markAsPaidProgressDialog != null)
            markAsPaidProgressDialog.setListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        // moduleHost stays null when the activity does not implement ActivityHost. It is cleared on
        // detach so no reference to the activity outlives it.
        if (activity instanceof ActivityHost) {
            // The cast is safe only because of the instanceof check above.
            moduleHost = ((ActivityHost)activity);
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // After this the fragment no longer holds the activity through moduleHost.
        moduleHost = null;
        super.onDetach();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu passed in, so the receipt shows no action items.
        menu.clear();
    }

    //========================================================================
    // Android Action Bar events
    //========================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Pressing up or home takes the same route back as a successful store operation.
        if (item.getItemId() == android.R.id.home) {
            returnToPreviousView();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onNetworkProgressDialogUpdateSuccess(String totalTaskCount, Bundle data) {
        // Progress results that carry no "TAG" are ignored. For the mark-as-paid tag the button is
        // re-enabled and a toast is shown. Any tagged success then invalidates cached data and
        // leaves the screen.
        if (data.containsKey("TAG")) {
            String tag = data.getString("TAG");

            if (tag.equals(MarkAsPaidProgressDialog.TAG)) {
                storeButton.setEnabled(true);
                DialogUtils.showToast(getActivity(), "File moved into all documents.", Toast.LENGTH_LONG);
            }

            dataSyncManager.invalidateData();
            returnToPreviousView();
        }
    }

    @Override
    public void onNetworkProgressDialogUpdateError(int taskCount, String totalTaskCount, String error, Bundle data) {
        // This default is shown for tagged errors from any dialog other than mark-as-paid; an
        // error that carries no tag shows nothing.
        String errorMessage = "Unknown error";

        if (data.containsKey("TAG")) {
            String tag = data.getString("TAG");

            if (tag.equals(MarkAsPaidProgressDialog.TAG)) {
                storeButton.setEnabled(true);
                errorMessage = "Unable to move bill into folder.\nPlease try again.";

            }

            DialogUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_LONG);
        }
    }

    //==========================================
    //  Dialog button callback
    //==========================================

    @Override
    public void onButtonDialogClick(Dialog dialog, String name, int which, Bundle arguments) {
        // Every button of the rebound alert dialog just dismisses it; name, which and arguments
        // are not read.
        dialog.dismiss();
    }

    private void setStoreButtonActionListener(boolean isPartialPayment) {
        // The partial flag is passed through so that the listener can choose between storing and
        // finishing.
        ReceiptStoreOrDoneListener listener = new ReceiptStoreOrDoneListener(this, isPartialPayment);
        storeButton.setOnClickListener(listener);
    }

    private void renderMarkAsPaidLayout(boolean isPartialPayment) {
        // The layout is made visible only for partial payments; otherwise it keeps the visibility
        // given in the layout XML.
        if (isPartialPayment) {
            markAsPaidLayout.setVisibility(View.VISIBLE);
            ReceiptMarkAsPaidListener listener = new ReceiptMarkAsPaidListener(this);
            checkboxMarkAsPaid.setOnClickListener(listener);
        }
    }

    // This method used to show detail about payment once the bill has paid or direct paymentResponse
    private void renderReceipt() {
        // paymentResponse marks a payment made in the app. Its fields drive the wording, the
        // instrument row, the note, the title and the amounts shown.
        if (paymentResponse != null) {
            // A scheduled payment shows the scheduled wording and the done label; one made now shows
            // the paid wording. Both show the receipt number.
            boolean isScheduled = paymentResponse.isScheduled;
            // Use transaction reference number as receipt when receipt is empty.
            receiptNumberText.setText(!StringUtils.isEmpty(paymentResponse.receiptNumber) ? paymentResponse.receiptNumber : paymentResponse.transactionReferenceNumber);
            // The button label changes only in the scheduled case; the processed case keeps the
            // label the layout or toggleMarkAsPaid set.
            if(isScheduled) {
                paymentTickTextView.setText(getString(R.string.payment_success_scheduled));
                totalTextView.setText(getString(R.string.total_amount_label));
                storeButton.setText(R.string.button_done_scheduled);
            }else{
                paymentTickTextView.setText(getString(R.string.payment_success_processed));
                totalTextView.setText(getString(R.string.total_amount_label_paid));
            }
            // The instrument row is shown only when both the description and its intro are
            // non-empty; otherwise the whole group is removed.
            if (!StringUtils.isEmpty(paymentResponse.paymentInstrumentDescription) && !StringUtils.isEmpty(paymentResponse.paymentInstrumentDescriptionIntro)) {
                instrumentTextView.setText(paymentResponse.paymentInstrumentDescription);
                instrumentTypeTextView.setText(paymentResponse.paymentInstrumentDescriptionIntro);
            } else {
                instrumentTypeGroup.setVisibility(View.GONE);
            }
            String paymentReceiptNote = paymentResponse.paymentReceiptNote;
            // A note sent with the response is rendered as HTML and takes priority. Otherwise a
            // note is built from the instrument type.
            if (!StringUtils.isEmpty(paymentReceiptNote)) {
                paymentRecieptNote.setText(Html.fromHtml(paymentReceiptNote));
            } else {
                PaymentInstrument pi = paymentResponse.paymentInstrument;
                String scheduledNote;
                if (pi != null) {
                    if (pi instanceof CreditCardPaymentInstrument) {
                        String surchargeAmount = paymentResponse.surchargeAmount;
                        // The surcharge string is put into the format resource as given; a null
                        // value would appear as "null".
                        scheduledNote = appContext.getString(R.string.payment_note_surcharge, surchargeAmount);
                    } else if (pi instanceof BankAccountPaymentInstrument) {
                        scheduledNote = appContext.getString(R.string.payment_note_bank);
                    } else {
                        // Instrument types other than credit card or bank account, and a missing
                        // instrument, both give an empty note.
                        scheduledNote = "";
                    }
                } else {
                    scheduledNote = "";
                }
                paymentRecieptNote.setText(Html.fromHtml(scheduledNote));
            }
            // This replaces the provisional title that onViewCreated set.
            moduleHost.setTitle(appContext.getString(isScheduled ? R.string.title_receipt_scheduled : R.string.title_receipt));
            payDayTextView.setText(appContext.getResources().getString(isScheduled ? R.string.date_scheduled_label : R.string.datePaid));

            datePaidText.setText(paymentDate);
            // The total is read as integer cents and divided by 100, for example "12345" becomes
            // 123.45 before formatting. A non-numeric or empty string throws
            // NumberFormatException.
            float pTotalAmount = Integer.parseInt(paymentTotalAmount) / 100f;
            totalPaidText.setText(DimensionUtils.formatAmount(pTotalAmount));
        } else {
            // Without a payment response the receipt is built from the passed-in values, of a payment
            // made: the internet banking one
            paymentTickTextView.setText(getString(R.string.payment_success_processed));
            // The passed-in strings are shown exactly as received, with no parsing or formatting.
            receiptNumberText.setText(receiptNumber);
            datePaidText.setText(transactionDate);
            totalPaidText.setText(paymentAmount);
            instrumentTypeGroup.setVisibility(View.GONE);
            badgeTextView.setVisibility(View.GONE);
            noteViewGroup.setVisibility(View.GONE);
            // The payment id row is shown only in this branch; the response branch leaves it as
            // the layout defines it.
            paymentIdText.setText(transactionId);
            paymentIdViewGroup.setVisibility(View.VISIBLE);
        }
        // Runs for both receipt kinds, because the payment option rows depend only on the bill.
        renderMultiOptionFields();
    }

    private void renderMultiOptionFields() {
        // For a multi-option bill, the description and account number of the applicable option
        // fill two rows; otherwise both rows are removed.
        if (billItem.isMultiOptionBill()) {
            paymentOptionViewGroup.setVisibility(View.VISIBLE);
            accountReferenceViewGroup.setVisibility(View.VISIBLE);
            paymentOptionTxt.setText(billItem.getApplicablePaymentOption().optionDescription);
            accountReferenceTxt.setText(billItem.getApplicablePaymentOption().accountNumber);
        } else {
            paymentOptionViewGroup.setVisibility(View.GONE);
            accountReferenceViewGroup.setVisibility(View.GONE);
        }
    }

    private void renderBillSlug() {
        boolean isOverdue = false;
        // The bill counts as overdue when the current time is after the due date. A bill with no
        // due date is never overdue and its due line is hidden.
        DateTime dueDate = this.billItem.getDueDate();
        if (dueDate != null) {
            // Joda pattern giving a two-digit day, a short month name and a four-digit year.
            dueDateText.setText("Due " + dueDate.toString("dd MMM yyyy"));
            dueDateText.setVisibility(View.VISIBLE);
            isOverdue = DateTime.now().isAfter(dueDate);
        } else {
            dueDateText.setVisibility(View.GONE);
        }

        // The received date is always shown; dateCreated goes through DateUtils.parseDate, which
        // formats it with the same pattern.
        receivedDateText.setText("Received " + DateUtils.parseDate(billItem.dateCreated).toString("dd MMM yyyy"));
        titleTextView.setText(this.billItem.getTitle());
        // Order of the header: logo, then the amount (which needs the overdue flag worked out
        // above), then the badge.
        renderBillLogo();
        renderBillAmount(isOverdue);
        renderBadge();
    }

    private void renderBadge() {
        boolean visible = false;
        // Bills that are not in personal storage show a scheduled badge first and an early-bird
        // badge otherwise. Bills in personal storage show a badge only when paymentStatus is
        // "paid", in any letter case.
        if (!billItem.isPersonalStorage) {
            if (billItem.isScheduled()) {
                visible = true;
                // Uses the date of the first scheduled payment, so a scheduled bill must have at
                // least one entry in scheduledPayments.
                badgeTextView.setText(appContext.getString(R.string.scheduled_text) + " " + DateUtils.parseDate(billItem.scheduledPayments.get(0).scheduledDate).toString("dd MMM yyyy"));
                badgeTextView.setBackgroundResource(R.drawable.scheduled_label_bg);
            } else if (billItem.isEarlyBirdPayment()) {
                visible = true;
                badgeTextView.setText(appContext.getString(R.string.early_bird_label));
                badgeTextView.setBackgroundResource(R.drawable.eb_label_bg);
            }
        } else {
            if (billItem.paymentStatus != null && billItem.paymentStatus.equalsIgnoreCase("paid")) {
                visible = true;
                badgeTextView.setText("Paid");
                badgeTextView.setBackgroundResource(R.drawable.paid_label_bg);
                // Only the paid badge sets white text; the other badges keep whatever text colour
                // the view already has.
                badgeTextView.setTextColor(Color.WHITE);
            }
        }

        badgeTextView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    private void renderBillLogo() {
        // Marks whether a logo source was found. It stays null when there is neither a user upload
        // nor a "billdetailslug" logo, and in that case the placeholder below is used.
        String image = null;

        if(this.billItem.userUpload) {
            logoImage.setImageResource(R.drawable.photo_scan);
            logoImage.setVisibility(View.VISIBLE);
            // A user upload shows a fixed drawable; the non-empty value only stops the placeholder
            // from replacing it.
            image = "RESOURCE";
        }else {
            if (this.billItem.logoUrls != null && this.billItem.logoUrls.containsKey("billdetailslug")) {
                // Only spaces are percent-encoded, for example "a b.png" becomes "a%20b.png"; the
                // path is appended straight onto the configured base URL.
                image = appConfig.getBaseUrl() + this.billItem.logoUrls.get("billdetailslug").img.replace(" ", "%20");
                // The logo is requested at 70 by 60 dp converted to pixels, and the
                // ImageViewLoadListener puts the result into logoImage.
                ImageRequest container = mImageLoader.load(image, new ImageViewLoadListener(logoImage), DimensionUtils.dpToPx(appConfig, 70), DimensionUtils.dpToPx(appConfig, 60));
                // The view's tag keeps a reference to its pending request.
                logoImage.setTag(container);
                imageContainers.add(container);
                logoImage.setVisibility(View.VISIBLE);
            }
        }

        if(StringUtils.isEmpty(image)) {
            logoImage.setImageResource(R.drawable.placeholder_default);
            logoImage.setVisibility(View.VISIBLE);
        }
    }

    private void renderBillAmount(boolean isOverdue) {
        // A bill with zero amount payable shows no amount line at all.
        if (this.billItem.getAmountPayableInCents() == 0) {
            amountText.setVisibility(View.GONE);
        } else {
            boolean isCreditBill = false;
            amountText.setVisibility(View.VISIBLE);
            // Takes the lowest amount payable at the current time as a string; an empty result is
            // passed to the view unchanged.
            String bAmount = this.billItem.getLowestAmountPayable(DateTime.now());
            if (!StringUtils.isEmpty(bAmount)) {
                // A leading minus marks a credit. For example "-12.50" becomes "12.50", is
                // formatted, and then has "CR" appended.
                if(bAmount.trim().startsWith("-")) {
                    isCreditBill = true;
                    bAmount = bAmount.trim().substring(1).trim();
                }
                bAmount = DimensionUtils.formatAmountText(bAmount);

                if(isCreditBill) {
                    bAmount = bAmount + "CR";
                }
            }

            // The last two characters are exactly the appended "CR", which is drawn as superscript
            // at 75% size.
            if(isCreditBill) {
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(bAmount);
                SuperscriptSpan superSpan = new SuperscriptSpan();
                strBuilder.setSpan(superSpan, bAmount.length() - 2, bAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                RelativeSizeSpan supSizeSpan = new RelativeSizeSpan(0.75f);
                strBuilder.setSpan(supSizeSpan, bAmount.length() - 2, bAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                amountText.setText(strBuilder);
            }else{
                amountText.setText(bAmount);
            }

            // Colour priority: credit is green, then overdue is red, then black.
            if(isCreditBill) {
                amountText.setTextColor(appContext.getResources().getColor(R.color.green));
            } else if(isOverdue) {
                amountText.setTextColor(appContext.getResources().getColor(R.color.error_red));
            }

            else {
                amountText.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Requires the hosting activity to be an ActivityHost. It is called on up navigation and after
     * a tagged progress success, and ReceiptPopDetailsCallback receives this fragment.
     */
    public final void returnToPreviousView() {
        // Go back to the previous view
        ((ActivityHost) getActivity()).getUIController().navigate(2, true, new ReceiptPopDetailsCallback(this));
    }

    //==========================================
    // Button toggle click listener
    //==========================================
    public final void toggleMarkAsPaid() {
        // Each call flips the flag and relabels the store button to match.
        if (isMarkAsPaid) {
            isMarkAsPaid = false;
            storeButton.setText(R.string.button_done);
        } else {
            isMarkAsPaid = true;
            storeButton.setText(R.string.button_store);
        }
    }

    public final void moveBillToStorage() {
        // The button stays disabled until a mark-as-paid success or error callback enables it
        // again, which prevents a second request while one is running.
        storeButton.setEnabled(false);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The dialog is built for this bill's contentId and shown under its TAG, so that
        // onCreateView can find it again after recreation.
        markAsPaidProgressDialog = MarkAsPaidProgressDialog.newInstance(billItem.contentId);
        markAsPaidProgressDialog.setListener(this);
        markAsPaidProgressDialog.show(fragmentManager, MarkAsPaidProgressDialog.TAG);
    }

    //==========================================
    // Omniture
    //==========================================
    private boolean isPartialPayment() {
        // A payment is partial when the response says so, or when the amount passed in is positive
        // but below the lowest payable amount. For example, 5000 cents against 12000 is partial,
        // and 0 cents never is.
        boolean isPartialPayment = false;

        int pAmountInCents = paymentAmountInCents;

        // The payable amount is taken at the start of today rather than at the current instant.
        int totalAmountPayableInCents = this.billItem.getLowestAmountPayableInCents(DateTime.now().withTimeAtStartOfDay());

        if (paymentResponse != null && paymentResponse.isPartialPayment) {
            isPartialPayment = true;
        } else if (pAmountInCents > 0 && pAmountInCents < totalAmountPayableInCents) {
            isPartialPayment = true;
        }


        return isPartialPayment;
    }

    private void trackOmniturePageLoad(boolean isPartialPayment) {
        // The receipt is the first non-null value among the passed receipt number, the response
        // receipt number and the transaction reference. Unlike renderReceipt, an empty but
        // non-null receipt is not skipped.
        String receipt = coalesce(new String[]{receiptNumber, paymentResponse != null ? paymentResponse.receiptNumber : null, paymentResponse != null ? paymentResponse.transactionReferenceNumber : null});

        // Bill payment confirmed
        tracker.addCommonFields();
        tracker.put("page.pageid", "bill payment confirmed");
        tracker.put("page.pagesection", "bill payment");
        tracker.put("page.pagesection2", "");

        tracker.put("bill.id", this.billItem.brandId);
        tracker.put("bill.receipt", receipt);
        // With a response, the amount is formatted from cents as in renderReceipt; without one,
        // the passed display string is sent.
        tracker.put("bill.amount", paymentResponse != null ? DimensionUtils.formatAmount(Integer.parseInt(paymentTotalAmount) / 100f) : paymentAmount);
        tracker.put("bill.scheduled", paymentResponse != null ? String.valueOf(paymentResponse.isScheduled) : "false");

        tracker.put("bill.partial", String.valueOf(isPartialPayment));
        PaymentMethod paymentMethod = getPaymentMethod();
        PaymentInstrumentType paymentInstrumentType = getPaymentInstrumentType();
        String paymentInstrumentName = getPaymentInstrumentName();
        // Sent as method, type and name joined by colons; with no payment response this gives
        // POSTBILL_PAY's string form followed by ":na:na".
        tracker.put("bill.method", paymentMethod + ":" + paymentInstrumentType.name().toLowerCase() + ":" + paymentInstrumentName);
        tracker.put("bill.success", "true");
        tracker.trackPageLoad();
    }

    private PaymentMethod getPaymentMethod() {
        PaymentResponse paymentResponse = this.paymentResponse;
        Resources resources = getResources();
        PaymentMethod paymentMethod;
        if (paymentResponse == null) {
            paymentMethod = PaymentMethod.POSTBILL_PAY;
        } else if (paymentResponse instanceof CreditCardPaymentResponse ||
            paymentResponse.paymentInstrumentDescriptionIntro.equals(resources.getString(R.string.credit_card_despription_intro))) {
            paymentMethod = PaymentMethod.CARD;
        } else if (paymentResponse instanceof BankAccountPaymentResponse ||
            paymentResponse.paymentInstrumentDescriptionIntro.equals(resources.getString(R.string.bank_account_despription_intro))) {
            paymentMethod = PaymentMethod.ACCOUNT;
        } else {
            // Any response that matches neither check is reported as NA.
            paymentMethod = PaymentMethod.NA;
        }
        return paymentMethod;
    }

    private PaymentInstrumentType getPaymentInstrumentType() {
        PaymentResponse paymentResponse = this.paymentResponse;
        PaymentInstrumentType paymentInstrumentType;
        if (paymentResponse != null) {
            PaymentInstrument pi = paymentResponse.paymentInstrument;
            if (pi != null) {
                // A bank account counts as existing only when it has both an id and a token. Other
                // instruments count as existing with an id alone and as new with a token alone.
                // Every path without an instrument gives NA.
                if (pi instanceof BankAccountPaymentInstrument) {
                    paymentInstrumentType = pi.paymentInstrumentId != null && pi.paymentInstrumentToken != null ?
                        PaymentInstrumentType.EXISTING : PaymentInstrumentType.NEW;
                } else {
                    paymentInstrumentType = pi.paymentInstrumentId != null ?
                        PaymentInstrumentType.EXISTING :
                        (pi.paymentInstrumentToken != null ? PaymentInstrumentType.NEW : PaymentInstrumentType.NA);
                }
            } else {
                paymentInstrumentType = PaymentInstrumentType.NA;
            }
        } else {
            paymentInstrumentType = PaymentInstrumentType.NA;
        }
        return paymentInstrumentType;
    }

    private String getPaymentInstrumentName() {
        PaymentResponse paymentResponse = this.paymentResponse;
        String paymentInstrumentName;
        if (paymentResponse == null) {
            paymentInstrumentName = "na";
        } else {
            PaymentInstrument pi = paymentResponse.paymentInstrument;
            if (pi == null) {
                paymentInstrumentName = "na";
            } else if (pi instanceof BankAccountPaymentInstrument) {
                String bsb = ((BankAccountPaymentInstrument)pi).bsbNumber;
                if (bsb != null) {
                    // The first two characters of the BSB are compared against fixed prefixes in
                    // order, and the first match wins; the BSB must have at least two characters.
                    // An unmatched or missing BSB gives uppercase "NA", while a missing response
                    // or instrument gives lowercase "na".
                    String s = bsb.substring(0, 2);
                    if (s.equalsIgnoreCase("06") || s.equalsIgnoreCase("76")) {
                        paymentInstrumentName = "CommBank";
                    } else if (s.equalsIgnoreCase("03") || s.equalsIgnoreCase("73")) {
                        paymentInstrumentName = "Westpac";
                    } else if (s.equalsIgnoreCase("08") || s.equalsIgnoreCase("76")) {
                        paymentInstrumentName = "NAB";
                    } else if (s.equalsIgnoreCase("01")) {
                        paymentInstrumentName = "ANZ";
                    } else {
                        paymentInstrumentName = "NA";
                    }
                } else {
                    paymentInstrumentName = "NA";
                }
            } else {
                // Instruments other than bank accounts report their paymentInstrumentTypeName as
                // is.
                paymentInstrumentName = pi.paymentInstrumentTypeName;
            }
        }
        return paymentInstrumentName;
    }

    /**
     * Returns the first non-null argument, or null when every argument is null or none are given.
     */
    @SafeVarargs
    public static <T> T coalesce(T... items) {
        for (T i : items)
            if (i != null) return i;
        return null;
    }

}
