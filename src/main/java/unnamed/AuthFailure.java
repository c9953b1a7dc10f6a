package unnamed;

/**
 * Why a login failed, with what the login screen needs to go on to MFA: the login, the entered
 * username and password, and the credential and MFA event the server named.
 */
public final class AuthFailure {
    public final String errorCode;
    public final String message;
    public final String loginId;
    public final String userId;
    public final String username;
    public final String password;
    public final String credentialId;
    public final String credentialType;
    public final String mfaEventId;
    public final String riskCode;
    public boolean canContinueToMfa;

    public AuthFailure(String errorCode, String message, String loginId, String userId, String username, String password, String credentialId, String credentialType, String mfaEventId) {
        this(errorCode, message, loginId, userId, username, password, credentialId, credentialType, mfaEventId, null);
    }

    public AuthFailure(String errorCode, String message, String loginId, String userId, String username, String password, String credentialId, String credentialType, String mfaEventId, String riskCode) {
        this.errorCode = errorCode;
        this.message = message;
        this.loginId = loginId;
        this.userId = userId;
        this.username = username;
        this.password = password;
        this.credentialId = credentialId;
        this.credentialType = credentialType;
        this.mfaEventId = mfaEventId;
        this.riskCode = riskCode;
    }
}
