package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

import unnamed.StringUtils;

/**
 * A bill in the mailbox, as the documents service sends it. Amounts in contentValues are dollar
 * strings such as "499.00"; an early-bird bill carries a lower "DiscountAmountDue" payable up to
 * its due date. A multi-option bill lets the user pay one of several paymentOptions.
 */
public class Bill extends JsonParcelable
{
    public String contentId;
    public String contentType;
    public String title;
    public String brandId;
    public String brandName;
    public String serviceName;
    public String jobTypeId;
    public String mimeType;
    public String paymentStatus;
    public String dateCreated;
    public String dateDue;
    public boolean payable;
    public boolean userUpload;
    public boolean isPersonalStorage;
    public boolean isSuperseded;
    public boolean isPostBillPayInsert;
    public Map<String, BrandInfo.BrandLogo> logoUrls;
    public List<BillContentValue> contentValues;
    public List<PaymentOption> paymentOptions;
    public List<PaymentRuleInformation> paymentRulesInformation;
    public List<BillScheduledPayment> scheduledPayments;
    public List<BillPayment> payments;
    public List<BillComment> comments;
    public List<BillLink> links;
    public List<BillInserts> inserts;
    public List<Bill> supersededDocs;

    /** The index in paymentOptions of the option the user picked, or -1; kept through a Parcel. */
    private int selectedOption = -1;

    public static Bill fromJson(String json)
    {
        return GSON.fromJson(json, Bill.class);
    }

    public String getTitle()
    {
        return title;
    }

    /** The value of the named content value, or null when the bill has none. */
    public String getContentValue(String name)
    {
        return contentValue(contentValues, name);
    }

    /** The value of the named content value among these, or null. */
    static String contentValue(List<BillContentValue> values, String name)
    {
        if (values != null)
        {
            for (BillContentValue value : values)
            {
                if (name.equals(value.name))
                {
                    return value.value;
                }
            }
        }
        return null;
    }

    public boolean hasContentValue(String name)
    {
        return getContentValue(name) != null;
    }

    /** dateDue, or else the "DueDate" content value; null when neither is there. */
    public DateTime getDueDate()
    {
        return parse(dateDue != null ? dateDue : getContentValue("DueDate"));
    }

    public DateTime getReceivedDate()
    {
        return parse(dateCreated);
    }

    public boolean isOverdue()
    {
        DateTime dueDate = getDueDate();
        return dueDate != null && DateTime.now().isAfter(dueDate);
    }

    public boolean isScheduled()
    {
        return scheduledPayments != null && !scheduledPayments.isEmpty();
    }

    public boolean isMultiOptionBill()
    {
        return paymentOptions != null && paymentOptions.size() > 1;
    }

    /** True when the bill offers a discounted amount below its total for paying by the due date. */
    public boolean isEarlyBirdPayment()
    {
        String discount = getDiscountAmountPayable();
        return discount != null && toCents(discount) < toCents(getContentValue("TotalAmount"));
    }

    public String getDiscountAmountPayable()
    {
        return getContentValue("DiscountAmountDue");
    }

    public String getMinimumAmountDue()
    {
        return getContentValue("MinimumAmountDue");
    }

    /** The full amount due: the applicable option's on a multi-option bill, else "TotalAmount". */
    public String getAmountPayable()
    {
        return isMultiOptionBill() ? getApplicablePaymentOption().getFormatedAmountString() : getContentValue("TotalAmount");
    }

    /** The amount due after the due date when afterDueDate, else the amount due up to it. */
    public String getAmountPayable(boolean afterDueDate)
    {
        return !afterDueDate && isEarlyBirdPayment() ? getDiscountAmountPayable() : getAmountPayable();
    }

    public int getAmountPayableInCents()
    {
        return toCents(getAmountPayable());
    }

    /** The lowest amount that pays the bill on the given date: the discount up to the due date. */
    public String getLowestAmountPayable(DateTime date)
    {
        DateTime dueDate = getDueDate();
        return getAmountPayable(date != null && dueDate != null && date.isAfter(dueDate));
    }

    /** As getLowestAmountPayable, but a credit (a negative amount) gives "0.00". */
    public String getLowestAmountPayableWithoutNegetiveValues(DateTime date)
    {
        String amount = getLowestAmountPayable(date);
        return amount != null && amount.trim().startsWith("-") ? "0.00" : amount;
    }

    public int getLowestAmountPayableInCents(DateTime date)
    {
        return toCents(getLowestAmountPayable(date));
    }

    public PaymentOption getSelectedPaymentOption()
    {
        return selectedOption >= 0 ? paymentOptions.get(selectedOption) : null;
    }

    /** Selects one of this bill's own payment options; any other clears the choice. */
    public void setSelectedPaymentOption(PaymentOption option)
    {
        selectedOption = paymentOptions == null ? -1 : paymentOptions.indexOf(option);
    }

    /** Selects the payment option whose account number is the given one; others leave it as is. */
    public void setSelectedPaymentOptionByBillerAccount(String accountNumber)
    {
        if (paymentOptions != null)
        {
            for (PaymentOption option : paymentOptions)
            {
                if (option.accountNumber != null && option.accountNumber.equals(accountNumber))
                {
                    setSelectedPaymentOption(option);
                }
            }
        }
    }

    /** The selected option, else the first one; null for a bill without options. */
    public PaymentOption getApplicablePaymentOption()
    {
        PaymentOption selected = getSelectedPaymentOption();
        return selected != null || paymentOptions == null || paymentOptions.isEmpty() ? selected : paymentOptions.get(0);
    }

    public PaymentOption getPaymentOptionWithMinimumAmount()
    {
        PaymentOption lowest = null;
        for (PaymentOption option : paymentOptions)
        {
            if (lowest == null || option.totalAmount < lowest.totalAmount)
            {
                lowest = option;
            }
        }
        return lowest;
    }

    private static DateTime parse(String date)
    {
        return date == null ? null : DateTime.parse(date);
    }

    /** "12.34" gives 1234; a missing or empty amount gives 0. */
    private static int toCents(String amount)
    {
        return StringUtils.isBlank(amount) ? 0 : (int) Math.round(Double.parseDouble(amount.trim()) * 100);
    }

    public static final Parcelable.Creator<Bill> CREATOR = new JsonParcelable.Creator<>(Bill.class);

    /** One named value read off the bill, such as "AccountNumber" or "TotalAmount". */
    public static class BillContentValue
    {
        public String name;
        public String value;
    }

    /** One way to pay a multi-option bill: an account number with its own total in dollars. */
    public static class PaymentOption
    {
        public String accountNumber;
        public String optionDescription;
        public double totalAmount;

        /** The total with two decimals, such as "12.50". */
        public String getFormatedAmountString()
        {
            return String.format(Locale.US, "%.2f", totalAmount);
        }

        public String getFormatedAmountStringWithCurrencySymbol()
        {
            return "$" + getFormatedAmountString();
        }
    }

    public static class PaymentRuleInformation
    {
        public String description;
    }

    /** A payment set for a later date; BillsClient reads these by hand from their own request. */
    public static class BillScheduledPayment
    {
        public String documentId;
        public String paymentScheduleId;
        public int amount;
        public String status;
        public String billerAccountNumber;
        public String paymentInstrumentId;
        public String scheduledType;
        public String scheduledDate;
    }

    public static class BillComment
    {
        public String id;
        public String comment;
    }

    public static class BillLink
    {
        public String title;
        public String url;
    }

    public static class BillInserts
    {
        public String name;
        public String url;
    }
}
