/*
 * Click handler that removes the mail fragment's current filter by calling clearFilter.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mail.MailFragment;

public final class FilterClearClickListener implements View.OnClickListener {
    final MailFragment fragment;

    public FilterClearClickListener(MailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.clearFilter();
    }
}
