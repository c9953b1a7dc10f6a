/*
 * Broadcast source with one fixed message: every call builds a new one-element list and passes it
 * to the callback before returning; nothing is cached between calls.
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;

import java.util.ArrayList;
import java.util.List;

public class StaticBroadcastSource implements BroadcastApi {
    public StaticBroadcastSource() {
    }

    @Override
    public final void fetchBroadcasts(Object contextContainer, ListCallback<BroadcastMessage> callback) {

        List<BroadcastMessage> broadcasts = new ArrayList<>();
        BroadcastMessage aBroadcast = new BroadcastMessage("123123", "The Digital Mailbox service is now online!","test123123123");
        broadcasts.add(aBroadcast);
        callback.onResponse(broadcasts);
    }
}
