/*
 * Shows BrandService items as rows with a heading, a description and an action button. Recycled
 * rows are reused through a BrandServiceViewHolder kept in each row's tag. Each button carries its
 * current item as a tag, and one BrandServiceClickListener per inflated row forwards clicks to the
 * callbacks in listeners. services is the list handed to the ArrayAdapter base, so it must support
 * add for restoreState.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandService;

import java.util.List;

/** {@link ArrayAdapter} for brand services */
public final class BrandServiceAdapter extends ArrayAdapter<BrandService>
{

    private final int layoutResId;

    private final LayoutInflater inflater;

    /**
     * Backing list shared with the ArrayAdapter base; getCount, getItem and getView all index into
     * it, so valid positions run from 0 to size() - 1.
     */
    public final List<BrandService> services;

    /**
     * Never assigned here, and BrandServiceClickListener iterates it without a null check, so it
     * must be set before any action button can be clicked.
     */
    public List<BrandServiceClickCallback> listeners;

    public BrandServiceAdapter(final Context context,
            final List<BrandService> objects
    )
    {
        super(context, R.layout.list_item_brand_service, objects);
        layoutResId = R.layout.list_item_brand_service;
        inflater = LayoutInflater.from(context);
        services = objects;
    }

    /**
     * Binds the service at position to a row, inflating and wiring views only when convertView is
     * null; a recycled row keeps its click listener and only has its text, visibility and button
     * tag rebound.
     */
    @Override
    public View getView(final int position,
            final View convertView,
            final ViewGroup parent
    )
    {
        final BrandService item = getService(position);

        // get the cell view
        View curCell = convertView;
        BrandServiceViewHolder holder;
        if (curCell == null) {
            // cell not yet inflated, or is not reusable
            curCell = inflater.inflate(layoutResId, null);
            holder = new BrandServiceViewHolder();
            holder.description = (TextView) curCell.findViewById(R.id.descriptionView);
            holder.nameView = (TextView) curCell.findViewById(R.id.headingView);
            holder.actionButton = (Button) curCell.findViewById(R.id.serviceActionButton);
            // One listener per inflated row is enough because it reads the item from the button
            // tag at click time rather than capturing a position.
            holder.actionButton.setOnClickListener(new BrandServiceClickListener(this));

            curCell.setTag(holder);
        } else {
            // reuse, use tag to get direct object references
            holder = (BrandServiceViewHolder) curCell.getTag();
        }

        // set the main label
        if (!StringUtils.isEmpty(item.brandProductName)) {
            holder.nameView.setText(item.brandProductName.trim());
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            // The view is hidden rather than cleared; the VISIBLE in the other branch undoes this
            // when the row is recycled for an item that has a name.
            holder.nameView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.description)) {
            holder.description.setText(item.description.trim());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // Rebinding the tag on every call ties a recycled button to its new item;
        // BrandServiceClickListener reads the item from here.
        holder.actionButton.setTag(item);

        // render the cell
        return curCell;
    }

    /**
     * Reads from services, matching getCount.
     */
    @Override
    public BrandService getItem(final int position)
    {
        return getService(position);
    }

    /**
     * Adds the brand services saved in the given bundle to this adapter
     */
    public void restoreState(final Bundle savedInstanceState)
    {
        // Appends without clearing, so entries already present stay. Per-item notifications are
        // suppressed and the list redraws once; notifyDataSetChanged also turns automatic
        // notification back on.
        final String key = "brandServiceItemAdapter_data";
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            final Parcelable[] data = savedInstanceState.getParcelableArray(key);
            setNotifyOnChange(false);
            // Each entry is cast to BrandService; any other Parcelable type under this key throws
            // ClassCastException.
            for (final Parcelable parcelable : data) {
                this.add((BrandService) parcelable);
            }
            notifyDataSetChanged();
        }
    }

    private BrandService getService(final int position)
    {
        return services.get(position);
    }

    @Override
    public int getCount()
    {
        return services.size();
    }
}
