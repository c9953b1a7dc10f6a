/*
 * Bank account form of PaymentInstrument that adds a BSB and an account number to the inherited
 * fields. It supplies the type-specific answers the base class asks for. Objects come from JSON
 * through Gson, from a Parcel, or from the field-by-field constructor, and toJson produces
 * outgoing JSON with its own key names. writeToParcel and the Parcel constructor keep the same
 * eight-value order, and copyWithId clones an instance under a new id.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class BankAccountPaymentInstrument extends PaymentInstrument implements Parcelable
{
    public String bsbNumber;
    public String accountNumber;

    public BankAccountPaymentInstrument() {}

    /**
     * Reads values in the exact order writeToParcel writes them; the two booleans come back from
     * bytes, where any non-zero value means true.
     */
    BankAccountPaymentInstrument(Parcel in)
    {
        dateCreated = in.readString();
        defaultInstrument = in.readByte() != 0;
        termAndConditionVersion = in.readByte() != 0;
        status = in.readString();
        nickName = in.readString();
        bsbNumber = in.readString();
        accountNumber = in.readString();
        paymentInstrumentId = in.readString();
    }

    /**
     * Fills the identity fields that toJson sends; id, status, date and the flags keep their
     * defaults until assigned.
     */
    public BankAccountPaymentInstrument(String accountNumber, String bsbNumber, String nickname, String accountName, String givenName, String surname)
    {
        this.accountNumber = accountNumber;
        this.bsbNumber = bsbNumber;
        this.nickName = nickname;
        this.accountName = accountName;
        this.givenName = givenName;
        this.surname = surname;
    }

    /**
     * A new Gson is made on every call, so this method keeps no shared state.
     */
    public static BankAccountPaymentInstrument fromJson(JsonObject json)
    {
        Gson mapper = new Gson();
        return mapper.fromJson(json, BankAccountPaymentInstrument.class);
    }

    @Override
    public String toJson()
    {
        // Some keys differ from field names: bsbNumber goes out as bsb and nickName as nickname,
        // while fromJson relies on Gson's default mapping by field name.
        JsonObject json = new JsonObject();
        json.addProperty("givenName", givenName);
        json.addProperty("surname", surname);
        json.addProperty("accountName", accountName);
        json.addProperty("bsb", bsbNumber);
        json.addProperty("accountNumber", accountNumber);
        json.addProperty("nickname", nickName);

        Gson mapper = new Gson();
        return mapper.toJson(json);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(dateCreated);
        dest.writeByte(defaultInstrument ? (byte)1 : 0);
        dest.writeByte(termAndConditionVersion ? (byte)1 : 0);
        dest.writeString(status);
        dest.writeString(nickName);
        dest.writeString(bsbNumber);
        dest.writeString(accountNumber);
        dest.writeString(paymentInstrumentId);
    }

    @Override
    public String toString()
    {
        return "BankAccountPaymentInstrument{" +
            "bsbNumber='" + bsbNumber + '\'' +
            ", accountNumber='" + accountNumber + '\'' +
            "} extends " + super.toString();
    }

    public static final Parcelable.Creator<BankAccountPaymentInstrument> CREATOR = new Parcelable.Creator<BankAccountPaymentInstrument>()
    {
        public BankAccountPaymentInstrument createFromParcel(Parcel in)
        {
            return new BankAccountPaymentInstrument(in);
        }

        public BankAccountPaymentInstrument[] newArray(int size)
        {
            return new BankAccountPaymentInstrument[size];
        }
    };

    @Override
    public String getFriendlyName()
    {
        return nickName;
    }

    @Override
    public String getInstrumentDescription()
    {
        return "bank account";
    }

    @Override
    public int paymentInstrumentTypeId()
    {
        return 5;
    }

    @Override
    public ArrayList<PaymentInstrumentAction> userActions()
    {
        // EDIT is added first and the base class's actions follow, so the returned list always
        // starts with EDIT.
        ArrayList<PaymentInstrumentAction> list = new ArrayList<>();
        list.add(PaymentInstrumentAction.EDIT);
        list.addAll(super.userActions());
        return list;
    }

    public BankAccountPaymentInstrument copyWithId(String newId)
    {
        // Builds a fresh instance with newId and copies the remaining listed fields from this one,
        // leaving the source object unchanged.
        BankAccountPaymentInstrument tmp = new BankAccountPaymentInstrument();
        tmp.paymentInstrumentId = newId;
        tmp.accountNumber = accountNumber;
        tmp.accountName = accountName;
        tmp.bsbNumber = bsbNumber;
        tmp.status = status;
        tmp.termAndConditionVersion = termAndConditionVersion;
        tmp.nickName = nickName;
        tmp.dateCreated = dateCreated;
        tmp.defaultInstrument = defaultInstrument;
        tmp.paymentInstrumentTypeName = paymentInstrumentTypeName;
        return tmp;
    }
}
