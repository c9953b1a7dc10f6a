/*
 * Turns a credentials response into a LoginResult. It flags whether a credentials array and an
 * mfaEventId primitive are present and sets success from isSuccess. On failure it copies the error
 * fields from errorInfo, then overwrites them when the first credential's status is not ENABLED.
 * The success flag itself is never changed by the credential check.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class CredentialsResponseParser extends ResponseParser 
{

	@Override
	public final LoginResult parse(JsonObject responseJson) 
	{
        LoginResult result = new LoginResult();

		// credentials counts only when it is a JSON array, and mfaEventId only when it is a
		// primitive.
		boolean hasSending = responseJson.has("credentials") && responseJson.get("credentials") != null && !(responseJson.get("credentials") instanceof JsonNull) && (responseJson.get("credentials") instanceof JsonArray);
		boolean hasEventId = responseJson.has("mfaEventId") && responseJson.get("mfaEventId") != null && !(responseJson.get("mfaEventId") instanceof JsonNull) && (responseJson.get("mfaEventId") instanceof JsonPrimitive);
		
		result.hasCredentials = hasSending;
		result.hasMfaEventId = hasEventId;
		

        // A missing or JSON-null isSuccess counts as failure.
        if (responseJson.has("isSuccess") && responseJson.get("isSuccess") != null && !(responseJson.get("isSuccess") instanceof JsonNull)) 
        {
       	 result.success = responseJson.get("isSuccess").getAsBoolean();
        } 
        else 
        {
       	    result.success = false; 
        }

        if (result.success) 
        {
            // On success the same fixed code is used that an errorId of "0" maps to below.
            result.errorMessage = "No error.";
            result.errorCode = "MFA_RISKY_9999";
        } 
        else if (responseJson.has("errorInfo") && !(responseJson.get("errorInfo") instanceof JsonNull)) 
        {
            // errorInfo must be an object here, or getAsJsonObject throws. errorId and
            // errorDescription are each copied only when present and non-null, and otherwise keep
            // LoginResult's defaults.
            if(responseJson.getAsJsonObject("errorInfo").has("errorId") && !(responseJson.getAsJsonObject("errorInfo").get("errorId") instanceof JsonNull))
            {
	            if ("0".equals(responseJson.getAsJsonObject("errorInfo").get("errorId").getAsString()))
	            {
	                result.errorCode = "MFA_RISKY_9999";
	            }
	            else
	            {
	                result.errorCode = responseJson.getAsJsonObject("errorInfo").get("errorId").getAsString();
	            }
            }

            if(responseJson.getAsJsonObject("errorInfo").has("errorDescription") && !(responseJson.getAsJsonObject("errorInfo").get("errorDescription") instanceof JsonNull))
            {	
            	result.errorMessage = responseJson.getAsJsonObject("errorInfo").get("errorDescription").getAsString();
            }
        }


        // This check runs whatever isSuccess was, so a successful response with a disabled
        // credential gets error fields while success stays true.
        if (responseJson.has("credentials") && responseJson.get("credentials") != null && !(responseJson.get("credentials") instanceof JsonNull) && (responseJson.get("credentials") instanceof JsonArray)) 
        {
       	 //check for creditials status and go from there
       	 JsonObject credential = null;
       	 
       	 JsonArray array = responseJson.get("credentials").getAsJsonArray();
       	 
         // Only the first credential is examined; an empty array leaves the result unchanged.
         if(array.size() > 0)
       	 { 
       		 credential = array.get(0).getAsJsonObject();
       	 }
       	 
       	if(credential != null && credential.has("credentialStatus"))
       	{
	       	// The comparison ignores case, so "enabled" passes; a status such as "LOCKED" appears
	       	// lowercased in the message.
	       	if (!"ENABLED".equalsIgnoreCase(credential.get("credentialStatus").getAsString())) 
	       	{
	       		result.errorMessage = String.format("We're sorry, but your account status is %s. Please call 13 00 00 for assistance.", credential.get("credentialStatus").getAsString().toLowerCase());
	       	 	result.errorCode = "Too many attempts";
	       	}
       	}
        } 

        return result;
	}
}
