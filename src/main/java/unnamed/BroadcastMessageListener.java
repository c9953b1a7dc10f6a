package unnamed;

import au.com.brasazo.models.BroadcastMessage;

/** A listener to be attached to broadcast message clicks */
public interface BroadcastMessageListener
{

    /** Called when an item in the broadcast message list is clicked */
    void onMessageClicked(final BroadcastMessage item);

}
