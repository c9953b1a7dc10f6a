/*
 * Filters a sectioned brand list by a typed query and hands the matches to the wrapped brand list.
 * performFiltering holds the sectioned adapter's lock while it walks each section in header order,
 * sets every item's hidden flag and collects the visible brands. publishResults then clears the
 * inner BrandItemAdapter, refills it under that adapter's own lock, and sends a change or
 * invalidation notice. The key passed to filter must contain the "<###>" separator, because both
 * methods find it with indexOf.
 */
package unnamed;

import android.widget.Filter;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter;
import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter.SectionItemMetaData;

import java.util.ArrayList;
import java.util.List;

public final class AdapterFilter extends Filter {
    /**
     * Sectioned adapter whose headers, sections and lock are read; its inner adapter must be a
     * BrandItemAdapter or the casts below throw ClassCastException.
     */
    final SectionedBrandItemAdapter adapter;

    public AdapterFilter(SectionedBrandItemAdapter sectionedBrandItemAdapter) {
        adapter = sectionedBrandItemAdapter;
    }

    // The byte argument only separates this constructor from the private one
    public AdapterFilter(SectionedBrandItemAdapter sectionedBrandItemAdapter, byte marker) {
        this(sectionedBrandItemAdapter);
    }

    @Override
    protected final void publishResults(CharSequence key, FilterResults results) {
        adapter.suppressNotifyOnChange();
        String keyValue = key.toString();
        keyValue.subSequence(0, keyValue.indexOf("<###>")).toString();
        keyValue.substring(keyValue.indexOf("<###>") + 5);
        adapter.suppressNotifyOnChange();
        ((BrandItemAdapter) adapter.adapter).clear();
        // Matches go into filteredBrands when that list exists, otherwise into brands; the later
        // count check decides the notice, so an empty result invalidates the list rather than
        // refreshing it.
        if (results != null && results.values != null && results.values instanceof List) {
            BrandItemAdapter brandItemAdapter = (BrandItemAdapter) adapter.adapter;
            List<BrandInfo> brandInfos = (List) results.values;
            synchronized (brandItemAdapter.lock) {
                if (brandItemAdapter.filteredBrands != null) {
                    brandItemAdapter.filteredBrands.addAll(brandInfos);
                }
                else {
                    brandItemAdapter.brands.addAll(brandInfos);
                }
            }
        }
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    protected final FilterResults performFiltering(CharSequence key) {
        // The key has the form "<section><###><query>"; only the query is matched
        String keyValue = key.toString();
        keyValue.subSequence(0, keyValue.indexOf("<###>")).toString();
        // "<###>" is five characters, so adding 5 skips the separator: "A<###>cof bar" yields the
        // query "cof bar". Without the separator indexOf returns -1 and subSequence(0, -1) throws.
        String query = keyValue.substring(keyValue.indexOf("<###>") + 5);
        FilterResults results = new FilterResults();
        List<BrandInfo> filteredValues = new ArrayList<BrandInfo>();
        synchronized (adapter.lock) {
            for (String headerKey : (ArrayList<String>) adapter.headers) {
                if (adapter.sections.containsKey(headerKey)) {
                    List<SectionItemMetaData> sectionItems = (List<SectionItemMetaData>) adapter.sections.get(headerKey);
                    // An empty query shows and returns every item in the section, including
                    // suggest items and items without a name.
                    if (StringUtils.isEmpty(query)) {
                        for (SectionItemMetaData sectionItem : sectionItems) {
                            sectionItem.hidden = false;
                            filteredValues.add(sectionItem.brandInfo);
                        }
                    }
                    else {
                        for (SectionItemMetaData sectionItem : sectionItems) {
                            BrandInfo brandInfo = sectionItem.brandInfo;
                            // Items with no name and suggest items are neither added nor have
                            // hidden changed, so they keep the flag from the previous pass.
                            if (!StringUtils.isEmpty(brandInfo.brandName) && !brandInfo.isSuggestItem) {
                                String brandName = brandInfo.brandName.toLowerCase();
                                sectionItem.hidden = true;
                                // Prefix match ignoring case: the name "Coffee Club" matches the
                                // query "cof".
                                if (brandName.toLowerCase().startsWith(query.toLowerCase())) {
                                    sectionItem.hidden = false;
                                    filteredValues.add(brandInfo);
                                }
                                else {
                                    // Any space-separated word of the query found anywhere in the
                                    // name counts as a match. Empty words from a leading or doubled
                                    // space are skipped.
                                    for (String nameSegment : query.split(" ")) {
                                        // For the query "club cof", the word "club" is found
                                        // inside "coffee club", so the item is added once and
                                        // break stops further checks.
                                        if (!nameSegment.isEmpty() && brandName.toLowerCase().contains(nameSegment.toLowerCase())) {
                                            filteredValues.add(brandInfo);
                                            sectionItem.hidden = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        results.values = filteredValues;
                        results.count = filteredValues.size();
                    }
                }
            }
            // Set again here so that a pass in which no header has a section still returns an
            // empty list with count 0.
            results.values = filteredValues;
            results.count = filteredValues.size();
            return results;
        }
    }
}
