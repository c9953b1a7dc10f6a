/*
 * Groups brands under named section headers on top of a BrandItemAdapter that holds the flat brand
 * list. addItems files each brand in its section's list and forwards it to the inner adapter, and
 * the sections map and headers list are guarded by lock while adding and counting. restoreState
 * rebuilds both from a Bundle, and filtering runs through one lazily created AdapterFilter.
 */
package au.com.brasazo.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdapterFilter;
import unnamed.BrandItemAdapter;
import unnamed.DimensionUtils;
import unnamed.FilterCompleteCallback;
import unnamed.FilterCompleteListener;
import unnamed.ListAdapterWrapper;

public final class SectionedBrandItemAdapter extends ListAdapterWrapper
    implements Filterable
{
    private final Context context;
    public final Object lock = new Object();
    /**
     * Maps each section name to its items in insertion order; an item whose hidden flag is set is
     * left out of getSectionItemCount.
     */
    public Map<String, ArrayList<SectionItemMetaData>> sections;
    /**
     * Holds section names in order of first use; a section's index in this list is what
     * getSectionItemCount and getSectionView take.
     */
    public ArrayList<String> headers;
    public FilterCompleteCallback items;
    private AdapterFilter filter;

    public SectionedBrandItemAdapter(Context context, BrandItemAdapter adapter)
    {
        super(adapter);
        this.context = context;
        sections = new HashMap<String, ArrayList<SectionItemMetaData>>();
        headers = new ArrayList<String>();
    }

    /**
     * Each brand holds the lock only while its record is filed, then goes to the inner adapter
     * outside the lock, so the inner list follows overall call order across sections. A new
     * section name is appended to headers once, the same brand added twice is filed twice, and an
     * empty list adds nothing, not even a header.
     */
    public void addItems(String section, List<BrandInfo> accountsList)
    {
        for (BrandInfo brandInfo : accountsList)
        {
            synchronized (lock)
            {
                SectionItemMetaData item = new SectionItemMetaData();
                item.brandInfo = brandInfo;
                item.sectionKey = section;
                item.displayName = brandInfo.brandName;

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

            ((BrandItemAdapter) adapter).addBrand(brandInfo);
        }
    }

    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            filter = new AdapterFilter(this);
        }

        return filter;
    }

    /**
     * Notifications on the inner adapter are turned off before filtering starts. The query joins
     * section and text with the "<###>" marker, as in "Banks<###>wes", and FilterCompleteListener
     * receives this adapter and the section.
     */
    public void filterItems(String section, String text)
    {
        suppressNotifyOnChange();
        getFilter().filter(section + "<###>" + text, new FilterCompleteListener(this, section));
    }

    /**
     * Headers are replaced only when "headerTableHeaders" is present, but "headerLookupKeys" must
     * be present. Each key's list is read from "VALUES_" plus the key and replaces that key's
     * entry, leaving other sections in place. The same Bundle then restores the inner adapter.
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

        ((BrandItemAdapter) adapter).restoreState(savedInstanceState);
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
        // The section index must not be negative, and an index at or past the header count gives
        // 0; for example, three items in section 0 with one hidden give 2.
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
        // Reuses the recycled header view when one is given, otherwise inflates the header layout.
        // position is a section index into headers, and the 32 dp height is set on every call so
        // recycled views match.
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

    public void suppressNotifyOnChange()
    {
        ((BrandItemAdapter) adapter).setNotifyOnChange(false);
    }

    /**
     * The inner adapter's images are recycled before the base detach runs.
     */
    @Override
    public void detach()
    {
        ((BrandItemAdapter) adapter).recycleImages();
        super.detach();
    }

    /**
     * Per-item record stored in the Bundle. The write order brandInfo, sectionKey, displayName,
     * hidden (as one byte) must match the Parcel constructor.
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
        public BrandInfo brandInfo;
        public String displayName;
        public boolean hidden;

        public SectionItemMetaData()
        {
        }

        private SectionItemMetaData(Parcel in)
        {
            brandInfo = in.readParcelable(BrandInfo.class.getClassLoader());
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
            dest.writeParcelable(brandInfo, 0);
            dest.writeString(sectionKey);
            dest.writeString(displayName);
            dest.writeByte((byte) (hidden ? 1 : 0));
        }
    }
}
