/*
 * Callback contract reporting an add-credential request's error or response.
 */
package unnamed;

public interface AddCredentialListener {
    void onAddCredentialError(int code, String message, String response);

    void onAddCredentialResponse(int code, String message, String response);
}
