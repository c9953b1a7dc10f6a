package au.com.brasazo.models;

/**
 * A bank-transfer payment's transaction; the amount is in cents.
 */
public class PoliTransactionResponse
{
    public String receiptNumber;
    public String transactionDate;
    public String paymentAmount;
    public String transactionStatus;
}
