/*
 * Groups the rows of a wrapped RewardsItemAdapter into titled sections for a sectioned list.
 * addItem files each item under its section key in sections and appends the key to headers the
 * first time it appears. It then hands the item to the wrapped adapter, which alone supplies
 * getCount. A section position is an index into headers, so getSectionItemCount and getSectionView
 * both resolve a position through headers.get. restoreState rebuilds headers and sections from a
 * Bundle before passing the Bundle on to the wrapped adapter.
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
import au.com.brasazo.models.RewardsItemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DimensionUtils;
import unnamed.DocumentMetaDataCreator;
import unnamed.ListAdapterWrapper;
import unnamed.RewardsItemAdapter;

public final class SectionedRewardsItemAdapter extends ListAdapterWrapper {

    private final Context context;

    private List<Object> items;

    /**
     * Section keys in first-seen order; index i here is section position i.
     */
    public ArrayList<String> headers;
    /**
     * Maps each section key to that section's metadata entries, in insertion order.
     */
    public Map<String, ArrayList<SectionItemMetaData>> sections;

    /**
     * Guards headers and sections in addItem, getSectionCount and getSectionItemCount.
     */
    public final Object lock = new Object();

    public SectionedRewardsItemAdapter(Context context, RewardsItemAdapter docAdapter) {
        super(docAdapter);

        this.context = context;
        this.items = new ArrayList<Object>();
        this.sections = new HashMap<String, ArrayList<SectionItemMetaData>>();
        this.headers = new ArrayList<String>();
    }

    /**
     * The cast holds because the constructor only accepts a RewardsItemAdapter as the wrapped
     * adapter.
     */
    public void disableNotifyOnChange() {
        ((RewardsItemAdapter) adapter).setNotifyOnChange(false);
    }

    /**
     * Example: adding (A, x), (B, y), (A, z) leaves headers [A, B], with A mapped to [x, z] and B
     * to [y]. The wrapped adapter receives x, y, z in that order, outside the lock.
     */
    public void addItem(String sectionKey, RewardsItemResponse item) {
        synchronized (lock) {

            SectionItemMetaData metadata = new SectionItemMetaData();
            metadata.response = item;
            metadata.sectionKey = sectionKey;

            ArrayList<SectionItemMetaData> items;
            // A repeated key reuses its list and keeps its original header position.
            if (sections.containsKey(sectionKey)) {
                items = sections.get(sectionKey);
            } else {

                items = new ArrayList<>();
                sections.put(sectionKey, items);

                headers.add(sectionKey);
            }

            items.add(metadata);
        }

        ((RewardsItemAdapter) adapter).addItem(item);
    }

    /**
     * Headers are replaced only when headerTableHeaders is present. Each key in headerLookupKeys
     * is read back from a parcelable list whose key has the VALUES_ prefix, and that list
     * overwrites any entry already held for the key.
     */
    public void restoreState(Bundle savedInstanceState) {

        if (savedInstanceState.containsKey("headerTableHeaders")) {
            headers = savedInstanceState.getStringArrayList("headerTableHeaders");
        }

        String[] titles = savedInstanceState.getStringArray("headerLookupKeys");

        for (int i = 0; i < titles.length; i++) {
            ArrayList<SectionItemMetaData> values = savedInstanceState
                    .getParcelableArrayList("VALUES_" + titles[i]);
            sections.put(titles[i], values);
        }

        ((RewardsItemAdapter) adapter).restoreState(savedInstanceState);
    }

    /**
     * Disables only the last row, and only when there are at least two rows: with 5 rows position
     * 4 is disabled, while with 1 row position 0 stays enabled.
     */
    @Override
    public boolean isEnabled(int i) {
        if (getCount() > 1 && i == getCount() - 1)
            return false;

        return true;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public int getSectionCount() {
        synchronized (lock) {

            return sections.size();
        }
    }

    /**
     * Counts the visible entries of the section at position; an index past the end of headers
     * gives 0. Example: a section holding x and a hidden z reports 1.
     */
    @Override
    public int getSectionItemCount(int position) {

        synchronized (lock) {

            if (headers.size() <= position) {
                return 0;
            }

            String key = headers.get(position);

            int count = 0;

            if (sections.containsKey(key)) {

                ArrayList<SectionItemMetaData> values = sections.get(key);

                count = 0;
                for (SectionItemMetaData metadata : values) {

                    if (metadata.hidden) {
                        continue;
                    }

                    count++;
                }
            }

            return count;

        }
    }

    /**
     * Reuses convertView when one is given, sets the title from headers and fixes the row height
     * at 36dp converted to pixels.
     */
    @Override
    public View getSectionView(int position, View convertView) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header_item, null);
        }

        String title = headers.get(position);

        TextView text = ((TextView) convertView.findViewById(R.id.title));
        text.setText(title);

        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dpToPx(context.getResources().getDisplayMetrics(), 36)));

        return convertView;
    }

    /**
     * Per-item record stored in sections. writeToParcel and the Parcel constructor must keep the
     * same field order: response, sectionKey, text, hidden.
     */
    public static class SectionItemMetaData implements Parcelable {
        public boolean hidden;
        public Parcelable response;
        public String sectionKey;
        public String text;

        public SectionItemMetaData() {
        }

        /**
         * The marker byte is not read; this overload only delegates to the Parcel constructor.
         */
        public SectionItemMetaData(Parcel in, byte marker) {
            this(in);
        }

        private SectionItemMetaData(Parcel in) {
            response = in.readParcelable(SectionItemMetaData.class.getClassLoader());
            sectionKey = in.readString();
            text = in.readString();
            hidden = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(response, 0);
            dest.writeString(sectionKey);
            dest.writeString(text);
            dest.writeByte((byte) (hidden ? 1 : 0));
        }

        /**
         * Android looks up CREATOR to rebuild instances, for example when restoreState calls
         * getParcelableArrayList.
         */
        public static final Creator<SectionItemMetaData> CREATOR = new DocumentMetaDataCreator();

    }
}
