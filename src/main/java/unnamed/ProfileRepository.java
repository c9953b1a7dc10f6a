/*
 * Supplies a fixed user profile and a fixed list of providers built from embedded JSON, each
 * behind an optional next ProviderApi. The fetch and transfer methods ask next first and return
 * its non-null result without touching local data; otherwise they answer from the static fields.
 * Both static values are built once when the class loads, and because they are public and static
 * they are shared by every instance and by any code that changes them. The create and update
 * methods consult neither next nor the callback.
 */
package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Singleton
public class ProfileRepository implements ProviderApi {
    /**
     * Parsed once by Gson at class load from the embedded text; fetchProfile hands out this same
     * object, so edits made to it show in every later fetchProfile.
     */
    public static UserProfile profile = new Gson().fromJson("{\"id\":\"EE7ED910-B8E6-431F-8BAB-C350D3360A5F\",\"userName\":\"demouser220\",\"firstName\":\"OldFirstName\",\"lastName\":\"OldLastName\",\"email\":\"old@mail.example\",\"phoneNumber\":\"+61491570156\",\"helpAndSupportTermsAccepted\":false,\"shareWithProvider\":true,\"addresses\":[{\"primary\":true,\"addressId\":\"iBMyr2YnRlG_Qy59mxX7og\",\"addressLine1\":\"101 COLLINS ST With A Very Long String Here\",\"addressLine2\":\"A\",\"city\":\"MELBOURNE\",\"postalCode\":\"3000\",\"state\":{\"id\":\"58\",\"name\":\"VIC\"},\"country\":{\"id\":\"3\",\"name\":\"Australia\"}}],\"lastLoginDate\":\"2014-03-20T14:18:05+11:00\"}", UserProfile.class);
    /**
     * Holds five consumerConnections entries, so providers ends up with five elements in the same
     * order.
     */
    public static String connectionsJson = "{\"consumerConnections\":[{\"brand\":{\"id\":\"B5E6FB68-054E-48C6-B1AC-CAF278EFD483\",\"name\":\"Example Telecom\"},\"brandProduct\":{\"id\":\"DE7044B1-B103-4FD0-A505-C87AB5E52859\",\"name\":\"Billing Service\",\"outOfChannelUnsubscription\":false},\"connections\":[{\"currentStatus\":\"Connected\",\"connectionId\":\"0O_4tFVVQlmZ0AINf30aRw\",\"preferenceId\":\"1\",\"preferenceType\":\"Digital\"}]},{\"brand\":{\"id\":\"E4412ED0-1B4E-4437-A17F-3E5905243D94\",\"name\":\"Example Post\"},\"brandProduct\":{\"id\":\"5C26323D-414E-4EF0-A5E2-AEA6CB102278\",\"name\":\"Employee Services\",\"outOfChannelUnsubscription\":false},\"connections\":[{\"currentStatus\":\"Rejected\",\"connectionId\":\"J6D1gv1xTQ6j-bD9yIRtpA\",\"nickName\":\"Employee Services\",\"preferenceId\":\"1\",\"preferenceType\":\"Digital\",\"rejectionReason\":\"We are unable to verify the details you provided. Please contact Customer Operations at 1300 000 000. Your subscription request ID is J6D1gv1xTQ6j-bD9yIRtpA\"}]},{\"brand\":{\"id\":\"E318FD53-9A57-4978-87F6-613B812456A7\",\"name\":\"Example Water\"},\"brandProduct\":{\"id\":\"3A198A8B-3030-4EAA-ADD3-48C953DE466A\",\"name\":\"Water\",\"outOfChannelUnsubscription\":false},\"connections\":[{\"currentStatus\":\"Connected\",\"connectionId\":\"Y-Jh269mTdWLb0faApFT-w\",\"nickName\":\"Water\",\"preferenceId\":\"1\",\"preferenceType\":\"Digital\"}]},{\"brand\":{\"id\":\"E4412ED0-1B4E-4437-A17F-3E5905243D94\",\"name\":\"Example Post\"},\"brandProduct\":{\"id\":\"C66420D1-2F34-466E-AE89-D119B5DAACD2\",\"name\":\"Employee Communications\",\"outOfChannelUnsubscription\":false},\"connections\":[{\"currentStatus\":\"Rejected\",\"connectionId\":\"n6XxbRO2ShqYpnT6D5pwXw\",\"nickName\":\"Employee Communications\",\"preferenceId\":\"1\",\"preferenceType\":\"Digital\",\"rejectionReason\":\"We are unable to verify the details you provided. Please contact Customer Operations at 1300 000 000. Your subscription request ID is n6XxbRO2ShqYpnT6D5pwXw\"}]},{\"brand\":{\"id\":\"13E512D5-CAEA-4BE1-8629-A23F83C0CD63\",\"name\":\"AAOutOfChannel1Brand\"},\"connections\":[{\"nickName\":\"AAOutOfChannel1Service1\",\"connectionId\":\"SGgESR64QNuWvhifRTSnxg\",\"preferenceId\":\"1\",\"bundledServices\":[{\"serviceName\":\"Bank Account\",\"accountNumber\":\"**** 1234\",\"position\":1},{\"serviceName\":\"Visa Card\",\"accountNumber\":\"4xxx xx** *123\",\"position\":2}],\"preferenceType\":\"Digital\",\"currentStatus\":\"Connected\"}],\"brandProduct\":{\"id\":\"1963DB85-053D-412C-B0C0-574FA2A28943\",\"name\":\"Service1\",\"outOfChannelUnsubscription\":false}}]}";
    /**
     * Static initialisers run in text order, so this list is created before the static block below
     * fills it.
     */
    public static ArrayList<Provider> providers = new ArrayList<>();
    public ProviderApi next;

