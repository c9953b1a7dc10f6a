/*
 * Adapts a list of credit-card payment instruments for a spinner-style control. Each card is drawn
 * with a masked number, an expiry and a type icon, coloured by whether the acceptance checker
 * accepts its type. getView and getDropDownView share buildView, which varies only the arrow and
 * the background. The adapter keeps the constructor's list object, also handed to the superclass,
 * and its count, lookup and add overrides work on that list directly. restoreState appends
 * parcelled instruments with automatic notification off, then sends one change notification.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.CreditCardPaymentInstrument;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import roboguice.RoboGuice;

public final class CreditCardDropDownAdapter extends
        ArrayAdapter<CreditCardPaymentInstrument> {

    /**
     * Set by the RoboGuice member injection at the end of the constructor; buildView reads it for
     * the fixed row height, so it is null before that step.
     */
    @Inject
    Application appContext;

    @Inject
    ConfigStore config;

    private LayoutInflater inflater;
    private int layoutRes;
    /**
     * Answers, per instrument type name, whether the card is accepted, which selects both the icon
     * variant and the text colour in buildView.
     */
    private final PaymentInstrumentSelector acceptanceChecker;
    /**
     * Public, and the same list object the superclass holds, so getCount, getItem and the add
     * methods all see the same entries.
     */
    public List<CreditCardPaymentInstrument> instruments;

    public CreditCardDropDownAdapter(Context context,
            ArrayList<CreditCardPaymentInstrument> cards,
            PaymentInstrumentSelector acceptanceChecker) {
        super(context, R.layout.item_credit_card, cards);
        // Keeps a reference, not a copy, so later changes to the passed list are visible to the
        // adapter.
        this.instruments = (List<CreditCardPaymentInstrument>) cards;
        this.acceptanceChecker = acceptanceChecker;
        inflater = LayoutInflater.from(context);
        layoutRes = R.layout.item_credit_card;
        // Runs last, so appContext is usable only after the constructor finishes.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, false);
    }

    @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        return buildView(position, convertView, true);
    }

    /**
     * Builds or rebinds one row. A null convertView inflates either the add-card layout or the
     * standard card layout and builds a fresh holder, and a recycled view supplies its tagged
     * holder. Only real cards get data bound; the add-card row keeps its inflated content apart
     * from the arrow and background.
     */
    private View buildView(int position, View convertView, boolean dropDown) {
        CreditCardPaymentInstrument instrument = getInstrument(position);
        View view = convertView;
        CardViewHolder viewHolder = null;
        // 1 drop item ... Add Credit Card
        final boolean isAddCreditCardItem = instrument.isAddCreditCardItem;

        if (convertView == null) {
            if (isAddCreditCardItem) {
                view = inflater.inflate(R.layout.item_credit_card_add, null,
                        false);
            } else {
                view = inflater.inflate(layoutRes, null, false);
            }
            // Force the view to the standard height
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, appContext.getResources()
                            .getDimensionPixelSize(R.dimen.text_entry_height)));

            viewHolder = new CardViewHolder();
            viewHolder.icon = (ImageView) view
                    .findViewById(R.id.creditCardImage);
            viewHolder.title = (TextView) view
                    .findViewById(R.id.creditCardNickName);
            viewHolder.number = (TextView) view
                    .findViewById(R.id.creditCardNumber);
            viewHolder.expiry = (TextView) view
                    .findViewById(R.id.creditCardExpiry);
            // Tagging the holder lets the else branch recover it when the list hands this view
            // back for reuse.
            view.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) view.getTag();
        }

        if (!isAddCreditCardItem) {
            viewHolder.title.setText(instrument.nickName);

            // Shows only the last four characters behind a fixed mask, so a stored value ending in
            // 1234 displays as XXXX-XXXX-XXXX-1234. The value must hold at least four characters,
            // or substring throws.
            if (instrument.maskedCCNumber != null) {
                viewHolder.number
                        .setText(String.format(
                                "XXXX-XXXX-XXXX-%s",
                                instrument.maskedCCNumber.substring(
                                        instrument.maskedCCNumber.length() - 4,
                                        instrument.maskedCCNumber.length())));
            } else {
                viewHolder.number.setText("");
            }

            // Takes the first two and the next two characters as month and year, so 0927 renders
            // as 09/27. Fewer than four characters make substring throw.
            if (instrument.ccExpDate != null) {
                viewHolder.expiry.setText(String.format("%s/%s",
                        instrument.ccExpDate.substring(0, 2),
                        instrument.ccExpDate.substring(2, 4)));
            } else {
                viewHolder.expiry.setText("N/A");
            }

            // Asked once per bind; the one answer drives both the icon choice and the text colour
            // below.
            final boolean accepted = acceptanceChecker
                    .isAccepted(instrument.paymentInstrumentTypeName);

            // Each of four recognised type names maps to a normal or a rejected icon. Any other
            // name sets no image, so the ImageView keeps whatever it last showed.
            if ("MasterCard".equals(instrument.paymentInstrumentTypeName)) {
                viewHolder.icon
                        .setImageResource(accepted ? R.drawable.master_card
                                : R.drawable.master_card_reject);
            } else if ("Visa".equals(instrument.paymentInstrumentTypeName)) {
                viewHolder.icon.setImageResource(accepted ? R.drawable.visa
                        : R.drawable.visa_reject);
            } else if ("Diners".equals(instrument.paymentInstrumentTypeName)) {
                viewHolder.icon
                        .setImageResource(accepted ? R.drawable.diners_club
                                : R.drawable.diners_club_reject);
            } else if ("Amex".equals(instrument.paymentInstrumentTypeName)) {
                viewHolder.icon.setImageResource(accepted ? R.drawable.amex
                        : R.drawable.amex_reject);
            }

            Logger.debug("Type %s is %saccepted", instrument.paymentInstrumentTypeName,
                    accepted ? "" : "not ");

            // One colour resource, accepted or rejected, is applied to all three text fields.
            final int color = getContext()
                    .getResources()
                    .getColor(
                            accepted ? R.color.creditCardItemAccepted
                                    : R.color.creditCardItemReject);
            viewHolder.title.setTextColor(color);
            viewHolder.number.setTextColor(color);
            viewHolder.expiry.setTextColor(color);
        }

        // Runs for both row kinds, so both layouts need a creditCardArrow view. The arrow is shown
        // only in the closed view, and INVISIBLE still reserves its space in the layout.
        final ImageView arrow = (ImageView) view
                .findViewById(R.id.creditCardArrow);
        arrow.setVisibility(dropDown ? View.INVISIBLE : View.VISIBLE);

        // set backgrounds
        view.setBackgroundResource(dropDown ? R.drawable.list_item_background_selected_1_card
                : R.drawable.form_header_background_card);

        return view;
    }

    /**
     * Counts the adapter's own list, and returns zero when that list is null.
     */
    @Override
    public int getCount() {
        if (this.instruments != null) {
            return this.instruments.size();
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        super.clear();
        this.instruments.clear();
    }

    /**
     * Appends straight to the list without calling notifyDataSetChanged, so the caller must notify
     * afterwards for the view to refresh.
     */
    @Override
    public void addAll(Collection<? extends CreditCardPaymentInstrument> collection) {
        this.instruments.addAll(collection);
    }

    /**
     * Goes through addInstrument, which also never notifies.
     */
    @Override
    public void add(
            CreditCardPaymentInstrument object) {
        addInstrument(object);
    }

    private void addInstrument(
            CreditCardPaymentInstrument object) {
        instruments.add(object);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; getItem and buildView both
     * rely on it.
     */
    public CreditCardPaymentInstrument getInstrument(int position) {
        return instruments.get(position);
    }

    @Override
    public Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public CreditCardPaymentInstrument getItem(int position) {
        return getInstrument(position);
    }

    /**
     * The superclass lookup searches the same shared list, so it matches by equals against these
     * entries.
     */
    @Override
    public int getPosition(
            CreditCardPaymentInstrument object) {
        return super.getPosition(object);
    }

    /**
     * Does nothing unless the bundle holds the adapter's key. Otherwise it appends each saved
     * instrument after any existing ones, so a second call duplicates entries.
     * notifyDataSetChanged refreshes once and also switches the superclass's automatic
     * notification back on.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState
                        .containsKey("data_creditCardDropDownAdapter")) {
            final Parcelable[] savedArray = savedInstanceState
                    .getParcelableArray("data_creditCardDropDownAdapter");
            setNotifyOnChange(false);
            for (final Parcelable parcelable : savedArray) {
                this.addInstrument((CreditCardPaymentInstrument) parcelable);
            }
            notifyDataSetChanged();
        }
    }

}
