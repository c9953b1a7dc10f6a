/*
 * Shows rewards memberships as fixed-size card tiles, plus an "add" tile for any item whose
 * isAddRewardButtonVisible flag is set. add, addAll and clear go straight to the items list given
 * to the constructor, and getCount and getItem read that list. restoreState refills the list from
 * a saved Bundle and then asks for a single refresh. getView inflates a new tile on every call,
 * and only membership tiles get a RewardsViewHolder tag.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.RewardsItemResponse;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import roboguice.RoboGuice;

public final class RewardsItemAdapter extends ArrayAdapter implements Filterable {
    @Inject
    ConfigStore config;

    @Inject
    Application context;

    /**
     * Only getCount synchronizes on this lock.
     */
    private final Object lock;

    private LayoutInflater inflater;

    private List<RewardsItemResponse> items;
    private int layoutResId;

    private List<AdapterListener> listeners;

    @Override
    public final void add(Object object) {
        addItem((RewardsItemResponse) object);
    }

    public final void addItem(RewardsItemResponse item) {
        this.items.add(item);
    }

    @Override
    public final void addAll(Collection collection) {
        this.items.addAll(collection);
    }

    private RewardsItemResponse getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public final void clear() {
        super.clear();
        this.items.clear();
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 marks add-button items and type 0 membership items, matching the count of 2
        // above.
        return getItemAt(position).isAddRewardButtonVisible ? 1 : 0;
    }

    @Override
    public final int getCount() {
        int i = 0;
        Object object = this.lock;
        synchronized (object) {
            // A null list counts as zero rows.
            if (this.items != null) {
                i = this.items.size();
            }
        }
        return i;
    }

    @Override
    public final Filter getFilter() {
        return super.getFilter();
    }

    @Override
    public final Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public final int getPosition(Object object) {
        return super.getPosition((RewardsItemResponse) object);
    }

    public RewardsItemAdapter(Context context, List<RewardsItemResponse> items, AdapterListener adapterListener) {
        super(context, R.layout.listitem_rewards, items);
        this.lock= new Object();
        this.items = items;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.listitem_rewards;
        // Fills config and context; getView reads the card dimensions through context.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        listeners = new ArrayList<AdapterListener>();
        listeners.add(adapterListener);
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RewardsItemResponse rewardsItemResponse = getItemAt(position);
        RewardsViewHolder viewHolder = new RewardsViewHolder((byte) 0);
        boolean addRewardsButtonVisible = rewardsItemResponse.isAddRewardButtonVisible;
        if (addRewardsButtonVisible) {
            // The add tile's layout depends on list size: with more than one item, for example one
            // membership plus the add item, listitem_rewards_add_rewardcard is used; when the add
            // item is alone, listitem_rewards_addcard is used.
            view = inflater.inflate(this.items.size() > 1 ? R.layout.listitem_rewards_add_rewardcard : R.layout.listitem_rewards_addcard, null, false);
        }
        else {
            view = inflater.inflate(layoutResId, null, false);
        }
        // Both kinds of tile share the card_item width and height.
        view.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.card_item_width), context.getResources().getDimensionPixelSize(R.dimen.card_item_height)));
        // Add tiles get no holder or tag; membership tiles show membershipnumber.
        if (!addRewardsButtonVisible) {
            viewHolder.iconView = (ImageView) view.findViewById(R.id.image_rewardicon);
            viewHolder.membershipView = (TextView) view.findViewById(R.id.text_membershipNumber);
            viewHolder.membershipView.setText(rewardsItemResponse.membershipnumber);
            view.setTag(viewHolder);
        }

        return view;
    }

    public final void restoreState(Bundle savedState) {
        // A null bundle, or one without "REWARDS_ITEM_ADAPTER_DATA", changes nothing; otherwise
        // notifications stay off while items are appended, and then one notifyDataSetChanged
        // follows.
        if (savedState != null && savedState.containsKey("REWARDS_ITEM_ADAPTER_DATA")) {
            Parcelable[] items = savedState.getParcelableArray("REWARDS_ITEM_ADAPTER_DATA");
            setNotifyOnChange(false);
            for (Parcelable item : items) {
                addItem((RewardsItemResponse) item);
            }
            notifyDataSetChanged();
        }
    }
}
