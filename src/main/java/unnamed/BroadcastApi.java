package unnamed;

import au.com.brasazo.models.BroadcastMessage;

public interface BroadcastApi {
    /**
     * Returns nothing. Results and errors both arrive through the list callback.
     */
    void fetchBroadcasts(final Object obj, final ListCallback<BroadcastMessage> listCallback);
}
