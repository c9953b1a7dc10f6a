/*
 * The two payment kinds: credit card and bank account.
 */
package unnamed;

public enum PaymentType {
    CREDIT_CARD, BANK_ACCOUNT;
}
