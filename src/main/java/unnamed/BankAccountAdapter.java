/*
 * Shows saved bank accounts as rows with a nickname, BSB, account number and an icon picked from
 * the first two digits of the BSB. getView and getDropDownView both go through createView, and the
 * two kinds of row differ only in the remove icon's visibility and the row background. The
 * instruments list handed to the constructor is read by getCount, getItem and createView, and add,
 * addAll and clear change it directly. Members are injected through RoboGuice at the end of the
 * constructor, and createView needs appContext to work out the row height.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BankAccountPaymentInstrument;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import roboguice.RoboGuice;

public final class BankAccountAdapter extends ArrayAdapter {
    @Inject
    Application appContext;
    @Inject
    ConfigStore config;
    public List<BankAccountPaymentInstrument> instruments;
    private LayoutInflater inflater;
    private int layoutResId;

    public BankAccountAdapter(Context context, ArrayList<BankAccountPaymentInstrument> ownershipList) {
        super(context, 2130903116, ownershipList);
        this.instruments = ownershipList;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = 2130903116;
        // Fills the @Inject fields. Every createView call that inflates a row reads appContext, so
        // this has to run before the adapter is shown.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    public final View getView(int pos, View reusableView, ViewGroup parent) {
        return this.createView(pos, reusableView, false);
    }

    public final View getDropDownView(int pos, View reusableView, ViewGroup parent) {
        return this.createView(pos, reusableView, true);
    }

    private View createView(int pos, View reusableView, boolean isDropDown) {
        BankAccountPaymentInstrument instruction = this.getInstrument(pos);
        // This holder is used only when a new row is inflated. For a reused row it is replaced by
        // the holder stored as that row's tag, so any reused view must come from this adapter.
        ViewHolder holder = new ViewHolder((byte)0);

        if(reusableView == null) {
            reusableView = this.inflater.inflate(this.layoutResId, null, false);
            // Rows fill the parent's width (-1) and take a fixed height read from a dimension
            // resource.
            AbsListView.LayoutParams parent1 = new AbsListView.LayoutParams(-1, this.appContext.getResources().getDimensionPixelSize(2131361813));
            reusableView.setLayoutParams(parent1);
            holder.bankIcon = (ImageView)reusableView.findViewById(R.id.bankIcon);
            holder.nickname = (TextView)reusableView.findViewById(R.id.accountName);
            holder.bsb = (TextView)reusableView.findViewById(R.id.bsb);
            holder.accountNumber = (TextView)reusableView.findViewById(R.id.accountNumber);
            reusableView.setTag(holder);
        } else {
            holder = (ViewHolder)reusableView.getTag();
        }

        String bsbPrefix;
        // Each of the three texts falls back to a fixed label when StringUtils.isEmpty reports the
        // field empty. Because every field is always set, a reused row never keeps the previous
        // account's text.
        if(!StringUtils.isEmpty(instruction.nickName)) {
            holder.nickname.setText(instruction.nickName);
        } else {
            holder.nickname.setText("Saved Bank Account");
        }

        if(!StringUtils.isEmpty(instruction.bsbNumber)) {
            holder.bsb.setText(String.format("BSB %s", new Object[]{instruction.bsbNumber}));
        } else {
            holder.bsb.setText("BSB N/A");
        }

        if(!StringUtils.isEmpty(instruction.accountNumber)) {
            holder.accountNumber.setText(String.format("Account %s", new Object[]{instruction.accountNumber}));
        } else {
            holder.accountNumber.setText("Account N/A");
        }

        // The bank icon is chosen by the first two digits of the BSB.
        int resourceId = 2130837518;
        // A null BSB, a BSB shorter than two characters, or a prefix that matches no test keeps
        // the default icon. For a BSB starting with "73", the prefix fails the first test and
        // matches the second, which selects the second icon. The tests ignore case.
        if(instruction.bsbNumber != null && instruction.bsbNumber.length() >= 2) {
            bsbPrefix = instruction.bsbNumber.substring(0, 2);
            if(bsbPrefix != null) {
                if(!bsbPrefix.equalsIgnoreCase("06") && !bsbPrefix.equalsIgnoreCase("76")) {
                    if(!bsbPrefix.equalsIgnoreCase("03") && !bsbPrefix.equalsIgnoreCase("73")) {
                        if(!bsbPrefix.equalsIgnoreCase("08") && !bsbPrefix.equalsIgnoreCase("76")) {
                            if(bsbPrefix.equalsIgnoreCase("01")) {
                                resourceId = 2130837514;
                            }
                        } else {
                            resourceId = 2130837520;
                        }
                    } else {
                        resourceId = 2130837522;
                    }
                } else {
                    resourceId = 2130837516;
                }
            }
        }

        holder.bankIcon.setImageResource(resourceId);
        // Drop-down rows hide the remove icon with 4 (INVISIBLE), which keeps its space, and list
        // rows show it with 0 (VISIBLE).
        ImageView deleteButton = (ImageView)reusableView.findViewById(R.id.removeIcon);
        int newVisibility = isDropDown ? 4 : 0;
        deleteButton.setVisibility(newVisibility);
        int backgroundId = isDropDown ? 2130838028 : 2130838026;
        reusableView.setBackgroundResource(backgroundId);
        return reusableView;
    }

    public final int getCount() {
        // Reports zero rather than failing when the list is null.
        return this.instruments != null?this.instruments.size():0;
    }

    public final void clear() {
        super.clear();
        this.instruments.clear();
    }

    /**
     * addAll and add append straight to instruments without calling notifyDataSetChanged, so a
     * caller that needs the rows redrawn must call it.
     */
    public final void addAll(Collection list) {
        this.instruments.addAll(list);
    }

    public final void addInstrument(BankAccountPaymentInstrument instrument) {
        this.instruments.add(instrument);
    }

    /**
     * Anything other than a BankAccountPaymentInstrument fails the cast with a ClassCastException.
     */
    public final void add(Object o) {
        this.addInstrument((BankAccountPaymentInstrument)o);
    }

    public final BankAccountPaymentInstrument getInstrument(int pos) {
        return this.instruments.get(pos);
    }

    public final Object getItem(int pos) {
        return this.getInstrument(pos);
    }

    public final int getPosition(Object o) {
        return super.getPosition((BankAccountPaymentInstrument)o);
    }

    public final Filter getFilter() {
        return super.getFilter();
    }
}
