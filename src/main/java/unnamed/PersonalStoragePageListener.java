/*
 * Adapter paging hook that asks the storage fragment to read a further page when more rows are
 * needed.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class PersonalStoragePageListener implements AdapterListener {
    final PersonalStorageFragment fragment;

    public PersonalStoragePageListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int i) {
        PersonalStorageFragment fragment = this.fragment;
        // Only loads beyond the first page
        if (i - 1 >= fragment.pageSize) {
            // Example: with pageSize 20, i = 21 calls readData(20, 20, false). With i = 20 the
            // value is 19, so nothing loads.
            fragment.readData(i - 1, fragment.pageSize, false);
        }
    }
}
