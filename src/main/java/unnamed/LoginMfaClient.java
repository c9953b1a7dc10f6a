/*
 * Builds the login and MFA requests as URLs or JSON bodies and sends them through ApiClient,
 * returning the requester unchanged. These cover login, OTP sending and checking, credential
 * registration and deletion, mobile number registration and confirmation, and the activation code.
 * The boolean passed to executeRequest is false for login, sendRequestFull and the public OTP
 * paths chosen when a loginIdentifier is given, and true for the rest. User-scoped URLs take the
 * user id from AuthManager, except sendRequestFull, which takes it as an argument. Responses go to
 * the caller's SuccessCallback without being read here.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.Gson;

import com.google.inject.Inject;

public class LoginMfaClient implements LoginMfaApi 
{

	@Inject ApiClient apiClient;
	
	@Inject ConfigStore config;
	
	@Inject AuthManager authManager;
	
	@Override
	public Object getResource(Object requester, String type, SuccessCallback callback)
	{
		
		 return null;		
	}
		
	@Override
	public Object deleteSmsCredential(Object requester, String credentialId, SuccessCallback callback)
	{
		String userId = this.authManager.getUserId();
        // With user id "u1" and credentialId "c9" this is
        // "/services/rest/common/mfa/user/u1/credential/c9?credentialType=SMS_OTP".
        String url = String.format("/services/rest/common/mfa/user/%s/credential/%s?credentialType=SMS_OTP", userId, credentialId);

   		this.apiClient.executeDelete(
                requester,
                this.config.getApiUrl(),
                url,
                callback);
   		
   		return requester;
	}
		
	public Object login(Object requester, String userName, String password, SuccessCallback callback)
	{
		
		this.config.getDomain();
		Gson mapper = new Gson();
		JsonObject jobj = new JsonObject();
		String url = "/login";
		
       // Initialise subobjects
		JsonObject loginInfoObj = new JsonObject();
		 
		loginInfoObj.addProperty("userName", userName);	
		loginInfoObj.addProperty("password", password);

		// The body is {"loginInfo":{"userName":…,"password":…},"riskData":{"userAgent":…}}, where
		// userAgent is a fixed value.
		JsonObject riskDataObj = new JsonObject();
        String userAgent = "APDM/";
		riskDataObj.addProperty("userAgent", userAgent);
		 
		jobj.add("loginInfo", loginInfoObj);	
		jobj.add("riskData", riskDataObj);
       
        String stringItem = mapper.toJson(jobj);
  		this.apiClient.executeRequest(
                requester,
                this.config.getApiUrl(),
                url,
                stringItem,
                false,
                callback);
   		
   		return requester;
	}
	
	public Object sendRequestFull(Object requester, String credentialId, String credentialType, 
          String loginIdentifier, String userId, SuccessCallback callback)
	{
		
		this.config.getDomain();
		Gson mapper = new Gson();
		JsonObject jobj = new JsonObject();
		// Uses the public credential path with the caller's userId. sendUpdateSimple posts a
		// similar body to the common path, using AuthManager's user id and the flag true.
		String url = String.format("/services/rest/public/mfa/user/%s/credential", userId);
		
		
		
		jobj.addProperty("credentialId", credentialId);	
		jobj.addProperty("credentialType", credentialType);
		jobj.addProperty("loginIdentifier", loginIdentifier);
		
		
		String stringItem = mapper.toJson(jobj);
		
  		this.apiClient.executeRequest(
                requester,
                this.config.getApiUrl(),
                url,
                stringItem,
                false,
                callback);
   		
   		return requester;
	}
	
    public Object authenticateOtp(Object requester, String loginIdentifier, String mfaEventId, String otp, SuccessCallback callback)
    {
    	
	    String url = "/services/rest/common/mfa/validateOTP";
		Boolean security = true;
        
		Gson mapper = new Gson();
		
		JsonObject jobj = new JsonObject();
		
        String loginme = "loginIdentifier";
        String mfaevent= "mfaEventId";
        String optname = "otp";
      
		// The otp is always sent. Without a loginIdentifier the call goes to validateOTP with the
		// flag true; with one it goes to /authenticateOtp with false.
		jobj.addProperty(optname, otp);
		
		if(!StringUtils.isEmpty(loginIdentifier))
		{
			jobj.addProperty(loginme, loginIdentifier);
		    url = "/authenticateOtp";
		    security = false;
		}
		
		// mfaEventId is added only when non-empty. Example: loginIdentifier "", mfaEventId "e1"
		// and otp "123456" send {"otp":"123456","mfaEventId":"e1"} to validateOTP.
		if(!StringUtils.isEmpty(mfaEventId))
		{
			jobj.addProperty(mfaevent, mfaEventId);
		}
		
		String stringItem = mapper.toJson(jobj);
		
        this.apiClient.executeRequest(
                requester,
                this.config.getApiUrl(),
                url,
                stringItem,
                security,
                callback);
        
        return requester;
    }
    
    
    public Object fetchActivationCode(Object requester, SuccessCallback callback)
    {
        // A GET with no body and the flag true.
        this.apiClient.executeFlaggedGet(
                requester,
                this.config.getApiUrl(),
                "/services/rest/common/mfa/getActivationCode",
                true,
                callback);
       return requester;	
    }
    
    public final Object registerMobileNumber(Object requester, String number, SuccessCallback callback)
    {
       String userId = this.authManager.getUserId();
       // With user id "u1" the body {"phone":number} goes to "/consumers/u1/mobile" with the flag
       // true.
       String url = String.format("/consumers/%s/mobile", userId);
       
       Gson mapper = new Gson();
		
	   JsonObject jobj = new JsonObject();
		
       String phoneMe = "phone";
    
       jobj.addProperty(phoneMe, number);
       
       String stringItem = mapper.toJson(jobj);
       
       this.apiClient.executeRequest(
                 requester,
                 this.config.getApiUrl(),
                 url,
                 stringItem,
                 true,
                 callback);
       
       return requester;      	
    }
    
	public final Object confirmMobileNumber(Object requester, String id, String number, SuccessCallback callback)
    {	
		 String userId = this.authManager.getUserId();
         // id selects the mobile entry, so id "m2" gives "/consumers/u1/mobile/m2".
         String url = String.format("/consumers/%s/mobile/%s", userId,id);
         
         		
		 Gson mapper = new Gson();
		
	     JsonObject jobj = new JsonObject();
		
         String otp = "otp";
    
         // The number argument is sent as the otp value, and the body is passed to executePut
         // along with the URL.
         jobj.addProperty(otp, number);
         
         String stringItem = mapper.toJson(jobj);
		
		 this.apiClient.executePut(
                 requester,
                 this.config.getApiUrl(),
                 url,
                 stringItem,
                 callback);
		 
		 return requester;      	
    }
	
	public Object generateOtp(Object requester, String credentialId, String credentialType, String loginIdentifier, SuccessCallback callback)
	{
        String url = "/services/rest/common/mfa/sendOTP";
		
		Boolean security = true;
        
		Gson mapper = new Gson();
		
		JsonObject jobj = new JsonObject();
		
        String username = "loginIdentifier";
           
		// credentialId and credentialType are always sent; loginIdentifier is added only on the
		// public path.
		jobj.addProperty("credentialId", credentialId);
		jobj.addProperty("credentialType", credentialType);
	
    	// Same switch as authenticateOtp: a non-empty loginIdentifier moves the call to the public
    	// generateOtp path with the flag false. Otherwise sendOTP is used with true.
    	if(!StringUtils.isEmpty(loginIdentifier))
		{
			jobj.addProperty(username, loginIdentifier);
		    url = "/services/rest/public/mfa/generateOtp";
		    security = false;
		}
		
		String stringItem = mapper.toJson(jobj);
		
        this.apiClient.executeRequest(
                requester,
                this.config.getApiUrl(),
                url,
                stringItem,
                security,
                callback);
        
        return requester;
	}
	
	public final Object sendUpdateSimple(Object requester, String credentialId, String credentialType, SuccessCallback callback)
	{
		String userId = this.authManager.getUserId();
        String url = String.format("/services/rest/common/mfa/user/%s/credential", userId);
            
		
		Gson mapper = new Gson();
		
		JsonObject jobj = new JsonObject();
           
		jobj.addProperty("credentialId", credentialId);
		jobj.addProperty("credentialType", credentialType);
	
		
		String stringItem = mapper.toJson(jobj);
		
        this.apiClient.executeRequest(
                requester,
                this.config.getApiUrl(),
                url,
                stringItem,
                true,
                callback);
        
        return requester;
	}
	
}
