/*
 * Lists the actions that can be offered on a payment instrument. Each action has a description
 * template whose $instrumentDescription placeholder is filled from the chosen instrument. An
 * action travels in a Parcel as its ordinal and is rebuilt by indexing values().
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public enum PaymentInstrumentAction implements Parcelable
{
    /**
     * The placeholder is replaced in describeFor with the instrument's getInstrumentDescription.
     */
    REMOVE("Remove this $instrumentDescription"),
    EDIT("Edit this $instrumentDescription"),
    SET_AS_DEFAULT("Set as default");

    private final String description;

    public static final Parcelable.Creator<PaymentInstrumentAction> CREATOR = new Parcelable.Creator<PaymentInstrumentAction>() {
        @Override
        public PaymentInstrumentAction createFromParcel(Parcel source) {
            // Reordering or inserting constants changes what already-parceled ints mean. An int
            // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return PaymentInstrumentAction.values()[source.readInt()];
        }

        @Override
        public PaymentInstrumentAction[] newArray(int size) {
            return new PaymentInstrumentAction[size];
        }
    };

    PaymentInstrumentAction(String description) {
        this.description = description;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags){
        dest.writeInt(this.ordinal());
    }

    public static List<PaymentInstrumentAction> listFrom(ArrayList<Parcelable> parcelables){
        // Keeps the input order; any element that is not a PaymentInstrumentAction throws
        // ClassCastException.
        List<PaymentInstrumentAction> actions = new ArrayList<PaymentInstrumentAction>(parcelables.size());
        for(Parcelable p: parcelables){
            actions.add((PaymentInstrumentAction)p);
        }
        return actions;
    }

    /**
     * Returns a list of descriptions for these actions, using the given PaymentInstrument.
     * @param actions A list of PaymentInstrumentActions
     * @param instrument The selected instrument
     * @return A list of descriptions
     */
    public static List<String> describe(ArrayList<PaymentInstrumentAction> actions, PaymentInstrument instrument){
        List<String> descriptions = new ArrayList<String>(actions.size());
        for(PaymentInstrumentAction action : actions){
            descriptions.add(action.describeFor(instrument));
        }
        return descriptions;
    }

    private String describeFor(PaymentInstrument instrument){
        // The pattern is a regex, hence the escaped $. The replacement is parsed too, so the
        // instrument description must hold no $ or backslash. REMOVE with a credit card gives
        // "Remove this credit card", and SET_AS_DEFAULT has no placeholder so its text is
        // unchanged.
        return this.description.replaceAll("\\$instrumentDescription", instrument.getInstrumentDescription());
    }
}
