package au.com.brasazo.models;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One payment made against a bill. The amount is in cents, as the service sends it.
 */
public class BillPayment extends JsonParcelable
{
    public String paymentAmount;
    public String transactionDate;
    @SerializedName("status")
    public String transactionStatus;
    public String receiptNumber;
    public String billerAccountNumber;
    public String optionDescription;
    public boolean hidden;

    /** A hidden payment keeps its place in the history but is not shown. */
    public boolean isHidden()
    {
        return hidden;
    }

    public static final Parcelable.Creator<BillPayment> CREATOR = new JsonParcelable.Creator<>(BillPayment.class);
}
