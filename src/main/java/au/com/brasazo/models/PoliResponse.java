package au.com.brasazo.models;

/**
 * A started bank-transfer payment: the page the user completes it on, and its transaction id.
 */
public class PoliResponse
{
    public String transactionId;
    public String navigateToUrl;
}
