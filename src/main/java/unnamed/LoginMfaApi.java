/*
 * Declares the login and multi-factor steps: username and password login, one-time password
 * generation and checking, and registering, confirming or deleting a mobile number or SMS
 * credential. Every result arrives as raw status, message and body through a SuccessCallback.
 */
package unnamed;

public interface LoginMfaApi {
    Object fetchActivationCode(final Object reference, final SuccessCallback listener);

    Object getResource(final Object reference, final String loginToken, final SuccessCallback listener);

    Object sendRequestFull(final Object reference, final String credentialId, final String credentialType, final String loginIdentifier, final String userId, final SuccessCallback successCallback);

    /**
     * Takes the same loginIdentifier as generateOtp and sendRequestFull, plus an mfaEventId and
     * the otp itself.
     */
    Object authenticateOtp(final Object reference, final String loginIdentifier, final String mfaEventId, final String otp, final SuccessCallback successCallback);

    Object login(final Object reference, final String userName, final String password, final SuccessCallback successCallback);

    Object generateOtp(final Object reference, final String credentialId, final String credentialType, final String loginIdentifier, final SuccessCallback listener);

    Object sendUpdateSimple(final Object reference, final String credentialId, final String credentialType, final SuccessCallback listener);

    Object deleteSmsCredential(final Object reference, final String credentialId, final SuccessCallback successCallback);

    Object confirmMobileNumber(final Object reference, final String mobileNumber, final String otp, final SuccessCallback successCallback);

    Object registerMobileNumber(final Object reference, final String mobileNumber, final SuccessCallback listener);
}
