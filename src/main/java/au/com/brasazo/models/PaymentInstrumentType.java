package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.Comparator;

import unnamed.Function;

/**
 * A kind of payment instrument the payments service accepts, such as a credit card scheme or a
 * bank account; a bill's job type accepts some of them.
 */
public class PaymentInstrumentType extends JsonParcelable
{
    public String paymentInstrumentTypeId;
    public String name;
    public String displayName;

    public PaymentInstrumentType() {}

    public PaymentInstrumentType(String paymentInstrumentTypeId, String name, String displayName)
    {
        this.paymentInstrumentTypeId = paymentInstrumentTypeId;
        this.name = name;
        this.displayName = displayName;
    }

    /** Orders types by name. */
    public static final Comparator<PaymentInstrumentType> ordering = new Comparator<PaymentInstrumentType>()
    {
        @Override
        public int compare(PaymentInstrumentType lhs, PaymentInstrumentType rhs)
        {
            return lhs.name.compareTo(rhs.name);
        }
    };

    /** Gives a type's name. */
    public static final Function<PaymentInstrumentType, String> typeName = new Function<PaymentInstrumentType, String>()
    {
        @Override
        public String apply(PaymentInstrumentType type)
        {
            return type.name;
        }
    };

    public static final Parcelable.Creator<PaymentInstrumentType> CREATOR = new JsonParcelable.Creator<>(PaymentInstrumentType.class);
}
