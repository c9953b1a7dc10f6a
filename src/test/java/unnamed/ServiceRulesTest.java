/*
 * Checks three pieces directly, without the stub server: LoginResponseParser on hand-written JSON,
 * ServiceConfigCallback given a body as if its request had succeeded, and ApiClient given a URL
 * with no host. Objects come from the application's RoboGuice injector. Results are caught in
 * one-element arrays because the anonymous callbacks can only write through effectively final
 * locals.
 */
package unnamed;

import au.com.brasazo.models.ServiceConfiguration;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that signing in and the start rest on: how a login reply and the service configuration
 * are read, and what the API client does with a URL it can't use.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest
{
    private static LoginResult parseLogin(String json)
    {
        // getAsJsonObject throws if the text is not a JSON object, so each case must be one.
        return new LoginResponseParser().parse(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void loginReplyRules()
    {
        LoginResult ok = parseLogin("{\"isSuccess\":true,\"token\":\"t1\",\"user\":{\"userId\":\"u1\",\"firstName\":\"Jane\"},\"credentials\":[{\"credentialStatus\":\"enabled\"}]}");
        assertTrue(ok.success);
        assertEquals("t1", ok.sessionToken);
        assertEquals("u1", ok.userProfile.id);
        // a missing mfaEnabled counts as enabled, an explicit null as disabled
        assertTrue(ok.mfaEnabled);
        assertFalse(parseLogin("{\"isSuccess\":true,\"token\":\"t1\",\"mfaEnabled\":null}").mfaEnabled);

        // A credential with status LOCKED overrules isSuccess true: the result fails with code
        // "401".
        LoginResult locked = parseLogin("{\"isSuccess\":true,\"token\":\"t1\",\"credentials\":[{\"credentialStatus\":\"LOCKED\"}]}");
        assertFalse(locked.success);
        assertEquals("401", locked.errorCode);
        assertTrue(locked.errorMessage.startsWith("This account is locked"));

        LoginResult refused = parseLogin("{\"isSuccess\":false,\"errorInfo\":{\"errorId\":\"EC_A_0013\",\"errorDescription\":\"no\"}}");
        assertFalse(refused.success);
        assertEquals("EC_A_0013", refused.errorCode);
        // With no token in the reply, the session token is an empty string, not null.
        assertEquals("", refused.sessionToken);
    }

    @Test
    public void configurationVersionMustBeAWholeNumber()
    {
        ServiceConfigManager manager = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServiceConfigManager.class);
        ServiceConfiguration[] received = new ServiceConfiguration[1];
        ServiceConfigListener listener = new ServiceConfigListener()
        {
            @Override
            public void onReceieveServiceConfiguration(ServiceConfiguration config)
            {
                received[0] = config;
            }

            @Override
            public void onFailedServiceConfig(int code, String message)
            {
            }
        };
        // The string "12" is read as the whole number 12, and vollyUrl becomes the API URL in
        // manager.config.
        new ServiceConfigCallback(manager, listener).onSuccess(200, "OK", "{\"vollyUrl\":\"http://h\",\"minClientVersions\":{\"android\":\"12\"}}");
        assertEquals(12, received[0].minClientVersion);
        assertEquals("http://h", manager.config.getApiUrl());
        // "3.1" is not a whole number, so minClientVersion falls back to 0 and the listener still
        // receives the configuration; this body also has no vollyUrl.
        new ServiceConfigCallback(manager, listener).onSuccess(200, "OK", "{\"minClientVersions\":{\"android\":\"3.1\"}}");
        assertEquals(0, received[0].minClientVersion);
        // The manager keeps the last configuration it passed to the listener.
        assertEquals(received[0], manager.getServiceConfiguration());
    }

    @Test
    public void relativeUrlIsRefusedWithoutARequest()
    {
        ApiClient client = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ApiClient.class);
        // Starting at -1 tells an onError call with code 0 apart from no call at all.
        int[] status = {-1};
        client.executeFlaggedGet(this, null, "/config/system", false, new SuccessCallback()
        {
            @Override
            public void onSuccess(int code, String message, String body)
            {
            }

            @Override
            public void onError(int code, String message, String body)
            {
                status[0] = code;
            }
        });
        // Read right after the call, with no waiting, so the refusal must reach onError before
        // executeFlaggedGet returns.
        assertEquals(0, status[0]);
    }
}
