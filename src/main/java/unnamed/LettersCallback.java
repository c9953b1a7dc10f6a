/*
 * Handles one page of letters for the documents fragment. It records a load timing and clears the
 * progress, loading, footer and pull-to-refresh indicators. It then appends each letter to the
 * adapter, posts the distinct brand names on the message bus, and refreshes and refilters the
 * list. showLoading decides whether the fragment's own loading state is also reset. Errors go to
 * handleError with the URL.
 */
package unnamed;

import au.com.brasazo.models.Letter;
import au.com.brasazo.ui.mail.fragments.DocumentsFragment;

import java.util.ArrayList;
import java.util.List;

public final class LettersCallback implements ListCallback<Letter> {
    final DocumentsFragment fragment;
    final boolean showLoading;

    public LettersCallback(DocumentsFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    public final void onResponse(List<Letter> list) {
        fragment.ga.sendTiming("Mail Screen", "Loading Letters List");
        fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        fragment.mIsLoading = false;
        if (showLoading) {
            fragment.setLoading(false);
        }
        fragment.footerBar.setVisibility(8);
        fragment.mPullToRefreshLayout.setRefreshComplete();
        // With notification off, the loop's additions are announced once by the
        // notifyDataSetChanged below.
        fragment.documentItemAdapter.setNotifyOnChange(false);
        // Distinct brand names of the loaded letters, receipts excluded
        ArrayList<String> brands = new ArrayList<>();
        for (Letter letter : list) {
            // A brand is skipped when it is already collected, empty, or the text "null" in any
            // case. For example, brands "X", "X", "NULL" and "" yield ["X"]. contains is
            // case-sensitive, so "X" and "x" would both be kept.
            if (!(brands.contains(letter.brandName) || StringUtils.isEmpty(letter.brandName) || (letter.brandName != null && letter.brandName.equalsIgnoreCase("null")))) {
                if (letter.contentType == null || !letter.contentType.equals("Receipt")) {
                    brands.add(letter.brandName);
                }
            }
            // Every letter is added, including receipts and letters without a brand; the checks
            // above only shape the brand list.
            fragment.documentItemAdapter.addLetter(letter);
        }
        fragment.messageBus.post(new StringListEvent(brands));
        fragment.documentItemAdapter.notifyDataSetChanged();
        // Reapplies the current brand filter, which shows the added letters once a filter has run.
        fragment.documentItemAdapter.getFilter().filter(fragment.mBrandFilter);
    }

    @Override
    public final void onError(int responseCode, String message, String url) {
        fragment.handleError(responseCode, message, url);
    }
}
