/*
 * Holds a payment amount together with its percentage surcharge and the amounts derived from them.
 */
package au.com.brasazo.models;

public class SurchargeResponse
{
    public float paymentAmount;
    public float surchargeAmount;
    public float totalAmount;
    public float surcharge;

    public SurchargeResponse(float paymentAmount, float surcharge)
    {
        this.paymentAmount = paymentAmount;
        this.surcharge = surcharge;
        // The surcharge is a percentage: a payment of 200 at 1.5 gives 3, so totalAmount is 203.
        surchargeAmount =  (surcharge * paymentAmount)/100;
        totalAmount = paymentAmount + surchargeAmount;
    }

    public SurchargeResponse()
    {

    }
}
