/*
 * Bundles three parts that one bill payment needs, and carries them through a Parcel as one
 * object. Its Builder collects the parts one by one as each request answers, in any order, and
 * canBuild tells when all three are in. The Parcel format is the three parts back to back, and
 * createFromParcel reads them in the order writeToParcel writes them.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

/**
 * What paying one bill needs: the consumer's instruments, the instrument types of the payments
 * service, and those the bill's job type accepts.
 */
public class PaymentInstrumentsForBill implements Parcelable
{
    public final PaymentInstruments paymentInstruments;
    public final ArrayList<PaymentInstrumentType> instrumentTypes;
    public final AcceptedPaymentInstrumentTypes acceptedInstrumentTypes;

    public PaymentInstrumentsForBill(PaymentInstruments paymentInstruments, ArrayList<PaymentInstrumentType> instrumentTypes, AcceptedPaymentInstrumentTypes acceptedInstrumentTypes)
    {
        this.paymentInstruments = paymentInstruments;
        this.instrumentTypes = instrumentTypes;
        this.acceptedInstrumentTypes = acceptedInstrumentTypes;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The instruments are written inline with their own writeToParcel, not writeParcelable, so
        // no class name goes ahead of them and createFromParcel must read them with
        // PaymentInstruments.CREATOR directly.
        paymentInstruments.writeToParcel(dest, flags);
        dest.writeTypedList(instrumentTypes);
        // The accepted types come last and are read last; changing this order here means changing
        // it in createFromParcel as well.
        acceptedInstrumentTypes.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<PaymentInstrumentsForBill> CREATOR = new Parcelable.Creator<PaymentInstrumentsForBill>()
    {
        public PaymentInstrumentsForBill createFromParcel(Parcel in)
        {
            // Reads the three parts in the same order writeToParcel wrote them.
            PaymentInstruments instruments = PaymentInstruments.CREATOR.createFromParcel(in);
            ArrayList<PaymentInstrumentType> types = in.createTypedArrayList(PaymentInstrumentType.CREATOR);
            return new PaymentInstrumentsForBill(instruments, types, AcceptedPaymentInstrumentTypes.CREATOR.createFromParcel(in));
        }

        public PaymentInstrumentsForBill[] newArray(int size)
        {
            return new PaymentInstrumentsForBill[size];
        }
    };

    /**
     * Collects the three parts as their requests answer, in any order.
     */
    public static class Builder
    {
        /**
         * Each part stays null until its set call.
         */
        private PaymentInstruments paymentInstruments;
        private ArrayList<PaymentInstrumentType> instrumentTypes;
        private AcceptedPaymentInstrumentTypes acceptedInstrumentTypes;

        /**
         * The set overloads are told apart by argument type; calling one again replaces that part,
         * so the latest answer is kept.
         */
        public void set(PaymentInstruments paymentInstruments)
        {
            this.paymentInstruments = paymentInstruments;
        }

        public void set(ArrayList<PaymentInstrumentType> instrumentTypes)
        {
            this.instrumentTypes = instrumentTypes;
        }

        public void set(AcceptedPaymentInstrumentTypes acceptedInstrumentTypes)
        {
            this.acceptedInstrumentTypes = acceptedInstrumentTypes;
        }

        /** True once all three parts are in. */
        public boolean canBuild()
        {
            // With the instruments and the types in but the accepted types still null, this gives
            // false.
            return paymentInstruments != null && instrumentTypes != null && acceptedInstrumentTypes != null;
        }

        public PaymentInstrumentsForBill build()
        {
            // Callers check canBuild first; build passes on whatever parts are set, null included.
            return new PaymentInstrumentsForBill(paymentInstruments, instrumentTypes, acceptedInstrumentTypes);
        }
    }
}