    static {
        // Each consumerConnections element becomes one Provider through Gson; text lacking that
        // key would leave providers empty.
        JsonParser parser = new JsonParser();
        JsonElement json = parser.parse(connectionsJson);
        Gson mapper = new Gson();

        if(json != null && json instanceof JsonObject) {
            if(json.getAsJsonObject().has("consumerConnections")) {
                JsonElement consumerConnections = json.getAsJsonObject().get("consumerConnections");
                JsonArray jsonConnectionsArray = consumerConnections.getAsJsonArray();
                if(jsonConnectionsArray != null) {
                    for(JsonElement providerConnection: jsonConnectionsArray) {
                        Provider provider = mapper.fromJson(providerConnection, Provider.class);
                        providers.add(provider);
                    }
                }
            }
        }

    }

    @Override
    public final Object fetchProviders(Object contextId, ListCallback<Provider> callback) {
        if(next != null) {
            Object result = next.fetchProviders(contextId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }
        List<Provider> returnProviders = new ArrayList<Provider>();
        // Copies providers into a new list so callers cannot change the shared one through the
        // list they receive.
        returnProviders.addAll(providers);
        callback.onResponse(returnProviders);
        return contextId;
    }

    @Override
    public final Object fetchProfile(Object contextId, ValueCallback<UserProfile> callback) {
        if(next != null) {
            Object result = next.fetchProfile(contextId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }
        callback.onResponse(profile);
        return contextId;
    }

    @Override
    public final Object transferProfile(Object contextId, final UserProfile oldUser, final UserProfile newUser, final ValueCallback<UserProfile> callback) {
        if(next != null) {
            Object result = next.transferProfile(contextId, oldUser, newUser, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // Locally the transfer is only echoed: newUser is passed back as given, oldUser is not
        // used and profile is not replaced.
        callback.onResponse(newUser);
        return contextId;
    }

    @Override
    public final Object createProfile(Object contextContainer, UserProfile userProfile, ValueCallback<UserProfile> callback) {
        // Neither next nor the callback is used; the caller gets its contextContainer back and no
        // profile is created.
        return contextContainer;
    }

    @Override
    public final Object updateProfile(Object contextContainer, UserProfile userProfile, String deviceToken, ValueCallback<UserProfile> callback){
        // Returns null rather than the context, and calls neither next nor the callback.
        return null;
    }

}
