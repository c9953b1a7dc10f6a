/*
 * Filters the owning letters adapter by brand name on the Filter worker thread, then swaps the
 * result in as the adapter's visible list. The first run snapshots the adapter's letters into
 * filteredLetters. From then on that copy is the unfiltered master list, and the adapter's later
 * adds and clears go to it. A non-empty term keeps letters whose whole brand name equals the term,
 * ignoring case; a null or empty term restores the full copy.
 */
package unnamed;

import android.widget.Filter;

import au.com.brasazo.models.Letter;

import java.util.ArrayList;

public final class LettersFilter extends Filter {

    final LettersViewAdapter owner;

    public LettersFilter(LettersViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filter) {
        FilterResults filterResults = new FilterResults();

        // First time filtering will make a copy of all the data
        if (owner.filteredLetters == null) {
            // Takes the owner's lock so the snapshot cannot interleave with the adapter's add and
            // clear methods, which hold the same lock.
            synchronized (owner.lock) {
                owner.filteredLetters = new ArrayList<Letter>(owner.letters);
            }
        }

        if (filter != null && filter.length() != 0) {
            final String currentTerm = filter.toString().toLowerCase();


            ArrayList<Letter> tempList;


            // Make a new copy of the unfiltered data

            synchronized (owner.lock) {
                tempList = new ArrayList<Letter>(
                        owner.filteredLetters);
            }


            // first, filter by selected term
            final int count = tempList.size();
            final ArrayList<Letter> subset = new ArrayList<Letter>();
            Letter letter;
            for (int i = 0; i < count; i++) {
                letter = tempList.get(i);
                // Matches the whole name, not a substring: the term north keeps North but not
                // North East. Null letters and empty brand names are always dropped.
                if (letter != null && !StringUtils.isEmpty(letter.brandName) && letter.brandName.toLowerCase()
                        .equalsIgnoreCase(currentTerm)) {
                    subset.add(letter);
                }
            }

            filterResults.values = subset;
            filterResults.count = subset.size();

        } else {
            ArrayList<Letter> tempList;

            // Make a new copy of the unfiltered data

            synchronized (owner.lock) {
                tempList = new ArrayList<Letter>(
                        owner.filteredLetters);
            }


            filterResults.values = tempList;
            filterResults.count = tempList.size();
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        if (results != null && results.values instanceof ArrayList<?>) {
            // Replaces only the adapter's visible list; the master copy in filteredLetters stays
            // intact for the next run.
            owner.letters = (ArrayList<Letter>) results.values;
        }

        // Any zero-count result, including a term with no matches, invalidates the data set
        // instead of reporting a change.
        if (results != null && results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }

    }

}
