package unnamed;

import au.com.brasazo.models.UserProfile;

/**
 * What a ResponseParser read from a login reply. success means the user is logged in.
 */
public final class LoginResult {
    public boolean success;
    public String sessionToken;
    public UserProfile userProfile;
    public String errorCode;
    public String errorMessage;
    public boolean verified;
    public boolean otpGenerated;
    public boolean risky;
    public boolean mfaEnabled;
    public String riskCode;
    public boolean hasCredentials;
    public boolean hasMfaEventId;
}
