/*
 * Keeps the consumer's bank accounts and credit cards as two lists, and finds the one marked
 * default across both. It writes itself to a Parcel field by field, and its CREATOR reads the
 * lists back in the same order.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The consumer's saved bank accounts and credit cards.
 */
public class PaymentInstruments implements Parcelable
{
    private final ArrayList<BankAccountPaymentInstrument> bankAccounts;
    private final ArrayList<CreditCardPaymentInstrument> creditCards;

    public PaymentInstruments(ArrayList<BankAccountPaymentInstrument> bankAccounts, ArrayList<CreditCardPaymentInstrument> creditCards)
    {
        this.bankAccounts = bankAccounts;
        this.creditCards = creditCards;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show here too.
     */
    public ArrayList<BankAccountPaymentInstrument> getBankAccounts()
    {
        return bankAccounts;
    }

    public ArrayList<CreditCardPaymentInstrument> getCreditCards()
    {
        return creditCards;
    }

    public boolean isEmpty()
    {
        // Both lists must be non-null, here and in getDefaultInstrument.
        return bankAccounts.isEmpty() && creditCards.isEmpty();
    }

    /** The instrument marked default, a bank account before a card; null when there is none. */
    public PaymentInstrument getDefaultInstrument()
    {
        // Bank accounts go in before cards, so a default bank account is found ahead of a default
        // card; the new list leaves the held ones unchanged.
        ArrayList<PaymentInstrument> all = new ArrayList<PaymentInstrument>(bankAccounts);
        all.addAll(creditCards);
        for (PaymentInstrument instrument : all)
        {
            if (instrument.defaultInstrument)
            {
                return instrument;
            }
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Bank accounts are written before cards, and createFromParcel must read them in that
        // order.
        dest.writeTypedList(bankAccounts);
        dest.writeTypedList(creditCards);
    }

    public static final Parcelable.Creator<PaymentInstruments> CREATOR = new Parcelable.Creator<PaymentInstruments>()
    {
        public PaymentInstruments createFromParcel(Parcel in)
        {
            // Bank accounts are read into a local first so they are taken from the Parcel before
            // the cards, as writeToParcel wrote them.
            ArrayList<BankAccountPaymentInstrument> bankAccounts = in.createTypedArrayList(BankAccountPaymentInstrument.CREATOR);
            return new PaymentInstruments(bankAccounts, in.createTypedArrayList(CreditCardPaymentInstrument.CREATOR));
        }

        public PaymentInstruments[] newArray(int size)
        {
            return new PaymentInstruments[size];
        }
    };
}
