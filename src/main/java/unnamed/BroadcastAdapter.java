/*
 * Lists broadcast messages, one row per message showing its text. A tap on the row's link area is
 * reported to every BroadcastMessageListener in listeners. Rows are inflated anew on each getView
 * call, and each click listener captures its row's position, then looks the message up at click
 * time. messages is the list handed to the base ArrayAdapter, and restoreState appends to it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BroadcastMessage;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/** {@link ArrayAdapter} for broadcast messages */
public final class BroadcastAdapter extends ArrayAdapter<BroadcastMessage>
{

    private final int layoutResId;

    private final LayoutInflater inflater;

    /**
     * Filled by the RoboGuice injection in the constructor.
     */
    @Inject ConfigStore config;

    @Inject RequestDispatcher httpStack;

    public final List<BroadcastMessage> messages;

    /**
     * Starts empty, so taps before any listener is added do nothing.
     */
    public List<BroadcastMessageListener> listeners;

    public BroadcastAdapter(final Context context,
            final List<BroadcastMessage> objects
    )
    {
        super(context, R.layout.list_item_broadcast, objects);
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.list_item_broadcast;
        listeners = new ArrayList<BroadcastMessageListener>();
        messages = objects;
        RoboGuice.getInjector(getContext()).injectMembersWithoutViews(this);
    }

    @Override
    public View getView(final int position,
            final View convertView,
            final ViewGroup parent
    )
    {
        final BroadcastMessage item = getMessage(position);

        // convertView is ignored, so every call inflates a new row and creates a new click
        // listener.
        final View curCell = inflater.inflate(layoutResId, null);

        // set the main label
        ((TextView) curCell.findViewById(R.id.descriptionView)).setText(item.message);

        // The listener holds the position rather than the message, so it reports whatever message
        // is at that index when tapped.
        curCell.findViewById(R.id.buttonLinkLayout).setOnClickListener(
                new BroadcastClickListener(this, position)
        );

        return curCell;
    }

    @Override
    public BroadcastMessage getItem(final int position)
    {
        return getMessage(position);
    }

    /**
     * Adds the messages saved in the given bundle to this adapter
     */
    public void restoreState(final Bundle savedInstanceState)
    {
        // Appends the saved messages without clearing, suppressing per-item notifications and
        // redrawing once at the end.
        final String key = "data_broadcastItemAdapter";
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            final Parcelable[] data = savedInstanceState.getParcelableArray(key);
            setNotifyOnChange(false);
            for (final Parcelable parcelable : data) {
                this.add((BroadcastMessage) parcelable);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Package-private so that BroadcastClickListener can resolve its position.
     */
    BroadcastMessage getMessage(final int position)
    {
        return messages.get(position);
    }

    @Override
    public int getCount()
    {
        return messages.size();
    }

}
