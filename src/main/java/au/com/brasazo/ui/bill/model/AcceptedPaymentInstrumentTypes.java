/*
 * Holds a list of payment instrument types plus three optional codes, and carries them between
 * Android components as a Parcelable. An instance comes from the empty constructor, from given
 * values, or from a Parcel. writeToParcel writes the typed list and then the three codes as
 * strings. The Parcel constructor reads them back in that same order, so the two methods must
 * change together. hasAcceptedPaymentType combines the list with the tertiary code to answer a
 * single yes or no question.
 */
package au.com.brasazo.ui.bill.model;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.models.PaymentInstrumentType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AcceptedPaymentInstrumentTypesCreator;
import unnamed.Maybe;
import unnamed.Nothing;

public class AcceptedPaymentInstrumentTypes implements Parcelable {

    public final List<PaymentInstrumentType> paymentInstrumentTypes;
    public Maybe<String> primaryCode;
    public Maybe<String> secondaryCode;
    public Maybe<String> tertiaryCode;

    public AcceptedPaymentInstrumentTypes() {
        this.paymentInstrumentTypes = new ArrayList<PaymentInstrumentType>();
        this.primaryCode = Maybe.absent();
        this.secondaryCode = Maybe.absent();
        this.tertiaryCode = Maybe.absent();
    }

    public AcceptedPaymentInstrumentTypes(List<PaymentInstrumentType> paymentInstrumentTypes, Maybe<String> primaryCode, Maybe<String> secondaryCode, Maybe<String> tertiaryCode) {
        this.paymentInstrumentTypes = paymentInstrumentTypes;
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
        this.tertiaryCode = tertiaryCode;
    }

    /**
     * Returns true only when tertiaryCode is a Nothing instance and at least one listed type has
     * paymentInstrumentTypeId equal to "6". An empty list, or any other tertiary value, gives
     * false.
     */
    public final boolean hasAcceptedPaymentType() {
        if (this.tertiaryCode instanceof Nothing) {
            for (PaymentInstrumentType type : this.paymentInstrumentTypes) {
                if (type.paymentInstrumentTypeId.equals("6")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The read order must match writeToParcel exactly: typed list, then primary, secondary and
     * tertiary. Swapping any two reads would put the codes in the wrong fields.
     */
    public AcceptedPaymentInstrumentTypes(Parcel in) {
        this.paymentInstrumentTypes = new ArrayList<PaymentInstrumentType>();
        in.readTypedList(this.paymentInstrumentTypes, PaymentInstrumentType.CREATOR);
        this.primaryCode = Maybe.fromNullable(in.readString());
        this.secondaryCode = Maybe.fromNullable(in.readString());
        this.tertiaryCode = Maybe.fromNullable(in.readString());
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Only the type list is printed; the three codes never appear in this text.
        return String.format("AcceptedPaymentInstrumentTypes{types=%s}", this.paymentInstrumentTypes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paymentInstrumentTypes);
        // A code with no value is written as null, and the Parcel constructor hands it to
        // Maybe.fromNullable on the way back in.
        dest.writeString(this.primaryCode.orElse((String) null));
        dest.writeString(this.secondaryCode.orElse((String) null));
        dest.writeString(this.tertiaryCode.orElse((String) null));
    }

    public static final Parcelable.Creator<AcceptedPaymentInstrumentTypes> CREATOR = new AcceptedPaymentInstrumentTypesCreator();

}
