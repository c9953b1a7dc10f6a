package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.List;

/**
 * The consumer's connections to one service (brand product) of a brand, as an entry of the
 * "consumerConnections" array.
 */
public class BrandServiceConnection extends JsonParcelable
{
    public Brand brand;
    public ProviderProductBrand brandProduct;
    public List<Connection> connections;

    public static final Parcelable.Creator<BrandServiceConnection> CREATOR = new JsonParcelable.Creator<>(BrandServiceConnection.class);

    /**
     * One connection. Its status is one of "Connected", "Rejected", "VerificationPending",
     * "Removed" or "ProviderRemoved"; brand and brandProduct are copied in from the entry.
     */
    public static class Connection extends JsonParcelable
    {
        public String connectionId;
        public String currentStatus;
        public String nickName;
        public String rejectionReason;
        public Brand brand;
        public ProviderProductBrand brandProduct;
        public List<BundledService> bundledServices;

        public static final Parcelable.Creator<Connection> CREATOR = new JsonParcelable.Creator<>(Connection.class);

        /** A service that comes with the connected one, listed by position. */
        public static class BundledService
        {
            public Integer position;
            public String serviceName;
            public String accountNumber;
        }
    }
}
