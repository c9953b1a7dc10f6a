/*
 * Forwards an action button click to every ConnectionClickCallback of the adapter, taking the
 * connection from the button's tag so a recycled row reports what it currently shows.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.BrandServiceConnection;

final class ConnectionClickListener implements View.OnClickListener {
    final BrandServiceConnectionAdapter adapter;

    ConnectionClickListener(final BrandServiceConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // A view whose tag is not a Connection, including a null tag, is ignored.
        if (v.getTag() instanceof BrandServiceConnection.Connection) {
            final BrandServiceConnection.Connection item = (BrandServiceConnection.Connection) v.getTag();
            for (final ConnectionClickCallback listener : adapter.listeners) {
                listener.onClick(v, item);
            }
        }
    }

}
