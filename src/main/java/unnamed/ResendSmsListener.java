/*
 * Callback pair for a resend-SMS request's error or response details.
 */
package unnamed;

public interface ResendSmsListener {
    void onResendSMSError(int code, String message, String response);

    void onResendSMSResponse(int code, String message, String response);
}
