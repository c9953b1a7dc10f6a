/*
 * WebView client for a bill payment page that reports page starts and finishes on the message bus
 * and also watches for the payment-success URL. When such a request is intercepted and a
 * transaction id is known, it fetches the transaction and passes itself as both callbacks.
 * onResponse then opens the receipt screen for a "Paid" status or records a failure, and onError
 * records the same failure. The constructor injects the dependencies and fixes the activity, bill,
 * transaction id and receipt container for the object's lifetime.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.PoliTransactionResponse;
import au.com.brasazo.ui.bill.ReceiptFragment;
import au.com.brasazo.utils.DateUtils;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public final class PaymentWebViewClient extends WebViewClient implements SuccessCallback, ValueCallback {
    @Inject
    DataInvalidationManager dataSyncManager;
    private String formattedAmount;
    private String rawAmount;
    private String receiptNumber;
    private boolean receiptInTwoPane;
    private String transactionDate;
    private String transactionStatus;
    private Bill bill;
    private FragmentActivity activity;
    // 1 = page load started, 2 = navigation overridden
    private int pageState = 0;
    @Inject
    ConfigStore config;
    @Inject
    MessageBus messageBus;
    @Inject
    AnalyticsTracker omnitureTracker;
    @Inject
    PaymentApi paymentClient;
    private String transactionId;

    public PaymentWebViewClient(final Context context, final FragmentActivity fragmentActivity, final Bill bill, final String transactionId) {
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        this.bill = bill;
        this.transactionId = transactionId;
        activity = fragmentActivity;
        // Visibility 0 is View.VISIBLE: a shown bill container means the receipt replaces that
        // pane, otherwise it replaces the main container. The activity's layout must contain
        // bill_container, or this line throws.
        receiptInTwoPane = fragmentActivity.findViewById(R.id.bill_container).getVisibility() == 0;
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        config.getDomain();
        super.onReceivedError(webView, n, s, s2);
    }

    /**
     * Loads the URL in this WebView and returns true, so the default handling is skipped.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        config.getDomain();
        pageState = 2;
        webView.loadUrl(s);
        return true;
    }

    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        config.getDomain();
        pageState = 1;
        messageBus.post(new WebViewPageStartedEvent());
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        config.getDomain();
        // No finish event is posted for an empty URL or for the success page, whose outcome is
        // reported by onResponse or onError instead.
        if (pageState == 1 && !StringUtils.isEmpty(s) && s.indexOf("/payment-success") < 0) {
            messageBus.post(new WebViewPageFinishedEvent());
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String s) {
        // Each request whose URL contains /payment-success starts its own fetch, so several
        // matching requests lead to several responses.
        if (s.contains("/payment-success") && !StringUtils.isEmpty(transactionId)) {
            paymentClient.fetchPoliTransaction(this, transactionId, this);
        }
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public final void onResponse(final Object o) {
        final PoliTransactionResponse transaction = (PoliTransactionResponse) o;
        receiptNumber = transaction.receiptNumber;
        // Amounts arrive as whole cents in a string, e.g. "1250" is formatted from 12.5f and is
        // also passed on as the int 1250.
        transactionDate = DateUtils.parseDate(transaction.transactionDate).toString("dd MMM yyyy");
        formattedAmount = DimensionUtils.formatAmount(Integer.parseInt(transaction.paymentAmount) / 100.0f);
        rawAmount = transaction.paymentAmount;
        transactionStatus = transaction.transactionStatus;
        // Cached data is invalidated before the status check, so this happens for failed payments
        // as well.
        dataSyncManager.invalidateData();
        // Only the exact, case-sensitive status Paid opens the receipt; any other value takes the
        // failure path below.
        if (!StringUtils.isEmpty(transactionStatus) && "Paid".equals(transactionStatus)) {
            final Fragment instantiate = new ReceiptFragment();
            final Bundle arguments = new Bundle();
            arguments.putParcelable("billItem", bill);
            arguments.putString("receiptNumber", receiptNumber);
            arguments.putString("transactionDate", transactionDate);
            arguments.putString("paymentAmount", formattedAmount);
            arguments.putString("transactionId", transactionId);
            int int1 = 0;
            if (!StringUtils.isEmpty(rawAmount)) {
                int1 = Integer.parseInt(rawAmount);
            }
            arguments.putInt("paymentAmountInCents", int1);
            instantiate.setArguments(arguments);
            final FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
            // The transaction is tagged and named PaymentReceived, so back navigation leaves the
            // receipt. commit schedules the transaction rather than running it at once.
            beginTransaction.replace(receiptInTwoPane ? R.id.bill_container : R.id.main_container, instantiate, "PaymentReceived");
            beginTransaction.addToBackStack("PaymentReceived");
            beginTransaction.commit();
            return;
        }
        omnitureTracker.trackError("Bill Payment", "Pay with postbillpay one off", "Payment failed");
        messageBus.post(new PaymentFailedEvent());
    }

    @Override
    public final void onSuccess(final int n, final String s, final String s2) {
    }

    @Override
    public final void onError(final int n, final String s, final String s2) {
        omnitureTracker.trackError("Bill Payment", "Pay with postbillpay one off", "Payment failed");
        messageBus.post(new PaymentFailedEvent());
    }
}
