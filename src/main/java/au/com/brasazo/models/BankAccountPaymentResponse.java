/*
 * PaymentResponse subtype for bank account payments, built only from a Parcel.
 */
package au.com.brasazo.models;

import android.os.Parcel;

public class BankAccountPaymentResponse extends PaymentResponse
{
    public BankAccountPaymentResponse(Parcel in)
    {
        super(in);
    }
}
