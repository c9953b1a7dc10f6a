/*
 * Extends PaymentInstrument with card number, expiry, CVV and masked number, and formats them for
 * display and for the card payload sent in payments. Instances come from JSON through Gson or from
 * a Parcel. A non-null cardNumber marks a card whose full number is held, which both
 * isCardNumberKnown and isAdHoc test. Otherwise display falls back to maskedCCNumber.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import unnamed.StringUtils;

public class CreditCardPaymentInstrument extends PaymentInstrument implements Parcelable
{
    public String cardNumber;

    public String expiryMonth;

    public String expiryYear;

    public String cvv;

    public String maskedCCNumber;

    public String ccExpDate;

    public static CreditCardPaymentInstrument fromJson(JsonObject json) {
        return new Gson().fromJson(json, CreditCardPaymentInstrument.class);
    }

    @Override
    public String getFriendlyName() {
        // cardNumber must be non-null with at least four characters. Type "Visa" and a number
        // ending 1111 give "Visa 1111".
        return String.format("%s %s", paymentInstrumentTypeName, cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
    }

    public String getExpiryDate() {
        // Joins the month with the last two year digits and demands exactly four characters, with
        // no padding. "07" and "2029" give "0729", but "7" and "2029" give "729" and throw
        // NumberFormatException.
        String result = "";

        if (StringUtils.isNotEmpty(expiryMonth)) {
            result += expiryMonth;
        }

        if(StringUtils.isNotEmpty(expiryYear)) {

            // "2029" becomes "29", while "29" is kept as is.
            if(expiryYear.length() > 2) {
                result += expiryYear.substring(expiryYear.length() - 2);
            }
            else {
                result += expiryYear;
            }
        }

        if(result.length() != 4)
            throw new NumberFormatException("Invalid date format");

        return result;
    }

    /**
     * Length-prefixed fields with two-digit lengths. The expiry length is fixed at 4 and uses MMYY:
     * the month, a one-digit month padded with 0, and the last two digits of the year. For example,
     * a 16-digit number, "7", "2029" and cvv "123" give
     * "Card16<number>CardExpiryMMYY040729CardCVV03123". cardNumber, the expiry fields and cvv must be
     * non-null.
     */
    public String cardInfoString() {
        String month = expiryMonth.length() == 1 ? "0" + expiryMonth : expiryMonth;
        String exp = month + (expiryYear.length() > 2 ? expiryYear.substring(expiryYear.length() - 2) : expiryYear);
        return String.format("Card%02d%sCardExpiryMMYY%02d%sCardCVV%02d%s", cardNumber.length(), cardNumber, 4, exp, cvv.length(), cvv);
    }
    @Override
    public String getInstrumentDescription() {
        return "credit card";
    }

    public boolean isCardNumberKnown() {
        return cardNumber != null;
    }

    @Override
    public int paymentInstrumentTypeId() {
        if (paymentInstrumentTypeName != null)
        {
            // Matches case-insensitively, so "VISA" gives 1 and "MasterCard" gives 2. Other names,
            // and a null name, fall through to the base value -1.
            switch(paymentInstrumentTypeName.toLowerCase())
            {
                case "visa":
                    return 1;
                case "mastercard":
                    return 2;
                case "amex":
                    return 3;
                case "diners":
                    return 4;
            }
        }
        return super.paymentInstrumentTypeId();
    }

    public String getEndingNumber() {
        // Prefers the full number and otherwise uses the masked one: "XXXXXXXXXXXX1234" gives
        // "1234". When the chosen number is empty by StringUtils.isEmpty the result is "N/A". A
        // non-empty value shorter than four characters throws.
        String number = cardNumber != null ? cardNumber : maskedCCNumber;
        return StringUtils.isEmpty(number) ? "N/A" : number.substring(number.length() - 4);
    }

    public boolean isAdHoc() {
        // Same test as isCardNumberKnown.
        return cardNumber != null;
    }

    // --- implement the parcel functions

    public CreditCardPaymentInstrument() {
        super();
    }

    public static final Parcelable.Creator<CreditCardPaymentInstrument> CREATOR = new Parcelable.Creator<CreditCardPaymentInstrument>() {
        public CreditCardPaymentInstrument createFromParcel(Parcel in) {
            return new CreditCardPaymentInstrument(in);
        }

        public CreditCardPaymentInstrument[] newArray(int size) {
            return new CreditCardPaymentInstrument[size];
        }
    };

    CreditCardPaymentInstrument(Parcel in) {
        dateCreated = in.readString();
        defaultInstrument = in.readByte() != 0x00;
        termAndConditionVersion = in.readByte() != 0x00;
        status = in.readString();
        nickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(dateCreated);
        out.writeByte((byte) (defaultInstrument ? 0x01 : 0x00));
        out.writeByte((byte) (termAndConditionVersion ? 0x01 : 0x00));
        out.writeString(status);
        out.writeString(nickName);
    }

}
