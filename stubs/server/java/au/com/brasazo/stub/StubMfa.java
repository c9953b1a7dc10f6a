package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * The second factor by SMS: a user whose sign-in needs it gets an MFA token instead of a session; the
 * token registers a mobile number (when the user has none), has a code sent to the number, and is
 * exchanged for a login token once the code sent last comes back, and that for a session. The codes
 * sent are kept in the data's "smsSent" list, the pending tokens in "mfaTokens".
 */
public class StubMfa implements StubArea
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private final MailboxStubServer server;

    public StubMfa(MailboxStubServer server)
    {
        this.server = server;
    }

    /**
     * The sign-in answer for a user with the second factor: register a mobile number first, or ask
     * for a code to be sent to the profile's number; the challenge itself sends none.
     */
    static JsonObject challenge(MailboxStubServer server, JsonObject user)
    {
        String token = UUID.randomUUID().toString();
        JsonObject pending = new JsonObject();
        pending.add("userId", user.get("userId"));
        pending.addProperty("mfaEventId", UUID.randomUUID().toString());
        tokens(server).add(token, pending);
        JsonObject answer = new JsonObject();
        answer.addProperty("mfaToken", token);
        answer.add("userId", user.get("userId"));
        answer.addProperty("mfaEnabled", true);
        if (!user.has("phoneNumber"))
        {
            answer.addProperty("isSuccess", false);
            answer.add("errorInfo", StubCall.error("MFA_ERR_0007", "Please register a mobile number for your security codes.").get("errorInfo"));
            return answer;
        }
        pending.addProperty("mobile", user.get("phoneNumber").getAsString().replace("+", ""));
        answer.addProperty("isSuccess", true);
        answer.addProperty("risky", true);
        answer.add("credentials", credentials(pending));
        answer.add("mfaEventId", pending.get("mfaEventId"));
        return answer;
    }

    /** The code sent last to the number, or null. */
    public static String lastCode(MailboxStubServer server, String number)
    {
        synchronized (server)
        {
            String code = null;
            for (JsonElement sms : sent(server))
            {
                if (sms.getAsJsonObject().get("to").getAsString().equals(number))
                {
                    code = sms.getAsJsonObject().get("code").getAsString();
                }
            }
            return code;
        }
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        String mfa = call.path.replaceFirst("^/consumers/[^/]+/mfa/public/", "");
        if (call.is("POST", "/consumers/mobile-login/session"))
        {
            session(call);
        }
        else if (call.method.equals("POST") && !mfa.equals(call.path))
        {
            JsonObject request = call.json();
            JsonElement pending = tokens(server).get(request.get("mfaToken").getAsString());
            if (pending == null || !call.path.startsWith("/consumers/" + pending.getAsJsonObject().get("userId").getAsString() + "/"))
            {
                call.send(401, StubCall.error("MFA_ERR_0401", "Your security check has expired. Please log in again."));
            }
            else if (mfa.equals("credentials"))
            {
                pending.getAsJsonObject().add("mobile", request.get("credentialId"));
                sendCode(server, pending.getAsJsonObject());
                JsonObject answer = new JsonObject();
                answer.add("credentials", credentials(pending.getAsJsonObject()));
                answer.add("mfaEventId", pending.getAsJsonObject().get("mfaEventId"));
                call.send(200, answer);
            }
            else if (mfa.equals("generateOtp"))
            {
                sendCode(server, pending.getAsJsonObject());
                JsonObject answer = new JsonObject();
                answer.addProperty("isSuccess", true);
                answer.addProperty("otpGenerated", true);
                call.send(200, answer);
            }
            else if (mfa.equals("authenticateOtp"))
            {
                call.send(200, authenticate(pending.getAsJsonObject(), request.get("otp").getAsString()));
            }
        }
    }

    /** Right code: the number becomes the profile's (if it was being registered) and a login token is given. */
    private JsonObject authenticate(JsonObject pending, String otp)
    {
        JsonObject answer = new JsonObject();
        if (!pending.has("code") || !otp.equals(pending.get("code").getAsString()))
        {
            answer.addProperty("isSuccess", false);
            answer.add("errorInfo", StubCall.error("MFA_ERR_0012", "The verification code you entered is incorrect.").get("errorInfo"));
            return answer;
        }
        server.user(pending.get("userId").getAsString()).addProperty("phoneNumber", "+" + pending.get("mobile").getAsString());
        String loginToken = UUID.randomUUID().toString();
        pending.addProperty("loginToken", loginToken);
        answer.addProperty("isSuccess", true);
        answer.addProperty("loginToken", loginToken);
        return answer;
    }

    /** Exchanges the login token of a passed second factor for a session. */
    private void session(StubCall call) throws IOException
    {
        String loginToken = call.json().get("loginToken").getAsString();
        for (String token : tokens(server).keySet())
        {
            JsonObject pending = tokens(server).getAsJsonObject(token);
            if (pending.has("loginToken") && pending.get("loginToken").getAsString().equals(loginToken))
            {
                tokens(server).remove(token);
                call.send(200, server.signedIn(server.user(pending.get("userId").getAsString())));
                return;
            }
        }
        call.send(401, StubCall.error("MFA_ERR_0401", "Your security check has expired. Please log in again."));
    }

    private static void sendCode(MailboxStubServer server, JsonObject pending)
    {
        pending.addProperty("code", text(server, pending.get("mobile")));
    }

    /** Sends a new code by SMS to the number, kept in the shared "smsSent" list, and returns it. */
    static String text(MailboxStubServer server, JsonElement number)
    {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject sms = new JsonObject();
        sms.add("to", number);
        sms.addProperty("code", code);
        sent(server).add(sms);
        return code;
    }

    private static JsonArray credentials(JsonObject pending)
    {
        JsonObject credential = new JsonObject();
        credential.add("credentialId", pending.get("mobile"));
        credential.addProperty("credentialType", "SMS_OTP");
        credential.addProperty("credentialStatus", "ENABLED");
        JsonArray credentials = new JsonArray();
        credentials.add(credential);
        return credentials;
    }

    private static JsonObject tokens(MailboxStubServer server)
    {
        return server.data.getAsJsonObject("mfaTokens");
    }

    private static JsonArray sent(MailboxStubServer server)
    {
        return server.data.getAsJsonArray("smsSent");
    }
}
