/*
 * When the adapter asks for more rows, it requests one page of bills from the given index. Any
 * index below one page size is ignored.
 */
package unnamed;

import au.com.brasazo.ui.mail.fragments.BillsFragment;

public final class BillsLoadMoreListener implements AdapterListener {
    final BillsFragment fragment;

    public BillsLoadMoreListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int index) {
        if (index >= fragment.pageSize) {
            fragment.getMoreData(index, fragment.pageSize, false);
        }
    }
}
