package au.com.brasazo.models;

import android.os.Parcelable;

/**
 * A service (brand product) that a brand offers, such as its bills. An out-of-channel service is
 * subscribed to outside the app, following outOfChannelSubscriptionData.
 */
public class BrandService extends JsonParcelable
{
    public String brandProductId;
    public String brandProductName;
    public String shortName;
    public String description;
    public boolean termsRequired;
    public boolean outOfChannelSubscription;
    public OutOfChannelSubscriptionData outOfChannelSubscriptionData;
    public SubscriptionManagement subscriptionManagement;

    public static final Parcelable.Creator<BrandService> CREATOR = new JsonParcelable.Creator<>(BrandService.class);

    public static class OutOfChannelSubscriptionData
    {
        public String heading;
        public String text;
        public String instructions;
    }

    /** Whether the service is connected to and managed from within the app, and where. */
    public static class SubscriptionManagement
    {
        public Initiation initiation;
        public Management management;

        public static class Initiation
        {
            public boolean connectFromApp;
        }

        public static class Management
        {
            public boolean manageFromApp;
            public Urls urls;
        }

        public static class Urls
        {
            public Url manage;
        }

        public static class Url
        {
            public String http;
        }
    }
}
