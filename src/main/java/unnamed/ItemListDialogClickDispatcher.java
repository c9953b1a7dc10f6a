/*
 * Sends a list dialog item click to every ItemListDialogListener in the fragment's responseList,
 * in iteration order. Each listener gets the fragment's mDialog, its tag, the clicked index and
 * mParams.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;

import java.util.Iterator;

public final class ItemListDialogClickDispatcher implements DialogInterface.OnClickListener {
    final ItemListDialogFragment fragment;

    public ItemListDialogClickDispatcher(ItemListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty responseList means the click has no effect.
        for (Iterator iterator = this.fragment.responseList.iterator(); iterator.hasNext();) {
            ItemListDialogListener listener = (ItemListDialogListener) iterator.next();
            listener.onItemListDialogClick(this.fragment.mDialog, this.fragment.getTag(), which, this.fragment.mParams);
        }
    }
}
