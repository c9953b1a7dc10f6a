/*
 * Turns a login response into a LoginResult. It reads an optional UserProfile from "user", the
 * verified, success, risky, otpGenerated and mfaEnabled flags, and the session token. The error
 * fields come from errorInfo only when no token is present. At the end, a first credential whose
 * status is not ENABLED forces failure with code "401". Each field is read only when present and
 * not JSON null; otherwise the local defaults apply: false flags, an empty token and a null
 * profile.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class LoginResponseParser extends ResponseParser 
{

	@Override
	public final LoginResult parse(JsonObject responseJson) 
	{
        LoginResult result = new LoginResult();

        UserProfile user = null;
        // The profile is built only when "user" is an object; each of its five fields is copied
        // only when present and non-null.
        if (responseJson.has("user") && responseJson.get("user") != null && !(responseJson.get("user") instanceof JsonNull) && (responseJson.get("user") instanceof JsonObject)) 
        {
            JsonObject userJson = responseJson.get("user").getAsJsonObject();
            user = new UserProfile();

            if (userJson.has("firstName") && userJson.get("firstName") != null && !(userJson.get("firstName") instanceof JsonNull)) 
            {
                user.firstName = userJson.get("firstName").getAsString();
            }

            if (userJson.has("lastName") && userJson.get("lastName") != null && !(userJson.get("lastName") instanceof JsonNull)) 
            {
                user.lastName = userJson.get("lastName").getAsString();
            }

            if (userJson.has("email") && userJson.get("email") != null && !(userJson.get("email") instanceof JsonNull)) 
            {
            	user.email = userJson.get("email").getAsString();
            }

            if (userJson.has("userId") && userJson.get("userId") != null && !(userJson.get("userId") instanceof JsonNull)) 
            {
            	user.id = userJson.get("userId").getAsString();
            }

            if (userJson.has("phoneNumber") && userJson.get("phoneNumber") != null && !(userJson.get("phoneNumber") instanceof JsonNull)) 
            {
            	user.phoneNumber = userJson.get("phoneNumber").getAsString();
            }
        }

        if (responseJson.has("verified") && responseJson.get("verified") != null && !(responseJson.get("verified") instanceof JsonNull)) 
        {
        	result.verified = responseJson.get("verified").getAsBoolean();
        }

        String token= "";
        // A token takes precedence: when one is present, errorInfo is not read at all.
        if (responseJson.has("token") && responseJson.get("token") != null && !(responseJson.get("token") instanceof JsonNull)) 
        {
            token = responseJson.get("token").getAsString();
        }
        else if(responseJson.has("errorInfo") && (responseJson.get("errorInfo") instanceof JsonObject))
        {
          JsonObject error = responseJson.get("errorInfo").getAsJsonObject();
          // A missing errorId or errorDescription falls back to the result's current value, so the
          // assignments below leave that field unchanged.
          String errorCode = (error.has("errorId") && !(error.get("errorId") instanceof JsonNull)) ? error.get("errorId").getAsString() : result.errorCode;
          String errorMessage = (error.has("errorDescription") && !(error.get("errorDescription") instanceof JsonNull)) ? error.get("errorDescription").getAsString() : result.errorMessage; 
        	
          result.errorCode = errorCode;
         result.errorMessage = errorMessage;
        }

        boolean success = false;
        if (responseJson.has("isSuccess") && responseJson.get("isSuccess") != null && !(responseJson.get("isSuccess") instanceof JsonNull)) 
        {
       	 success = responseJson.get("isSuccess").getAsBoolean();
        } 

        boolean risky = false;
        if (responseJson.has("risky") && responseJson.get("risky") != null && !(responseJson.get("risky") instanceof JsonNull)) 
        {
       	 risky = responseJson.get("risky").getAsBoolean();
        }
        
        boolean optGenerated = false;
        if (responseJson.has("otpGenerated") && responseJson.get("otpGenerated") != null && !(responseJson.get("otpGenerated") instanceof JsonNull)) 
        {
       	 optGenerated = responseJson.get("otpGenerated").getAsBoolean();
        }        
       result.otpGenerated = optGenerated;

       result.userProfile = user;
       result.risky = risky;
       result.sessionToken = token;
       result.success = success;
       
       // An absent mfaEnabled counts as true, while a present JSON null counts as false.
       if (responseJson.has("mfaEnabled")) 
       {
       	 result.mfaEnabled = !(responseJson.get("mfaEnabled") instanceof JsonNull) && responseJson.get("mfaEnabled").getAsBoolean();
       } 
       else 
       {
      	 result.mfaEnabled = true;  
       }
       
       // Runs after success is set, so it can turn success false: isSuccess true with credentials
       // [{"credentialStatus":"LOCKED"}] ends with success false and errorCode "401".
       if (responseJson.has("credentials") && responseJson.get("credentials") != null && !(responseJson.get("credentials") instanceof JsonNull) && (responseJson.get("credentials") instanceof JsonArray)) 
       {
      	 //check for creditials status and go from there
      	 JsonObject credential = null;
      	 
      	 JsonArray array = responseJson.get("credentials").getAsJsonArray();
      	 
         if(array.size() > 0)
      	 { 
      		 credential = array.get(0).getAsJsonObject();
      	 }
      	 
      	if(credential != null && credential.has("credentialStatus"))
      	{
	       	if (!"ENABLED".equalsIgnoreCase(credential.get("credentialStatus").getAsString())) 
	       	{
	       		result.errorMessage = String.format("This account is locked/inactive. Please contact us on 13 00 00.", credential.get("credentialStatus").getAsString().toLowerCase());
	       		result.success = false;
	       		result.errorCode = "401";
	       	}
      	}
       }       

        return result;
	}
}
