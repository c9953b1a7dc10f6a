/*
 * Groups payment instruments under named section headers on top of a PaymentInstrumentAdapter
 * holding the flat list. addItem files a record for the instrument under its section and forwards
 * it to the inner adapter, and addItems repeats this for each instrument. The sections map and the
 * ordered headers list are shared state, guarded by lock while adding and counting. detach tears
 * down the inner adapter's instruments and image requests before the base detach.
 */
package au.com.brasazo.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.PaymentInstrument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DimensionUtils;
import unnamed.ImageRequest;
import unnamed.ListAdapterWrapper;
import unnamed.PaymentInstrumentAdapter;

public final class SectionedPaymentInstrumentsAdapter extends ListAdapterWrapper
{
    private final Context context;
    private final Object lock = new Object();
    public Map<String, ArrayList<SectionItemMetaData>> sections;
    public ArrayList<String> headers;

    public SectionedPaymentInstrumentsAdapter(Context context, PaymentInstrumentAdapter adapter)
    {
        super(adapter);
        this.context = context;
        sections = new HashMap<String, ArrayList<SectionItemMetaData>>();
        headers = new ArrayList<String>();
    }

    /**
     * The record is filed under the lock, and the instrument is forwarded to the inner adapter
     * after the lock is released. The first use of a section name appends it to headers, so
     * sections are indexed in first-use order; displayName comes from the instrument's nickName.
     */
    public void addItem(String section, PaymentInstrument instrument)
    {
        synchronized (lock)
        {
            SectionItemMetaData item = new SectionItemMetaData();
            item.instrument = instrument;
            item.sectionKey = section;
            item.displayName = instrument.nickName;

            ArrayList<SectionItemMetaData> entries;
            if (sections.containsKey(section))
            {
                entries = sections.get(section);
            }
            else
            {
                entries = new ArrayList<SectionItemMetaData>();
                sections.put(section, entries);
                headers.add(section);
            }

            entries.add(item);
        }

        ((PaymentInstrumentAdapter) adapter).addInstrument(instrument);
    }

    /**
     * Takes the lock once per instrument rather than for the whole list, and an empty list adds
     * nothing.
     */
    public void addItems(String section, List<? extends PaymentInstrument> instruments)
    {
        for (PaymentInstrument instrument : instruments)
        {
            addItem(section, instrument);
        }
    }

    /**
     * Expects "headerLookupKeys" in the Bundle. Headers come from "headerTableHeaders" only when
     * that key exists, and each section's list comes from "VALUES_" plus its name, overwriting
     * only those sections. The inner adapter then reads the same Bundle.
     */
    public void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState.containsKey("headerTableHeaders"))
        {
            headers = savedInstanceState.getStringArrayList("headerTableHeaders");
        }

        String[] lookupKeys = savedInstanceState.getStringArray("headerLookupKeys");
        for (int i = 0; i < lookupKeys.length; i++)
        {
            ArrayList<SectionItemMetaData> values = savedInstanceState.getParcelableArrayList("VALUES_" + lookupKeys[i]);
            sections.put(lookupKeys[i], values);
        }

        ((PaymentInstrumentAdapter) adapter).restoreState(savedInstanceState);
    }

    @Override
    public int getSectionCount()
    {
        synchronized (lock)
        {
            return sections.size();
        }
    }

    @Override
    public int getSectionItemCount(int section)
    {
        // Counts the visible items of the section at this index in headers; for example, items a,
        // b and c with b hidden give 2. An index at or past the header count gives 0, and the
        // index must not be negative.
        synchronized (lock)
        {
            int count = 0;
            if (headers.size() > section)
            {
                String key = headers.get(section);
                if (sections.containsKey(key))
                {
                    ArrayList<SectionItemMetaData> items = sections.get(key);
                    for (SectionItemMetaData item : items)
                    {
                        if (!item.hidden)
                        {
                            count++;
                        }
                    }
                }
            }

            return count;
        }
    }

    @Override
    public View getSectionView(int position, View recycledView)
    {
        // The header view is reused when one is passed, otherwise inflated. Its text comes from
        // headers at this section index, and the 32 dp height is reapplied on each call.
        View sectionView = recycledView;
        if (sectionView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            sectionView = inflater.inflate(2130903149, null);
        }

        // Get the header section for this position
        String header = headers.get(position);

        // Set the text in the header view.
        TextView textView = (TextView) sectionView.findViewById(R.id.sectionHeaderTextView);
        textView.setText(header);
        sectionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context.getResources().getDisplayMetrics(), 32)));

        return sectionView;
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public void detach()
    {
        PaymentInstrumentAdapter paymentInstrumentAdapter = (PaymentInstrumentAdapter) adapter;
        // Empties the inner adapter's instruments, then cancels every image request and recycles
        // its bitmap unless that bitmap is null or already recycled. It then empties the request
        // list, all before the base detach.
        paymentInstrumentAdapter.instruments.clear();
        // Release the pending image requests and their bitmaps
        if (paymentInstrumentAdapter.sections != null)
        {
            for (ImageRequest section : paymentInstrumentAdapter.sections)
            {
                section.cancel();
                if (section.bitmap != null && !section.bitmap.isRecycled())
                {
                    section.bitmap.recycle();
                }
            }
            paymentInstrumentAdapter.sections.clear();
        }

        super.detach();
    }

    /**
     * Parcelable per-item record. The write and read order is instrument, sectionKey, displayName,
     * then hidden as a byte, and the instrument is read with PaymentInstrument's class loader.
     */
    public static class SectionItemMetaData implements Parcelable
    {
        public static final Parcelable.Creator<SectionItemMetaData> CREATOR = new Parcelable.Creator<SectionItemMetaData>()
        {
            @Override
            public SectionItemMetaData createFromParcel(Parcel in)
            {
                return new SectionItemMetaData(in);
            }

            @Override
            public SectionItemMetaData[] newArray(int size)
            {
                return new SectionItemMetaData[size];
            }
        };
        public String sectionKey;
        public Parcelable instrument;
        public String displayName;
        public boolean hidden;

        public SectionItemMetaData()
        {
        }

        private SectionItemMetaData(Parcel in)
        {
            instrument = (Parcelable) in.readParcelable(PaymentInstrument.class.getClassLoader());
            sectionKey = in.readString();
            displayName = in.readString();
            hidden = (in.readByte() != 0);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int arg1)
        {
            dest.writeParcelable(instrument, 0);
            dest.writeString(sectionKey);
            dest.writeString(displayName);
            dest.writeByte((byte) (hidden ? 1 : 0));
        }
    }
}
