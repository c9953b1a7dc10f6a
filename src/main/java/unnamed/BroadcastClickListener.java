/*
 * Reports a broadcast row tap by looking up the message at the stored position and passing it to
 * each of the adapter's listeners in list order.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.BroadcastMessage;

final class BroadcastClickListener implements View.OnClickListener {
    final BroadcastAdapter adapter;

    final int position;

    BroadcastClickListener(final BroadcastAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Looked up at click time, so if the list changed the message now at that position is
        // reported.
        final BroadcastMessage item = adapter.getMessage(position);
        for (final BroadcastMessageListener listener : this.adapter.listeners) {
            listener.onMessageClicked(item);
        }
    }

}
