/*
 * Replaces the rewards partners section of the rewards list with a fresh response. Under the
 * adapter's lock it removes the old section's entries, section key and header. It then adds each
 * partner and a trailing add-reward row. The fragment's config and doNotShowInstruction flag
 * decide list visibility and the instruction panel, and the list refreshes once at the end. On
 * error the fragment handles the status and loading ends.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.RewardsItemResponse;
import au.com.brasazo.ui.adapters.SectionedRewardsItemAdapter;
import au.com.brasazo.ui.adapters.SectionedRewardsItemAdapter.SectionItemMetaData;
import au.com.brasazo.ui.settings.fragments.RewardsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RewardsPartnersResponseHandler implements ValueCallback {
    public RewardsPartnersResponseHandler(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        List<RewardsItemResponse> partners = (List) response;
        fragment.setLoading(false);
        // Notifications are disabled first so the removals and additions below do not each redraw
        // the list.
        fragment.sectionedRewardsItemAdapter.disableNotifyOnChange();
        SectionedRewardsItemAdapter sectionedRewardsItemAdapter = fragment.sectionedRewardsItemAdapter;
        sectionedRewardsItemAdapter.disableNotifyOnChange();
        RewardsItemAdapter rewardsItemAdapter = (RewardsItemAdapter) sectionedRewardsItemAdapter.adapter;
        Object lock = sectionedRewardsItemAdapter.lock;
        synchronized (lock) {
            if (sectionedRewardsItemAdapter.sections.containsKey("REWARDS PARTNERS")) {
                List list = (List) sectionedRewardsItemAdapter.sections.get("REWARDS PARTNERS");
                // Entries are collected in a second list and removed after the loop, because
                // removing them inside the for-each loop would break the iteration over list.
                List arrayList = new ArrayList();
                for (SectionItemMetaData data : (List<SectionItemMetaData>) list) {
                    rewardsItemAdapter.remove((RewardsItemResponse) data.response);
                    arrayList.add(data);
                }
                list.removeAll(arrayList);
                sectionedRewardsItemAdapter.sections.remove("REWARDS PARTNERS");
            }
            if (sectionedRewardsItemAdapter.headers.contains("REWARDS PARTNERS")) {
                sectionedRewardsItemAdapter.headers.remove("REWARDS PARTNERS");
            }
        }
        rewardsItemAdapter.notifyDataSetChanged();
        fragment.setLoading(false);
        Iterator<RewardsItemResponse> it = partners.iterator();
        while (it.hasNext()) {
            fragment.sectionedRewardsItemAdapter.addItem("REWARDS PARTNERS", it.next());
        }

        // A blank item flagged isAddRewardButtonVisible is appended after the partners, so the
        // section ends with an add-reward row even for an empty response.
        RewardsItemResponse addRewardButton = new RewardsItemResponse();
        addRewardButton.isAddRewardButtonVisible = true;
        fragment.sectionedRewardsItemAdapter.addItem("REWARDS PARTNERS", addRewardButton);

        if (fragment.config != null && fragment.config.getBoolean("DO_NOT_SHOW_REWARDS_INSTRUCTION", false)) {
            fragment.settingRewardsItemListView.setVisibility(View.VISIBLE);
        }

        // The instruction is hidden when the config flag is set or doNotShowInstruction equals
        // "yes", while the list is made visible above only through the config flag.
        if (fragment.config != null && fragment.config.getBoolean("DO_NOT_SHOW_REWARDS_INSTRUCTION", false)
                || "yes".equals(fragment.doNotShowInstruction)) {
            fragment.hideInstruction();
        }

        fragment.sectionedRewardsItemAdapter.notifyDataSetChanged();
        fragment.mIsLoading = false;
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        fragment.handleError(statusCode, statusMessage);
        fragment.mIsLoading = false;
    }

    private final RewardsFragment fragment;
}
