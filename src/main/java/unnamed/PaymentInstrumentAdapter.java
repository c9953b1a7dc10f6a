/*
 * Lays out saved payment instruments as fixed-size tiles: credit cards, bank accounts, and
 * placeholder items that offer to add a card or a bank account. getItemViewType sorts each item
 * into one of four types, and getView inflates the matching layout or reuses convertView. Card
 * tiles get branded backgrounds, with a text colour chosen from the brightness of the brand
 * colour. Bank tiles get a logo chosen from the BSB prefix. RoboGuice injection in the constructor
 * supplies context, which getView needs for dimensions and colours.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import roboguice.RoboGuice;

public final class PaymentInstrumentAdapter extends ArrayAdapter implements Filterable {
    @Inject
    ConfigStore config;

    @Inject
    Application context;

    /**
     * Written by add, addAll, clear and restoreState, and read by isEmpty; getInstrument reads
     * through ArrayAdapter's getItem instead.
     */
    public List<PaymentInstrument> instruments;
    public List<ImageRequest> sections;
    private final Object lock = new Object();
    
    private LayoutInflater inflater;

    /**
     * Holds only the listener passed to the constructor.
     */
    private List<AdapterListener> listeners;

    @Override
    public final void add(Object object) {
        addInstrument((PaymentInstrument) object);
    }

    public final void addInstrument(PaymentInstrument instrument) {
        this.instruments.add(instrument);
    }

    @Override
    public final void addAll(Collection collection) {
        this.instruments.addAll(collection);
    }

    public final PaymentInstrument getInstrument(int index) {
        // Reads ArrayAdapter's item at index and casts it, so an item that is not a
        // PaymentInstrument throws ClassCastException.
        return (PaymentInstrument) super.getItem(index);
    }

    @Override
    public final void clear() {
        // Empties ArrayAdapter's own storage as well as instruments.
        super.clear();
        this.instruments.clear();
    }

    @Override
    public final int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns values 0 to 3.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        PaymentInstrument instrument = getInstrument(position);
        // Add-card placeholders are type 0, add-bank-account placeholders 1, credit cards 2 and
        // bank accounts 3; any other instrument falls back to 0. The list recycles convertView
        // only within one type, which is what allows getView to cast a recycled view's tag to
        // PaymentInstrumentViewHolder.
        return instrument.isAddCreditCardItem ? 0 : instrument.isAddBankAccountItem ? 1 : instrument instanceof CreditCardPaymentInstrument ? 2 : instrument instanceof BankAccountPaymentInstrument ? 3 : 0;
    }

    @Override
    public final int getCount() {
        int i = 0;
        Object object = this.lock;
        synchronized (object) {
            // When instruments is null the count is 0 and ArrayAdapter is not asked.
            if (this.instruments != null) {
                i = super.getCount();
            }
        }
        return i;
    }

    @Override
    public final Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public final Object getItem(int index) {
        return getInstrument(index);
    }

    @Override
    public final int getPosition(Object object) {
        return super.getPosition((PaymentInstrument) object);
    }

    public PaymentInstrumentAdapter(Context context, List<PaymentInstrument> instruments, AdapterListener adapterListener) {
        super(context, R.layout.listitem_paymentinstrument, instruments);
        this.instruments = instruments;
        inflater = LayoutInflater.from(context);
        
        // Fills config and context; getView reads dimensions and colours through context.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        
        listeners = new ArrayList<AdapterListener>();
        listeners.add(adapterListener);
    }

    @Override
    public final boolean isEmpty() {
        return this.instruments.isEmpty();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View inflated;        
        PaymentInstrument instrument = getInstrument(position);
        boolean addCCItem = instrument.isAddCreditCardItem;
        boolean addBAItem = instrument.isAddBankAccountItem;
        // Placeholder tiles show no item data, so a recycled one is returned as it is, with no
        // rebinding.
        if (addCCItem || addBAItem) {
            if (convertView == null) {
                if (addCCItem) {
                    inflated = inflater.inflate(R.layout.listitem_add_section_creditcard, null, false);
                }
                else {
                    inflated = inflater.inflate(R.layout.listitem_add_section_creditcard_bankaccount, null, false);
                }
                // Both placeholder layouts get the shared card_item size.
                int width = context.getResources().getDimensionPixelSize(R.dimen.card_item_width);
                int height = context.getResources().getDimensionPixelSize(R.dimen.card_item_height);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
                inflated.setLayoutParams(params);
            }
            else {
                inflated = convertView;
            }
        }
        else if (instrument instanceof CreditCardPaymentInstrument) {
            CreditCardPaymentInstrument ccInstrument = (CreditCardPaymentInstrument) getInstrument(position);
            // A holder is built on every call, but the recycled view's tag replaces it when
            // convertView is set.
            PaymentInstrumentViewHolder holder = new PaymentInstrumentViewHolder((byte) 0);
            if (convertView == null) {
                inflated = inflater.inflate(R.layout.listitem_paymentinstrument, null, false);
                inflated.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.paymentinstrument_imagewidth), context.getResources().getDimensionPixelSize(R.dimen.paymentinstrument_imageheight)));
                holder.iconView = (ImageView) inflated.findViewById(R.id.image_icon);
                holder.defaultView = (ImageView) inflated.findViewById(R.id.image_default);
                holder.nickNameView = (TextView) inflated.findViewById(R.id.text_cardname);
                holder.cardNumberView = (TextView) inflated.findViewById(R.id.text_cardnumber);
                holder.expiryView = (TextView) inflated.findViewById(R.id.text_cardexpiry);
                inflated.setTag(holder);
            }
            else {
                holder = (PaymentInstrumentViewHolder) convertView.getTag();
                inflated = convertView;
            }
            holder.nickNameView.setText(ccInstrument.nickName);
            String formattedCCNumber;
            String maskedCCNumber = ccInstrument.maskedCCNumber;
            if (maskedCCNumber != null) {
                // Shows only the last four characters, so maskedCCNumber needs at least four:
                // "1234567812345678" becomes "XXXX-XXXX-XXXX-5678".
                formattedCCNumber = String.format("XXXX-XXXX-XXXX-%s", new Object[] { maskedCCNumber.substring(maskedCCNumber.length() - 4, maskedCCNumber.length()) });
                holder.cardNumberView.setText(formattedCCNumber);
            }
            else {
                holder.cardNumberView.setText("");
            }
            String expDate = ccInstrument.ccExpDate;
            if (expDate != null) {
                // ccExpDate needs at least four characters and is split after the second: "0927"
                // displays as "09/27".
                formattedCCNumber = String.format("%s/%s", expDate.substring(0, 2), expDate.substring(2, 4));
                holder.expiryView.setText(formattedCCNumber);
            }
            else {
                holder.expiryView.setText("N/A");
            }
            // -1 is 0xFFFFFFFF, opaque white; it stays when the type name matches none of the four
            // branches, so an unknown card type gets dark text.
            int rgb = -1;
            if ("MasterCard".equals(ccInstrument.paymentInstrumentTypeName)) {
                inflated.findViewById(R.id.layout_pliitem).setBackgroundResource(R.drawable.paymentinstrument_mastercard);
                rgb = Color.parseColor("#000066");
                holder.iconView.setImageResource(R.drawable.paymentinstrument_mastercardicon);
            }
            else if ("Visa".equals(ccInstrument.paymentInstrumentTypeName)) {
                inflated.findViewById(R.id.layout_pliitem).setBackgroundResource(R.drawable.paymentinstrument_visa);
                rgb = Color.parseColor("#1d6aae");
                holder.iconView.setImageResource(R.drawable.paymentinstrument_visaicon);
            }
            else if ("Diners".equals(ccInstrument.paymentInstrumentTypeName)) {
                inflated.findViewById(R.id.layout_pliitem).setBackgroundResource(R.drawable.paymentinstrument_diners);
                holder.iconView.setImageResource(R.drawable.paymentinstrument_dinersicon);
                rgb = Color.parseColor("#bfbfbf");
            }
            else if ("Amex".equals(ccInstrument.paymentInstrumentTypeName)) {
                inflated.findViewById(R.id.layout_pliitem).setBackgroundResource(R.drawable.paymentinstrument_amex);
                holder.iconView.setImageResource(R.drawable.paymentinstrument_amexicon);
                rgb = Color.parseColor("#303030");
            }
            // The perceived brightness of the card colour decides the text colour
            if (((((((rgb >> 8) & 255) * 59) + (((rgb >> 16) & 255) * 30)) + ((rgb & 255) * 11)) / 100 <= 100 ? 1 : 0) != 0) {
                holder.nickNameView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_light));
                holder.cardNumberView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_light));
                holder.expiryView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_light));
            }
            else {
                holder.nickNameView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_dark));
                holder.cardNumberView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_dark));
                holder.expiryView.setTextColor(context.getResources().getColor(R.color.paymentinstrument_text_dark));
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the default marker shows only on the
            // default instrument.
            holder.defaultView.setVisibility(ccInstrument.defaultInstrument ? 0 : 8);
        }
        else if (instrument instanceof BankAccountPaymentInstrument) {
            // Kept when the BSB is shorter than two characters or its prefix matches none of the
            // branches below.
            int defaultDrawable = R.drawable.ic_cbalogo;
            BankAccountPaymentInstrument baInstrument = (BankAccountPaymentInstrument) getInstrument(position);
            PaymentInstrumentViewHolder holder = new PaymentInstrumentViewHolder((byte) 0);
            if (convertView == null) {
                inflated = inflater.inflate(R.layout.listitem_paymentinstrument_bankaccount, null, false);
                inflated.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.paymentinstrument_bankaccount_imagewidth), context.getResources().getDimensionPixelSize(R.dimen.paymentinstrument_bankaccount_imageheight)));
                holder.iconView = (ImageView) inflated.findViewById(R.id.image_icon);
                holder.defaultView = (ImageView) inflated.findViewById(R.id.image_default);
                holder.nickNameView  = (TextView) inflated.findViewById(R.id.text_cardname);
                holder.bsbView = (TextView) inflated.findViewById(R.id.text_bsb);
                holder.accountView = (TextView) inflated.findViewById(R.id.text_accountnumber);
                inflated.setTag(holder);
            }
            else {
                holder = (PaymentInstrumentViewHolder) convertView.getTag();
                inflated = convertView;
            }
            // Empty fields fall back to fixed labels instead of hiding rows, so every bank tile
            // keeps the same layout.
            if (!StringUtils.isEmpty(baInstrument.nickName)) {
                holder.nickNameView.setText(baInstrument.nickName);
            }
            else {
                holder.nickNameView.setText("Saved Bank Account");
            }
            if (!StringUtils.isEmpty(baInstrument.bsbNumber)) {
                holder.bsbView.setText(String.format("BSB %s", new Object[] { baInstrument.bsbNumber }));
            }
            else {
                holder.bsbView.setText("BSB N/A");
            }
            if (!StringUtils.isEmpty(baInstrument.accountNumber)) {
                holder.accountView.setText(String.format("Account %s", new Object[] { baInstrument.accountNumber }));
            }
            else {
                holder.accountView.setText("Account N/A");
            }
            // The first two BSB digits identify the bank
            if (baInstrument.bsbNumber != null && baInstrument.bsbNumber.length() >= 2) {
                String bsb = baInstrument.bsbNumber.substring(0, 2);
                // Each branch pairs one or two prefixes with a logo drawable; for example, a BSB
                // of "062000" has the prefix "06" and takes the first branch.
                if (bsb.equalsIgnoreCase("06") || bsb.equalsIgnoreCase("76")) {
                    defaultDrawable = R.drawable.ic_mbalogo;
                }
                else if (bsb.equalsIgnoreCase("03") || bsb.equalsIgnoreCase("73")) {
                    defaultDrawable = R.drawable.ic_wbclogo;
                }
                else if (bsb.equalsIgnoreCase("08") || bsb.equalsIgnoreCase("78")) {
                    defaultDrawable = R.drawable.ic_nabpic_logo;
                }
                else if (bsb.equalsIgnoreCase("01")) {
                    defaultDrawable = R.drawable.ic_anzlogo;
                }
            }
            holder.iconView.setImageResource(defaultDrawable);
            holder.defaultView.setVisibility(baInstrument.defaultInstrument ? 0 : 8);
        }
        else {
            inflated = convertView;
        }
        return inflated;
    }

    public final void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey("data_paymentInstrumentsAdapter")) {
            Parcelable[] instruments = savedState.getParcelableArray("data_paymentInstrumentsAdapter");
            // Runs only when the bundle holds "data_paymentInstrumentsAdapter"; notifications stay
            // off while saved instruments are appended, and then one notifyDataSetChanged
            // refreshes the list.
            setNotifyOnChange(false);
            for (Parcelable item : instruments) {
                addInstrument((PaymentInstrument) item);
            }
            notifyDataSetChanged();
        }
    }
}
