package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in consumer's profile. The first address is the one the app shows and edits.
 */
public class UserProfile extends JsonParcelable
{
    public String id;
    public String firstName;
    public String lastName;
    public String email;
    public String pendingEmail;
    public String phoneNumber;
    public boolean shareWithProvider;
    public List<UserAddress> addresses = new ArrayList<>();

    public static final Parcelable.Creator<UserProfile> CREATOR = new JsonParcelable.Creator<>(UserProfile.class);

    public static class UserAddress
    {
        public String addressId;
        public String addressLine1;
        public String city;
        public String postalCode;
        public Region state;
        public Region country;
    }

    /** A state or country, sent by its id. */
    public static class Region
    {
        public String id;
        public String name;
    }
}
