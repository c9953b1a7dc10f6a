/*
 * Immutable request for starting a bill payment by bank transfer: the constructor sets all six
 * final fields once, and toString hands the object to the shared JsonParcelable.GSON instance.
 */
package au.com.brasazo.models;

/**
 * Starts a bank-transfer payment of a bill; its toString is the JSON request body.
 */
public class PoliRequest
{
    public final String billerAccountNumber;
    public final String jobTypeId;
    public final String mailboxContentId;
    public final int paymentAmount;
    public final String paymentStatus;
    public final String deviceId;

    public PoliRequest(String billerAccountNumber, String jobTypeId, String mailboxContentId, int paymentAmount, String paymentStatus, String deviceId)
    {
        this.billerAccountNumber = billerAccountNumber;
        this.jobTypeId = jobTypeId;
        this.mailboxContentId = mailboxContentId;
        this.paymentAmount = paymentAmount;
        this.paymentStatus = paymentStatus;
        this.deviceId = deviceId;
    }

    @Override
    public String toString()
    {
        // Gson reads the final fields by reflection, so adding or renaming a field changes the
        // request body.
        return JsonParcelable.GSON.toJson(this);
    }
}
