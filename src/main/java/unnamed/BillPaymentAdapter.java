/*
 * Shows past bill payments, one freshly inflated row per entry, taken from the list given to the
 * constructor. The add, addAll and clear overrides write to that payments list directly, and
 * getCount and getItem read it, so the list is the single source of rows. restoreState refills the
 * list from a saved Bundle and then asks for one refresh.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BillPayment;
import au.com.brasazo.utils.DateUtils;

import java.util.Collection;
import java.util.List;

public final class BillPaymentAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;

    /**
     * Only getCount synchronizes on this lock.
     */
    private final Object lock = new Object();

    @Override
    public final void add(Object object) {
        // The cast means any object that is not a BillPayment throws ClassCastException.
        addPayment((BillPayment) object);
    }

    private void addPayment(BillPayment payment) {
        this.payments.add(payment);
    }

    @Override
    public final void addAll(Collection collection) {
        this.payments.addAll(collection);
    }

    private BillPayment getPayment(int index) {
        return this.payments.get(index);
    }

    private final int layoutResId;

    @Override
    public final void clear() {
        this.payments.clear();
    }

    public BillPaymentAdapter(Context context, List<BillPayment> payments) {
        super(context, R.layout.listitem_bill_paymenthistory, payments);
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = R.layout.listitem_bill_paymenthistory;
        this.payments = payments;
    }

    public final List<BillPayment> payments;


    @Override
    public final int getCount() {
        synchronized (this.lock) {
            // A null payments list counts as zero rows.
            return this.payments != null ? this.payments.size() : 0;
        }
    }


    @Override
    public final Object getItem(int index) {
        return getPayment(index);
    }

    @Override
    public final int getPosition(Object object) {
        return super.getPosition((BillPayment) object);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BillPayment payment = getPayment(position);
        // A new row is inflated on every call and convertView is never reused, so a row hidden for
        // one payment cannot carry over to another.
        View inflate = this.inflater.inflate(this.layoutResId, null);
        String formattedDate = DateUtils.parseDate(payment.transactionDate).toString("dd MMM YYYY");
        // Shows "N/A" when the formatted date comes out empty.
        if (!StringUtils.isEmpty(formattedDate)) {
            ((TextView) inflate.findViewById(R.id.text_date)).setText(formattedDate);
        } else {
            ((TextView) inflate.findViewById(R.id.text_date)).setText("N/A");
        }
        // Only the "Failed" status changes the status text and icon; any other status keeps the
        // layout's defaults.
        if ("Failed".equals(payment.transactionStatus)) {
            TextView textView = (TextView) inflate.findViewById(R.id.text_paymentstatus);
            textView.setText("Payment Failed");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_overdue_24_red, 0, 0, 0);
        }
        // The amount is stored in cents
        if (!StringUtils.isEmpty(payment.paymentAmount)) {
            try {
                // paymentAmount holds whole cents, so "1250" becomes 12.5 before formatting; a
                // string that is not an integer shows "N/A".
                int parseInt = Integer.parseInt(payment.paymentAmount);
                ((TextView) inflate.findViewById(R.id.text_paymentamount)).setText(DimensionUtils.formatAmount(((float) parseInt) / 100.0f));
            } catch (NumberFormatException e) {
                ((TextView) inflate.findViewById(R.id.text_paymentamount)).setText("N/A");
            }
        } else {
            ((TextView) inflate.findViewById(R.id.text_paymentamount)).setText("N/A");
        }
        // An empty receipt number hides the whole parent row, label and value together, not just
        // the text view; the account and option rows below follow the same rule.
        if (!StringUtils.isEmpty(payment.receiptNumber)) {
            ((TextView) inflate.findViewById(R.id.text_receiptnumber)).setText(payment.receiptNumber);
        } else {
            ((ViewGroup) inflate.findViewById(R.id.text_receiptnumber).getParent()).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(payment.billerAccountNumber)) {
            ((TextView) inflate.findViewById(R.id.text_account_number)).setText(payment.billerAccountNumber);
        } else {
            ((ViewGroup) inflate.findViewById(R.id.text_account_number).getParent()).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(payment.optionDescription)) {
            ((TextView) inflate.findViewById(R.id.text_optiondesc)).setText(payment.optionDescription);
        } else {
            ((ViewGroup) inflate.findViewById(R.id.text_optiondesc).getParent()).setVisibility(View.GONE);
        }
        // A payment marked hidden still counts as a row but is collapsed with GONE.
        inflate.setVisibility(payment.isHidden() ? View.GONE : View.VISIBLE);
        return inflate;
    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("data_paymentHistoryAdapter")) {
            Parcelable[] data = savedInstanceState.getParcelableArray("data_paymentHistoryAdapter");
            // Runs only when the bundle is non-null and holds "data_paymentHistoryAdapter";
            // notifications stay off while each saved payment is appended, and then a single
            // notifyDataSetChanged refreshes the list.
            setNotifyOnChange(false);
            for (Parcelable item : data) {
                addPayment((BillPayment) item);
            }
            notifyDataSetChanged();
        }
    }
}
