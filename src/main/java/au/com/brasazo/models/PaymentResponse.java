/*
 * Holds a payment's outcome, filled either from JSON by the models' shared Gson or from a Parcel.
 * It writes itself to a Parcel field by field, and the Parcel constructor reads the fields back in
 * the same order.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a payment, shown on the receipt. Amounts are strings: paymentAmount in cents,
 * surchargeAmount in dollars.
 */
public class PaymentResponse implements Parcelable
{
    public String paymentAmount;
    public String surchargeAmount;
    public String receiptNumber;
    public String transactionReferenceNumber;
    public String paymentInstrumentDescription;
    public String paymentInstrumentDescriptionIntro;
    public String paymentReceiptNote;
    public boolean isScheduled;
    public boolean isPartialPayment;
    public PaymentInstrument paymentInstrument;

    /**
     * Lets a response be built empty and filled field by field.
     */
    public PaymentResponse() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go in at
     * the same place in both.
     */
    public PaymentResponse(Parcel in)
    {
        paymentAmount = in.readString();
        surchargeAmount = in.readString();
        receiptNumber = in.readString();
        transactionReferenceNumber = in.readString();
        paymentInstrumentDescription = in.readString();
        paymentInstrumentDescriptionIntro = in.readString();
        paymentReceiptNote = in.readString();
        // A byte of 0 reads as false and any other value as true; writeToParcel writes only 1 or
        // 0.
        isScheduled = in.readByte() != 0;
        isPartialPayment = in.readByte() != 0;
        // readParcelable needs a class loader that can find the instrument's class, which
        // writeParcelable writes ahead of its data; a null instrument reads back as null.
        paymentInstrument = in.readParcelable(PaymentInstrument.class.getClassLoader());
    }

    public static PaymentResponse fromJson(String json)
    {
        // Uses the Gson of JsonParcelable, so JSON keys must match these field names.
        return JsonParcelable.GSON.fromJson(json, PaymentResponse.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(paymentAmount);
        dest.writeString(surchargeAmount);
        dest.writeString(receiptNumber);
        dest.writeString(transactionReferenceNumber);
        dest.writeString(paymentInstrumentDescription);
        dest.writeString(paymentInstrumentDescriptionIntro);
        dest.writeString(paymentReceiptNote);
        dest.writeByte((byte) (isScheduled ? 1 : 0));
        dest.writeByte((byte) (isPartialPayment ? 1 : 0));
        dest.writeParcelable(paymentInstrument, flags);
    }

    public static final Parcelable.Creator<PaymentResponse> CREATOR = new Parcelable.Creator<PaymentResponse>()
    {
        public PaymentResponse createFromParcel(Parcel in)
        {
            return new PaymentResponse(in);
        }

        public PaymentResponse[] newArray(int size)
        {
            return new PaymentResponse[size];
        }
    };
}
