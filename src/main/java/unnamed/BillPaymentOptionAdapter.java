/*
 * Renders bill payment options as rows that show each option's description and formatted amount,
 * for both the closed view and the drop-down list. getView and getDropDownView both hand off to
 * bindView. bindView inflates a row only when no view is recycled, and it caches the row's text
 * views in an OptionViewHolder tag. The constructor runs RoboGuice member injection to fill
 * appContext.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill.PaymentOption;

import com.google.inject.Inject;

import java.util.List;

import roboguice.RoboGuice;

public final class BillPaymentOptionAdapter extends ArrayAdapter<PaymentOption> {
    private List<PaymentOption> options;
    private int layoutResId;
    private LayoutInflater inflater;

    public BillPaymentOptionAdapter(Context context, List<PaymentOption> options) {
        super(context, R.layout.listitem_bill_paymentoption, options);
        this.options = options;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.listitem_bill_paymentoption;
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final int getCount() {
        // A null options list counts as zero rows.
        return (this.options != null) ? this.options.size() : 0;
    }

    @Inject
    Application appContext;

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent){
        return bindView(position, convertView);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    private View bindView(int position, View convertView) {
        android.view.View inflate;
        PaymentOption option = this.options.get(position);
        OptionViewHolder optionHolder;
        // Recycled views carry their OptionViewHolder as the tag, so the two findViewById lookups
        // happen only once per inflated row.
        if (convertView == null) {
            inflate = this.inflater.inflate(this.layoutResId, null, false);
            optionHolder = new OptionViewHolder((byte) 0);
            optionHolder.descriptionView = (TextView) inflate.findViewById(R.id.text_option_description);
            optionHolder.amountView = (TextView) inflate.findViewById(R.id.text_amountdue);
            inflate.setTag(optionHolder);
        }
        else {
            optionHolder = (OptionViewHolder) convertView.getTag();
            inflate = convertView;
        }
        optionHolder.descriptionView.setText(option.optionDescription);
        optionHolder.amountView.setText(option.getFormatedAmountStringWithCurrencySymbol());
        return inflate;
    }
}
