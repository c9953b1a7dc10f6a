/*
 * Adds no fields; its Parcel constructor hands reading to PaymentResponse.
 */
package au.com.brasazo.models;

import android.os.Parcel;

public class CreditCardPaymentResponse extends PaymentResponse {

    public CreditCardPaymentResponse(Parcel in) {
        super(in);
    }

    public CreditCardPaymentResponse() {}
}
