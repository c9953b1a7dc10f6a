package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.List;

/**
 * A kind of notification, such as "billIsDueInSevenDays", with the channels it is delivered on.
 */
public class NotificationTypes extends JsonParcelable
{
    public String name;
    public String notificationTypeId;
    public List<NotificationDeliveryChannels> notificationDeliveryChannels;

    /** The channel of the given delivery type, such as "EMAIL", or null. */
    public NotificationDeliveryChannels getChannel(String eventDeliveryTypeId)
    {
        if (notificationDeliveryChannels != null)
        {
            for (NotificationDeliveryChannels channel : notificationDeliveryChannels)
            {
                if (eventDeliveryTypeId.equals(channel.eventDeliveryTypeId))
                {
                    return channel;
                }
            }
        }
        return null;
    }

    public boolean hasEmailChannel()
    {
        return getChannel("EMAIL") != null;
    }

    public static final Parcelable.Creator<NotificationTypes> CREATOR = new JsonParcelable.Creator<>(NotificationTypes.class);

    public static class NotificationDeliveryChannels
    {
        public String id;
        public String eventDeliveryTypeId;
    }
}
