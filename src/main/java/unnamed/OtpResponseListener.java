/*
 * Callback pair for an OTP request's error or response, with code, message and body.
 */
package unnamed;

public interface OtpResponseListener {
    void onError(int code, String message, String response);

    void onResponse(int code, String message, String response);
}
