/*
 * Declares one asynchronous fetch of broadcast messages, delivered as a list.
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;

public interface BroadcastApi {
    void fetchBroadcasts(final Object reference, final ListCallback<BroadcastMessage> listCallback);
}
