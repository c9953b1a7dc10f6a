/*
 * Mutable holder for the payments app URL and token returned when an ad hoc payment is started;
 * both arrive through the constructor and can be replaced through setters.
 */
package au.com.brasazo.models;

public class AdhocInitiatePaymentResponse {

    private String paymentsAppUrl;
    private String token;

    public AdhocInitiatePaymentResponse(String paymentsAppUrl, String token) {
        this.paymentsAppUrl = paymentsAppUrl;
        this.token = token;
    }

    public String getPaymentsAppUrl() {
        return paymentsAppUrl;
    }
    public void setPaymentsAppUrl(String paymentsAppUrl) {
        this.paymentsAppUrl = paymentsAppUrl;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

}
