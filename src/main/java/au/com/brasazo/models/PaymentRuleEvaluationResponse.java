package au.com.brasazo.models;

import java.util.List;

/**
 * Whether a payment passes the biller's rules; when not, the codes of the rules it breaks.
 */
public class PaymentRuleEvaluationResponse
{
    public boolean isSuccess;
    public PaymentRuleErrorCodes paymentRuleErrorCodes;

    public static class PaymentRuleErrorCodes
    {
        public List<PaymentRuleErrorCode> paymentRuleErrorCode;
    }

    public static class PaymentRuleErrorCode
    {
        public String errorCode;
        public String errorMsg;
    }
}
