/*
 * Adapts a list of Bill objects to list rows that show a title, an optional due date and the
 * amount payable. getView inflates a row once and keeps its text views in a BillViewHolder stored
 * as the row's tag, so recycled rows skip the lookups. Credit amounts arrive as negative strings
 * and are shown unsigned, with a small raised "CR" suffix.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.models.Bill;

import java.util.List;

import roboguice.RoboGuice;

import org.joda.time.DateTime;

public final class BillListAdapter extends ArrayAdapter
{

    /**
     * Keeps a reference to the given list rather than a copy, so getCount and getView see later
     * changes made to that list.
     */
    public BillListAdapter(Context context, List<Bill> list)
    {
        super(context, 0x7f03008e, list);
        inflater = LayoutInflater.from(context);
        layoutResId = 0x7f03008e;
        bills = list;
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    public final Bill getBill(int i)
    {
        return bills.get(i);
    }

    @Override
    public final int getCount()
    {
        return bills.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getBill(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        Bill bill1 = getBill(i);
        BillViewHolder billviewholder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is built; otherwise the holder stored as the tag is reused.
        if (view == null)
        {
            view = inflater.inflate(layoutResId, null);
            billviewholder = new BillViewHolder((byte)0);
            billviewholder.titleView = (TextView)view.findViewById(0x7f0e002b);
            billviewholder.dueDateView = (TextView)view.findViewById(0x7f0e002d);
            billviewholder.amountView = (TextView)view.findViewById(0x7f0e002e);
            view.setTag(billviewholder);
        } else
        {
            billviewholder = (BillViewHolder)view.getTag();
        }
        // The literal string "null" counts as a missing service name, and the bill title is used
        // instead.
        if (!StringUtils.isEmpty(bill1.serviceName) && !bill1.serviceName.equals("null"))
            billviewholder.titleView.setText(bill1.serviceName);
        else
            billviewholder.titleView.setText(bill1.title);
        DateTime dueDate = bill1.getDueDate();
        // Without a due date the date line is set to GONE, so it takes no space in the row.
        if (dueDate != null)
        {
            billviewholder.dueDateView.setText("Due " + dueDate.toString("dd MMM yyyy"));
            billviewholder.dueDateView.setVisibility(0);
        } else
        {
            billviewholder.dueDateView.setVisibility(8);
        }
        // Negative amounts are shown as credit with a "CR" suffix
        String s = bill1.getAmountPayable();
        boolean isCredit = false;
        if (!StringUtils.isEmpty(s))
        {
            // For example, " -12.50" is trimmed to "12.50" before formatting, and "CR" is appended
            // after formatting.
            if (s.trim().startsWith("-"))
            {
                s = s.trim().substring(1).trim();
                isCredit = true;
            }
            s = DimensionUtils.formatAmount(s);
            if (isCredit)
                s = s + "CR";
        }
        // The last two characters, which are the "CR" suffix, are raised and shrunk to three
        // quarters size; below API level 14 the plain text is shown instead.
        if (isCredit && Build.VERSION.SDK_INT >= 14)
        {
            SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
            spannablestringbuilder.setSpan(new SuperscriptSpan(), s.length() - 2, s.length(), 33);
            spannablestringbuilder.setSpan(new RelativeSizeSpan(0.75F), s.length() - 2, s.length(), 33);
            billviewholder.amountView.setText(spannablestringbuilder);
        } else
        {
            billviewholder.amountView.setText(s);
        }
        return view;
    }

    private final List<Bill> bills;
    private final LayoutInflater inflater;
    private final int layoutResId;
}
