/*
 * Mutable request body for starting an ad hoc payment, with an amount, a biller account number and
 * a mailbox content id set through the constructor and changeable through setters.
 */
package au.com.brasazo.models;

public class AdhocInitiatePaymentRequest {

    /**
     * Boxed Integer, so the amount may be null; no range or unit is checked here.
     */
    private Integer amount;
    private String billerAccountNumber;
    private String mailboxContentId;

    public AdhocInitiatePaymentRequest(Integer amount, String billerAccountNumber, String mailboxContentId) {
        this.amount = amount;
        this.billerAccountNumber = billerAccountNumber;
        this.mailboxContentId = mailboxContentId;
    }

    public Integer getAmount() {
        return amount;
    }
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * Gets billerAccountNumber
     **/
    public String getBillerAccountNumber() {
        return billerAccountNumber;
    }
    public void setBillerAccountNumber(String billerAccountNumber) {
        this.billerAccountNumber = billerAccountNumber;
    }

    /**
     * Gets mailboxContentId
     **/
    public String getMailboxContentId() {
        return mailboxContentId;
    }
    public void setMailboxContentId(String mailboxContentId) {
        this.mailboxContentId = mailboxContentId;
    }


}
