/*
 * Base record for a saved payment method: ids, token, type name, creation date string, default
 * flag, status, nickname, account-holder names and two flags for add-new list items. Subclasses
 * override getFriendlyName, getInstrumentDescription and paymentInstrumentTypeId. userActions
 * picks the PaymentInstrumentActions to offer, and PaymentInstrumentAction.describe words them
 * with getInstrumentDescription. The record is turned into JSON through Gson or parceled field by
 * field.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.utils.DateUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;
import com.google.gson.Gson;
import unnamed.StringUtils;

public class PaymentInstrument implements Parcelable
{
    public String paymentInstrumentId;

    public String paymentInstrumentToken;

    public String paymentInstrumentTypeName;

    public String dateCreated;

    public boolean defaultInstrument;

    public boolean termAndConditionVersion;

    public String status;

    public String nickName;

    public boolean isAddCreditCardItem;

    public boolean isAddBankAccountItem;

    public String accountName;

    public String givenName;

    public String surname;

    public DateTime getCreatedDate() {
        // Hands the stored string to DateUtils.parseDate.
        return DateUtils.parseDate(dateCreated);
    }

    public String toJson() {
        // Gson serializes the runtime class, so a subclass instance includes its own fields too.
        return new Gson().toJson(this);
    }

    public String getFriendlyName() {
        // With no nickname, type "Visa" gives "Visa - New".
        return StringUtils.isEmpty(nickName) ?paymentInstrumentTypeName + " - New": nickName;
    }

    @Override
    public String toString() {
        return "PaymentInstrument{" +
                "paymentInstrumentId='" + paymentInstrumentId + '\'' +
                ", paymentInstrumentTypeName='" + paymentInstrumentTypeName + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", defaultInstrument=" + defaultInstrument +
                ", termAndConditionVersion=" + termAndConditionVersion +
                ", status='" + status + '\'' +
                ", nickName='" + nickName + '\'' +
                ", isAddCreditCardItem=" + isAddCreditCardItem +
                ", isAddBankAccountItem=" + isAddBankAccountItem +
                ", accountName='" + accountName + '\'' +
                ", givenName='" + givenName + '\'' +
                ", surname='" + surname + '\'' +
                '}';
    }

    public String getInstrumentDescription(){
        // The word put into action text, as in "Remove this payment instrument". Subclasses
        // replace it.
        return "payment instrument";
    }

    public boolean isDefault(){
        return defaultInstrument;
    }

    public ArrayList<PaymentInstrumentAction> userActions(){
        // REMOVE always comes first, and SET_AS_DEFAULT is added only for a non-default
        // instrument; EDIT is never offered here. A default instrument gives [REMOVE], any other
        // gives [REMOVE, SET_AS_DEFAULT].
        ArrayList<PaymentInstrumentAction> actions = new ArrayList<PaymentInstrumentAction>();
        actions.add(PaymentInstrumentAction.REMOVE);
        if(!defaultInstrument)
            actions.add(PaymentInstrumentAction.SET_AS_DEFAULT);
        return actions;
    }

    public int paymentInstrumentTypeId(){
        // -1 means no known type id; CreditCardPaymentInstrument returns this for names it doesn't
        // match.
        return -1;
    }

    // --- implement the parcel functions

    public PaymentInstrument() {
        super();
    }

    public static final Parcelable.Creator<PaymentInstrument> CREATOR = new Parcelable.Creator<PaymentInstrument>() {
        public PaymentInstrument createFromParcel(Parcel in) {
            return new PaymentInstrument(in);
        }

        public PaymentInstrument[] newArray(int size) {
            return new PaymentInstrument[size];
        }
    };

    PaymentInstrument(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Booleans are one byte each, and any
        // nonzero byte is true.
        paymentInstrumentId = in.readString();
        paymentInstrumentToken = in.readString();
        paymentInstrumentTypeName = in.readString();
        dateCreated = in.readString();
        defaultInstrument = in.readByte() != 0x00;
        termAndConditionVersion = in.readByte() != 0x00;
        status = in.readString();
        nickName = in.readString();
        isAddCreditCardItem = in.readByte() != 0x00;
        isAddBankAccountItem = in.readByte() != 0x00;
        accountName = in.readString();
        givenName = in.readString();
        surname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(paymentInstrumentId);
        out.writeString(paymentInstrumentToken);
        out.writeString(paymentInstrumentTypeName);
        out.writeString(dateCreated);
        out.writeByte((byte) (defaultInstrument ? 0x01 : 0x00));
        out.writeByte((byte) (termAndConditionVersion ? 0x01 : 0x00));
        out.writeString(status);
        out.writeString(nickName);
        out.writeByte((byte) (isAddCreditCardItem ? 0x01 : 0x00));
        out.writeByte((byte) (isAddBankAccountItem ? 0x01 : 0x00));
        out.writeString(accountName);
        out.writeString(givenName);
        out.writeString(surname);
    }

}
